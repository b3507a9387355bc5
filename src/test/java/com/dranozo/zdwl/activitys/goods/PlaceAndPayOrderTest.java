/*
 * Drives the shipper's order screens end to end against the in-process test server, checking both
 * the widgets and the server's stored order and balances. open follows the intents a screen
 * starts, makeOrder fills and submits the order form, and payType builds a payment screen with one
 * method chosen. shipperSignedIn must run before any shipper screen, because it sets the shared
 * preferences and the server-side trade password those screens read. In the last test the order
 * moves from shipper to driver and back by switching the signed-in account between steps, so each
 * step depends on the state the previous one left.
 */
package com.dranozo.zdwl.activitys.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.CarOrderActivity;
import com.dranozo.zdwl.activitys.car.order.EvaluateActivity;
import com.dranozo.zdwl.activitys.car.order.GoodsOrderActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.util.MD5;
import com.dranozo.zdwl.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 货主在车主发布的线路上下单，从余额付款（交易密码错误时拒绝）；支付宝、微信、银联付款回来未付；
 * 一单从下单到评价走完，双方都在订单列表里看到 */
@RunWith(RobolectricTestRunner.class)
public class PlaceAndPayOrderTest extends OrderTestCase {

	/** 货主已登录、资料已完善、设了交易密码 123456 */
	private void shipperSignedIn() {
		// Besides signing in, the preference flags mark the account as type 1 with profile and
		// trade password done. The server copy holds the MD5.getMD5 hash of 123456 that the
		// balance payment is checked against.
		signIn(shipper);
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putInt("account_type", 1).putInt("perfectionDegree", 1).putString("trading_password", "1").commit();
		server.account(shipper.getAccountName()).setTrading_password(MD5.getMD5("123456"));
	}

	/**
	 * Builds and sets up the screen that from started next, and fails if it is a different class.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
		Intent intent = null;
		// Skips null and implicit intents, since only an explicit component names a screen to
		// build; it keeps polling next until one arrives.
		while (intent == null || intent.getComponent() == null) {
			intent = next(from);
		}
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * tradeStatus is read as a Number so Integer and Long both work. The tests expect 0 unpaid, 1
	 * after balance payment, 3 after arrival and 5 after evaluation.
	 */
	private int status(String outTradeNo) {
		return ((Number) server.order(outTradeNo).get("tradeStatus")).intValue();
	}

	private static void set(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 付款界面，选好付款方式 */
	private static PayTypeActivity payType(String outTradeNo, int radioId) throws Exception {
		// The order number and order_type "00" go in as extras. waitForProgress lets the order
		// load before the radio is checked.
		PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class,
				intent(PayTypeActivity.class).putExtra("outTradeNo", outTradeNo).putExtra("order_type", "00")).setup().get();
		waitForProgress();
		((RadioButton) pay.findViewById(radioId)).setChecked(true);
		return pay;
	}

	/** 填写下单界面（货物、包装、收货人）并提交，返回确认订单界面 */
	private ConfirmOrderActivity makeOrder(final MakeOrderActivity make) throws Exception {
		// Goods type takes two picks, category then subtype; packing takes one.
		make.findViewById(R.id.tv_goodsType).performClick();
		pick("普通货物");
		pick("纸制品");
		make.findViewById(R.id.tv_packingType).performClick();
		pick("纸箱");
		set(make, R.id.et_foodName, "书");
		set(make, R.id.et_num, "20");
		set(make, R.id.et_weight, "2");
		set(make, R.id.et_volume, "3");
		// The first submit has no receiver yet, so it must stop at the toast without creating an
		// order.
		make.findViewById(R.id.btn_ok).performClick();
		assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());// 没有收货人
		set(make, R.id.et_receiver_name, "王五");
		set(make, R.id.et_receive_phone, "13700004444");
		set(make, R.id.et_receive_address, "广州市天河区2号");
		make.findViewById(R.id.btn_ok).performClick();
		// The form closes itself after a successful submit; waiting for that ensures the confirm
		// intent has been started before open looks for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return make.isFinishing();
			}
		});
		ConfirmOrderActivity confirm = open(make, ConfirmOrderActivity.class);
		String outTradeNo = confirm.getIntent().getStringExtra("outTradeNo");
		// Confirms the goods name reached the server and the new order starts at status 0, unpaid.
		assertTrue(server.order(outTradeNo).get("order_lines").toString().contains("书"));
		assertEquals(0, status(outTradeNo));
		waitForProgress();
		assertEquals("订单号：" + outTradeNo, ((TextView) confirm.findViewById(R.id.tv_outTradeNo)).getText().toString());
		// Both labels must match the server's order number and order time exactly, prefixes
		// included.
		assertEquals("下单时间:" + server.order(outTradeNo).get("orderstime"), ((TextView) confirm.findViewById(R.id.tv_crt_date)).getText().toString());
		return confirm;
	}

	@Test
	public void placeOrderOnLineAndPayFromBalance() throws Exception {
		// Places the device in Zhengzhou, which becomes the departure city on the booking page.
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));
		accounts();
		order("ORD-0", true);
		// Rejecting ORD-0 refunds 3000 to the shipper, the balance this test pays from.
		call("accountReject.add", "outTradeNo", "ORD-0", "cancelreason", 4, "cancelreasonstr", "车辆故障");// 退回 3000 元
		shipperSignedIn();

		// 我要发货—预约：出发地是定位的城市，选目的地，找车
		DeliverGoodsActivity deliver = Robolectric.buildActivity(DeliverGoodsActivity.class).setup().get();
		// Page 0 of the pager is the booking fragment; its view holds the buttons used below.
		View ordered = ((FragmentPagerAdapter) ((ViewPager) deliver.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
		ordered.findViewById(R.id.btn_go).performClick();
		assertEquals("请选择目的地城市", ShadowToast.getTextOfLatestToast());
		ordered.findViewById(R.id.tv_start).performClick();
		pick("河南省");
		pick("郑州市");
		// Choosing the last level moves the picker on to the destination.
		pick("中原区");// 选到最后一级，接着选目的地
		// rl_return on the first level closes the dialog rather than stepping back.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_return).performClick();// 在第一级上返回：关闭
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ordered.findViewById(R.id.tv_end).performClick();
		pick("广东省");
		pick("广州市");
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		ordered.findViewById(R.id.btn_go).performClick();
		ChooseCarActivity choose = open(deliver, ChooseCarActivity.class);
		ListView list = waitForList(choose.getWindow().getDecorView(), R.id.xlistview, 1);
		// iv_moneyofkg orders by weight on the only listed line.
		items(list).getView(0, null, list).findViewById(R.id.iv_moneyofkg).performClick();// 按重量下单
		ConfirmOrderActivity confirm = makeOrder(open(choose, MakeOrderActivity.class));
		String outTradeNo = confirm.getIntent().getStringExtra("outTradeNo");
		// The order in makeOrder weighs 2 tons and takes 3 cubic metres, so 8 and 13 left mean the
		// line had 10 and 16 free before it.
		assertEquals(8.0, room("loadtonsurplus"), 0.001);// 这一单占用线路的 2 吨 3 方
		assertEquals(13.0, room("loadsquaresurplus"), 0.001);

		((RadioButton) confirm.findViewById(R.id.rb_fhr)).setChecked(true);
		// btn_2pay is pressed with rb_fhr checked.
		confirm.findViewById(R.id.btn_2pay).performClick();
		PayTypeActivity pay = open(confirm, PayTypeActivity.class);
		waitForProgress();
		// The amount shown must equal the server's totalmoney with a ￥ prefix.
		double total = Double.parseDouble(server.order(outTradeNo).get("totalmoney").toString());
		assertEquals("￥" + total, ((TextView) pay.findViewById(R.id.tv_totalmoney)).getText().toString());
		((RadioButton) pay.findViewById(R.id.rb_yu)).setChecked(true);
		pay.findViewById(R.id.btn_2pay).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tradpw)).setText("654321");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// 654321 does not match the stored 123456, so the server refuses and the order stays at 0.
		waitForToast("交易密码错误");// 由后台核对
		assertEquals(0, status(outTradeNo));
		pay.findViewById(R.id.btn_2pay).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tradpw)).setText("123456");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Paying again with the right password moves on to PayOkActivity and status 1.
		waitForProgress();
		open(pay, PayOkActivity.class);
		assertEquals(1, status(outTradeNo));
		// The balance starts at the 3000 refund; a total of 1200, for example, would leave 1800.
		assertEquals(3000 - total, server.balance(shipper.getAccountId()), 0.001);
	}

	@Test
	public void alipayWechatAndUnionPayComeBackUnpaid() throws Exception {
		// ORD-3 stays unpaid throughout; each of the three methods must leave status 0.
		accounts();
		order("ORD-3", false);
		shipperSignedIn();

		// The rb_zfb method reports failure at once through a toast.
		payType("ORD-3", R.id.rb_zfb).findViewById(R.id.btn_2pay).performClick();
		waitForToast("支付失败");

		PayTypeActivity wx = payType("ORD-3", R.id.rb_wx);
		wx.findViewById(R.id.btn_2pay).performClick();
		waitForProgress();
		// Clears earlier toasts so the assertion reads only what WXPayEntryActivity shows.
		ShadowToast.reset();
		open(wx, WXPayEntryActivity.class);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());

		final PayTypeActivity yl = payType("ORD-3", R.id.rb_yl);
		yl.findViewById(R.id.btn_2pay).performClick();
		// A one-element array lets the anonymous Callable write the intent. It keeps the last
		// non-null intent across polls, because getNextStartedActivityForResult consumes each one.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult next = shadowOf(yl).getNextStartedActivityForResult();
				started[0] = next == null ? started[0] : next.intent;
				return started[0] != null && started[0].getComponent().getClassName().equals(PayActivity.class.getName());
			}
		});
		Intent tn = started[0];
		// The UnionPay intent must carry a non-empty tn extra.
		assertTrue(tn.getStringExtra("tn").length() > 0);
		PayActivity control = Robolectric.buildActivity(PayActivity.class, tn).setup().get();
		// PayActivity's result is returned to the payment screen as if the UnionPay screen had
		// closed, and the dialog then reports the cancelled payment.
		shadowOf(yl).receiveResult(tn, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("用户取消了支付", shadowOf(result).getMessage().toString());
		assertEquals(0, status("ORD-3"));
	}

	/** 订单列表第 index 页第一行的按钮 */
	private static void press(Activity orders, int index, int buttonId, String text) throws Exception {
		// tabList fetches the list on tab index; the label check ensures the right action is
		// pressed before clicking.
		ListView list = tabList(orders, index, R.id.car_order_xlistview, 1);
		Button button = items(list).getView(0, null, list).findViewById(buttonId);
		assertEquals(text, button.getText().toString());
		button.performClick();
	}

	private static String shownStatus(Activity orders) throws Exception {
		// Tab 0 lists all orders; the first row's status label is returned.
		ListView all = tabList(orders, 0, R.id.car_order_xlistview, 1);
		return ((TextView) items(all).getView(0, null, all).findViewById(R.id.tv_order_status)).getText().toString();
	}

	@Test
	public void orderOnPublishedLineThroughToEvaluationSeenByBoth() throws Exception {
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));
		accounts();
		shipperSignedIn();

		// 货主首页列出车主今天发布的线路，按整车下单，支付平台通知已付款
		EmpHomeActivity home = Robolectric.setupActivity(EmpHomeActivity.class);
		ListView lines = waitForList(home.findViewById(R.id.emp_main_view).getRootView(), R.id.xlistview, 1);
		// iv_moneyoftruck books the whole truck on the driver's line, priced at 3000 below.
		items(lines).getView(0, null, lines).findViewById(R.id.iv_moneyoftruck).performClick();
		String outTradeNo = makeOrder(open(home, MakeOrderActivity.class)).getIntent().getStringExtra("outTradeNo");
		assertEquals(3000.0, Double.parseDouble(server.order(outTradeNo).get("totalmoney").toString()), 0.001);
		// Marks the order paid on the server as the payment platform's notice would.
		server.paid(outTradeNo);

		// 车主接单、确认到货
		signIn(driver);
		// classType 1 opens the driver's order list with pagenum 3 as an extra.
		Intent driverOrders = intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 3);
		CarOrderActivity car = Robolectric.buildActivity(CarOrderActivity.class, driverOrders).setup().get();
		press(car, 3, R.id.btn_order_right, "接单");
		waitForToast("接单成功");
		// The screen is built again after each action so its tabs reload the order's new state.
		car = Robolectric.buildActivity(CarOrderActivity.class, driverOrders).setup().get();
		press(car, 4, R.id.btn_order_right, "确认到货");
		waitForToast("操作成功");
		assertEquals(3, status(outTradeNo));

		// 货主确认收货、评价
		shipperSignedIn();
		Intent shipperOrders = intent(GoodsOrderActivity.class).putExtra("classType", 2);
		GoodsOrderActivity goods = Robolectric.buildActivity(GoodsOrderActivity.class, shipperOrders).setup().get();
		// Clears the driver's earlier 操作成功 toast so the wait below needs a fresh one.
		ShadowToast.reset();
		press(goods, 3, R.id.btn_order_right, "确认收货");
		waitForToast("操作成功");
		goods = Robolectric.buildActivity(GoodsOrderActivity.class, shipperOrders).setup().get();
		press(goods, 4, R.id.btn_order_right, "评价");
		EvaluateActivity evaluate = open(goods, EvaluateActivity.class);
		evaluate.findViewById(R.id.evaluate_star4).performClick();
		((CheckBox) evaluate.findViewById(R.id.evaluate_safe)).setChecked(true);
		((EditText) evaluate.findViewById(R.id.ev_evaluate_text)).setText("准时送达");
		evaluate.findViewById(R.id.btn_evaluate_sure).performClick();
		// A lambda works here since outTradeNo is effectively final; status 5 follows evaluation.
		waitFor(() -> status(outTradeNo) == 5);
		// After evaluation the driver's balance equals the order's full 3000.
		assertEquals(3000.0, server.balance(driver.getAccountId()), 0.001);// 运费付给了车主

		// 双方的全部订单里都是已完成
		assertEquals("已完成", shownStatus(Robolectric.buildActivity(GoodsOrderActivity.class, shipperOrders).setup().get()));
		// Signing in as the driver again shows the same finished order from that side.
		signIn(driver);
		assertEquals("已完成", shownStatus(Robolectric.buildActivity(CarOrderActivity.class, driverOrders).setup().get()));
	}
}
