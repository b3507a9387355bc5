package com.dranozo.zdwl.activitys.car.orderManager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.CarOrderActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.adapter.GrabedAdapter;
import com.dranozo.zdwl.adapter.UnGrabedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 车主的抢单管理：待抢单、已抢单、已支付；抢单、不抢、取消已支付的抢单 */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderManagerActivityTest extends OrderTestCase {

	private DriverOrderManagerActivity open(int type) {
		return Robolectric.buildActivity(DriverOrderManagerActivity.class,
				intent(DriverOrderManagerActivity.class).putExtra("fg_type", type)).setup().get();
	}

	@Test
	public void grabsDeclinesAndCancels() throws Exception {
		accounts();
		String first = pushGrab();
		pushGrab();
		signIn(driver);
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));

		// 待抢单：不抢第一条，抢第二条
		DriverOrderManagerActivity manager = open(0);
		ListView unGrabed = tabList(manager, 0, R.id.huo_order_xlistview, 2);
		assertEquals("建材", ((UnGrabedAdapter) items(unGrabed)).getList().get(0).getGoods_name());
		waitForList(shownBeforeAdded(new UnGrabedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 2);// ViewPager 先设为可见、再加入界面
		items(unGrabed).getView(1, null, unGrabed).findViewById(R.id.car_cancle).performClick();
		waitForToast("取消成功");
		items(unGrabed).getView(0, null, unGrabed).findViewById(R.id.car_grabeOrder).performClick();
		waitForToast("抢单成功");
		Intent intent = next(manager);
		assertEquals(1, intent.getIntExtra("fg_type", 0));

		// 已抢单；货主填写收货信息并付款后转到已支付
		manager = Robolectric.buildActivity(DriverOrderManagerActivity.class, intent).setup().get();
		ListView grabed = tabList(manager, 1, R.id.huo_order_xlistview, 1);
		assertEquals(113.65, ((GrabedAdapter) items(grabed)).getList().get(0).getCarlongitude(), 0.001);
		waitForList(shownBeforeAdded(new GrabedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 1);
		String grabbed = server.grabRelease(2).get("out_trade_no").toString();
		call("shipperPushStepThree.get", "accountId", shipper.getAccountId(), "out_trade_no_old", grabbed,
				"out_trade_no_new", "ORD-G", "consignee", "李四", "consignee_con", "13700003333", "consignee_add", "广州市");
		server.paid("ORD-G");
		manager = open(2);
		ListView payed = tabList(manager, 2, R.id.huo_order_xlistview, 1);
		waitForList(shownBeforeAdded(new PayedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 1);

		// 取消已支付的抢单：订单取消，货款退回货主
		items(payed).getView(0, null, payed).findViewById(R.id.car_watchgoods).performClick();
		waitForToast("操作成功");
		assertEquals(CarOrderActivity.class.getName(), next(manager).getComponent().getClassName());
		assertEquals(6, server.order("ORD-G").get("tradeStatus"));
		assertEquals(2000.0, server.balance(shipper.getAccountId()), 0.001);
		assertEquals(1, server.grabRelease(1).get("status"));// 第一条抢单仍待抢
	}

	@Test
	public void grabsBeforeAnyLocation() throws Exception {
		accounts();
		pushGrab();
		signIn(driver);
		noLocation();
		DriverOrderManagerActivity manager = open(0);
		ListView unGrabed = tabList(manager, 0, R.id.huo_order_xlistview, 1);
		items(unGrabed).getView(0, null, unGrabed).findViewById(R.id.car_grabeOrder).performClick();
		waitForToast("抢单成功");
	}
}
