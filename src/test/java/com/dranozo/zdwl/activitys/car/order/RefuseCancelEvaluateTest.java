package com.dranozo.zdwl.activitys.car.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 车主拒绝订单、取消已接的订单（余额须够违约金），货主取消订单、评价已收货的订单；缺理由或评价内容时提示失败 */
@RunWith(RobolectricTestRunner.class)
public class RefuseCancelEvaluateTest extends OrderTestCase {

	/** 点订单列表第一行的按钮，打开它启动的界面 */
	private static <T extends Activity> T open(ListView list, int buttonId, Class<T> screen) {
		items(list).getView(0, null, list).findViewById(buttonId).performClick();
		Intent intent = next((Activity) list.getContext());
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void driverRefusesWithReason() throws Exception {
		accounts();
		order("ORD-R", true);
		signIn(driver);
		CarOrderActivity car = Robolectric.buildActivity(CarOrderActivity.class,
				intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 3)).setup().get();
		RefuseActivity refuse = open(tabList(car, 3, R.id.car_order_xlistview, 1), R.id.btn_order_left, RefuseActivity.class);
		refuse.findViewById(R.id.btn_refuse_sure).performClick();
		waitForToast("接单失败，请稍后再试");// 没有写拒绝说明
		refuse.findViewById(R.id.rb_refuse_breaking).performClick();
		((EditText) refuse.findViewById(R.id.ev_refuse_explain)).setText("车辆故障，无法承运");
		refuse.findViewById(R.id.btn_refuse_sure).performClick();
		waitForToast("拒绝成功");
		assertEquals(7, server.order("ORD-R").get("tradeStatus"));
		assertEquals(4.0, server.order("ORD-R").get("cancelreason"));
		assertEquals(3000.0, server.balance(shipper.getAccountId()), 0.001);// 已付的钱退回
		assertEquals(10.0, room("loadtonsurplus"), 0.001);// 占用的 2 吨交还线路
	}

	@Test
	public void driverCancelsAcceptedOrderPayingPenalty() throws Exception {
		accounts();
		order("ORD-D", true);
		call("accountConfirmAccept.add", "outTradeNo", "ORD-D");
		signIn(driver);
		CarOrderActivity car = Robolectric.buildActivity(CarOrderActivity.class,
				intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 4)).setup().get();
		CarRevokeOrderActivity revoke = open(tabList(car, 4, R.id.car_order_xlistview, 1), R.id.btn_order_left,
				CarRevokeOrderActivity.class);
		waitForProgress();
		revoke.findViewById(R.id.btn_revoke_sure).performClick();
		waitForToast("当前余额不足以支付违约金，请先充值!!!");// 违约金 600，余额 0

		received("ORD-F");// 做完一单，运费 3000 进了车主余额
		car = Robolectric.buildActivity(CarOrderActivity.class,
				intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 4)).setup().get();
		revoke = open(tabList(car, 4, R.id.car_order_xlistview, 1), R.id.btn_order_left, CarRevokeOrderActivity.class);
		waitForProgress();
		revoke.findViewById(R.id.rb_revoke_breaking).performClick();
		((EditText) revoke.findViewById(R.id.ev_revoke_explain)).setText("车辆故障");
		revoke.findViewById(R.id.btn_revoke_sure).performClick();
		waitForToast("操作成功");
		assertEquals(6, server.order("ORD-D").get("tradeStatus"));
		assertEquals(2400.0, server.balance(driver.getAccountId()), 0.001);
		assertEquals(3600.0, server.balance(shipper.getAccountId()), 0.001);// 货款退回并得违约金
	}

	@Test
	public void shipperCancelsUnpaidOrder() throws Exception {
		accounts();
		order("ORD-C", false);
		signIn(shipper);
		GoodsOrderActivity goods = Robolectric.buildActivity(GoodsOrderActivity.class,
				intent(GoodsOrderActivity.class).putExtra("classType", 2)).setup().get();
		final GoodsRevokeOrderActivity revoke = open(tabList(goods, 1, R.id.car_order_xlistview, 1), R.id.btn_order_left,
				GoodsRevokeOrderActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) revoke.findViewById(R.id.tv_goods_revoke_tips)).getText().toString().contains("600");
			}
		});
		revoke.findViewById(R.id.btn_goods_revoke_sure).performClick();
		waitForToast("操作成功");
		assertEquals(6, server.order("ORD-C").get("tradeStatus"));
	}

	@Test
	public void shipperEvaluatesReceivedOrder() throws Exception {
		accounts();
		received("ORD-E");
		signIn(shipper);
		GoodsOrderActivity goods = Robolectric.buildActivity(GoodsOrderActivity.class,
				intent(GoodsOrderActivity.class).putExtra("classType", 2)).setup().get();
		final EvaluateActivity evaluate = open(tabList(goods, 4, R.id.car_order_xlistview, 1), R.id.btn_order_right,
				EvaluateActivity.class);
		evaluate.findViewById(R.id.btn_evaluate_sure).performClick();// 没碰过标签，也没有评价内容
		waitForToast("评论失败，请稍后再试");
		ShadowToast.reset();
		CheckBox safe = evaluate.findViewById(R.id.evaluate_safe);
		safe.setChecked(true);
		safe.setChecked(false);// 没有标签也没有评价内容
		evaluate.findViewById(R.id.btn_evaluate_sure).performClick();
		waitForToast("评论失败，请稍后再试");
		evaluate.findViewById(R.id.evaluate_star4).performClick();
		safe.setChecked(true);
		((EditText) evaluate.findViewById(R.id.ev_evaluate_text)).setText("准时送达");
		evaluate.findViewById(R.id.btn_evaluate_sure).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (Integer) server.order("ORD-E").get("tradeStatus") == 5;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return evaluate.isFinishing();
			}
		});
		assertTrue(server.messages(driver.getAccountId()).contains("订单 ORD-E：货主评价了订单：4分"));
	}
}
