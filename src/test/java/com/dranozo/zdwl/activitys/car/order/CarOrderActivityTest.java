package com.dranozo.zdwl.activitys.car.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.engine.data.trade.TYwOrder;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.fragment.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import android.support.v4.app.FragmentActivity;

/** 订单列表：车主、货主的订单按状态分在各标签页；没有订单的账号列表为空 */
@RunWith(RobolectricTestRunner.class)
public class CarOrderActivityTest extends OrderTestCase {

	private static String orderNo(ListView list, int position) {
		return ((TYwOrder) items(list).getItem(position)).getOutTradeNo();
	}

	@Test
	public void listsOrdersByState() throws Exception {
		accounts();
		order("ORD-UNPAID", false);
		order("ORD-PAID", true);
		order("ORD-ACCEPTED", true);
		call("accountConfirmAccept.add", "outTradeNo", "ORD-ACCEPTED");

		signIn(driver);
		CarOrderActivity car = Robolectric.buildActivity(CarOrderActivity.class,
				intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 3)).setup().get();
		assertEquals("ORD-PAID", orderNo(tabList(car, 3, R.id.car_order_xlistview, 1), 0));// 待接单
		assertEquals("ORD-ACCEPTED", orderNo(tabList(car, 4, R.id.car_order_xlistview, 1), 0));// 已接单
		final ListView all = tabList(car, 0, R.id.car_order_xlistview, 3);// 全部
		((AllOrderFrag) page(car, 0)).onRefresh();// 下拉刷新：清空列表、重新获取
		synchronized (server) {// 后台应答之前
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(all.getAdapter().getCount(), all.getCount());// 列表知道数据已清空
		}
		waitFor(() -> items(all).getCount() == 3);
		waitForList(shownBeforeAdded(new AllOrderFrag(), intent(FragmentActivity.class).putExtra("classType", 1)),
				R.id.car_order_xlistview, 3);// ViewPager 先设为可见、再加入界面

		signIn(shipper);
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		ActivityController<GoodsOrderActivity> goodsController = Robolectric.buildActivity(GoodsOrderActivity.class,
				intent(GoodsOrderActivity.class).putExtra("classType", 2)).setup();
		GoodsOrderActivity goods = goodsController.get();
		assertEquals("ORD-UNPAID", orderNo(tabList(goods, 1, R.id.car_order_xlistview, 1), 0));// 待付
		ListView none = tabList(goods, 3, R.id.car_order_xlistview, 0);// 待收
		assertEquals(View.VISIBLE, ((View) none.getParent()).findViewById(R.id.tv_order_tips).getVisibility());
		goodsController.pause().stop().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());// 关闭时注销了广播接收者

		// 货主订单标签页（FragmentFactory）
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		BaseFragment waitPay = new FragmentFactory().createFragment(1);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, waitPay).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = waitForList(waitPay.getView(), R.id.car_order_xlistview, 1);
		assertEquals("待付款", ((TextView) items(list).getView(0, null, list).findViewById(R.id.tv_order_status)).getText());
	}
}
