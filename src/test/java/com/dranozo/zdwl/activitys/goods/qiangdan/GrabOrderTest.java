/*
 * Walks a grab order through its three steps against the test server: the shipper fills in the
 * goods on the grab tab of the deliver screen, the order is pushed to a driver from the map, and
 * after a simulated grab the shipper completes the waybill into a real order. Screens are chained
 * through open, which follows the intents each one starts. The grab-management screen is rebuilt
 * after each server change so its tabs reload, and the location set on LocationClient decides what
 * the map screens show.
 */
package com.dranozo.zdwl.activitys.goods.qiangdan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.DriverMapActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.goods.ConfirmOrderActivity;
import com.dranozo.zdwl.activitys.goods.DeliverGoodsActivity;
import com.dranozo.zdwl.activitys.goods.huoorderManager.HuoOrderManagerActivity;
import com.dranozo.zdwl.activitys.goods.huoorderManager.RobbedFragment;
import com.dranozo.zdwl.activitys.map.GoodsMapActivity;
import com.dranozo.zdwl.ui.timepicker.CustomDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** 货主分三步发布抢单：填货物、推送给车主、车主抢到后完善货单生成订单；抢单管理的三个标签页 */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest extends OrderTestCase {

	/**
	 * Unlike the copy in the order test, this one takes the first intent without a null check,
	 * then skips intents that have no explicit component.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = next(from);
		while (intent.getComponent() == null) {
			intent = next(from);
		}
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void shipperPublishesGrabOrderInThreeSteps() throws Exception {
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));
		accounts();
		signIn(shipper);
		// Only account_type 1 is set, just enough to reach the shipper screens.
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putInt("account_type", 1).commit();
		DeliverGoodsActivity deliver = Robolectric.buildActivity(DeliverGoodsActivity.class).setup().get();
		ViewPager pager = deliver.findViewById(R.id.pager);
		// Page 1 of the pager is the grab fragment; it is selected before its view is used.
		pager.setCurrentItem(1);
		QiangDanFG grab = (QiangDanFG) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);

		// 第一步：货物信息（出发地是定位所在的城市）
		grab.getView().findViewById(R.id.btn_go).performClick();
		assertEquals("请选择目的地城市", ShadowToast.getTextOfLatestToast());
		grab.getView().findViewById(R.id.tv_end).performClick();
		pick("广东省");
		pick("广州市");
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		grab.getView().findViewById(R.id.tv_time).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONTH is zero-based, so it gets +1: a date in January reads 0 and is passed as
		// 1.
		grab.clickDate(new CustomDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
		grab.getView().findViewById(R.id.tv_goodsType).performClick();
		pick("普通货物");
		pick("纸制品");
		((EditText) grab.getView().findViewById(R.id.et_foodName)).setText("瓷砖");
		((EditText) grab.getView().findViewById(R.id.et_foodNum)).setText("20");
		((EditText) grab.getView().findViewById(R.id.et_foodWeight)).setText("5");
		((EditText) grab.getView().findViewById(R.id.et_foodVol)).setText("8");
		grab.getView().findViewById(R.id.btn_go).performClick();
		// With goods filled in but no price, the submit must stop at this toast.
		assertEquals("请填写正确报价", ShadowToast.getTextOfLatestToast());
		((EditText) grab.getView().findViewById(R.id.et_trans_money)).setText("2000");
		grab.getView().findViewById(R.id.btn_go).performClick();
		waitForProgress();

		// 第二步：地图上推送给找到的车主
		DriverMapActivity map = open(deliver, DriverMapActivity.class);
		// Exactly one matching driver receives the push, and its line is the first grab line
		// stored.
		waitForToast("已成功推送1位车主");
		String tempOrderNo = map.getIntent().getStringExtra("tempOrderNo");
		assertEquals("广州市", server.grabRelease(1).get("line_end_name2"));
		assertEquals((long) driver.getAccountId(), ((Number) server.grabLine(1).get("account_id")).longValue());

		map.findViewById(R.id.btn_look).performClick();
		HuoOrderManagerActivity manager = open(map, HuoOrderManagerActivity.class);
		// Tab 0 lists the waiting grab before anyone has grabbed it.
		tabList(manager, 0, R.id.huo_order_xlistview, 1);// 待抢单
		// The server call stands in for the driver grabbing, with coordinates 113.65 and 34.76.
		call("OwnerGrabaSingle.upd", "grab_line", server.grabLine(1).get("line_id"), "longitude", 113.65, "latitude", 34.76,
				"location", "郑州");// 车主抢到
		// The controller is kept so this screen can be destroyed later while a refresh is pending.
		ActivityController<HuoOrderManagerActivity> robbedController = Robolectric.buildActivity(HuoOrderManagerActivity.class).setup();
		manager = robbedController.get();
		ListView robbed = tabList(manager, 1, R.id.huo_order_xlistview, 1);// 已抢单
		// A separate RobbedFragment, made visible before it is added, must still load its single
		// row.
		waitForList(shownBeforeAdded(new RobbedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 1);// ViewPager 先设为可见、再加入界面
		items(robbed).getView(0, null, robbed).findViewById(R.id.ro_query_carposition).performClick();
		Intent position = next(manager);
		// The position screen gets the driver's grab-time latitude, 34.76.
		assertEquals(34.76, position.getDoubleExtra("lat", 0), 0.001);// 地图上是车主抢单时的位置
		LocationClient.setLocation(null);// 货主的手机还没定位到
		// Even with no shipper location, the map centres on the driver's 34.76 latitude.
		DriverMapActivity carMap = Robolectric.buildActivity(DriverMapActivity.class, position).setup().get();
		assertEquals(34.76, ((MapView) carMap.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 0.001);
		items(robbed).getView(0, null, robbed).findViewById(R.id.ro_wsOrder).performClick();
		((RobbedFragment) page(manager, 1)).onRefresh();// 下拉刷新后两秒内离开
		robbedController.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// 第三步：完善货单，生成订单
		CompleteOrderActivity complete = open(manager, CompleteOrderActivity.class);
		assertEquals(tempOrderNo, complete.getIntent().getStringExtra("tempOrderNo"));
		complete.findViewById(R.id.tv_send_address).performClick();
		Intent pickAddress = shadowOf(complete).getNextStartedActivityForResult().intent;
		// With no current fix, a typed address still returns latitude 34.76, the last location
		// seen.
		GoodsMapActivity typed = Robolectric.buildActivity(GoodsMapActivity.class, pickAddress).setup().get();
		((EditText) typed.findViewById(R.id.et_address)).setText("郑州市金水区1号");// 定位到之前自己填的地址
		typed.findViewById(R.id.btn_ok).performClick();
		assertEquals(34.76, shadowOf(typed).getResultIntent().getDoubleExtra("lat", 0), 0.001);// 装货点是最近一次定位的位置
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));
		// After the location returns, a second picker confirms the located address, and its result
		// is fed back to complete.
		GoodsMapActivity goodsMap = Robolectric.buildActivity(GoodsMapActivity.class, pickAddress).setup().get();
		goodsMap.findViewById(R.id.btn_ok).performClick();// 定位到的地址
		shadowOf(complete).receiveResult(pickAddress, shadowOf(goodsMap).getResultCode(), shadowOf(goodsMap).getResultIntent());
		complete.findViewById(R.id.tv_packingType).performClick();
		pick("纸箱");
		complete.findViewById(R.id.btn_go).performClick();
		// Packing is chosen but the receiver is missing, so the submit is refused.
		assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());
		((EditText) complete.findViewById(R.id.et_receiver_name)).setText("赵六");
		((EditText) complete.findViewById(R.id.et_receive_phone)).setText("13700005555");
		((EditText) complete.findViewById(R.id.et_receive_address)).setText("广州市白云区3号");
		((CompoundButton) complete.findViewById(R.id.cb_invoice)).setChecked(true);// 要发票
		((EditText) complete.findViewById(R.id.et_invoiceTitle)).setText("郑州某某建材公司");
		((RadioButton) complete.findViewById(R.id.rb_gongsi)).setChecked(true);
		complete.findViewById(R.id.btn_go).performClick();
		waitForProgress();
		ConfirmOrderActivity confirm = open(complete, ConfirmOrderActivity.class);
		String outTradeNo = confirm.getIntent().getStringExtra("outTradeNo");
		// The new order holds the vehicle plate, the receiver and the invoice title from the form.
		assertEquals("豫A12345", server.order(outTradeNo).get("plateNumber"));
		assertEquals("赵六", server.order(outTradeNo).get("consignee"));
		assertEquals("郑州某某建材公司", server.order(outTradeNo).get("codename"));

		// Once paid, the order appears on tab 2 of a freshly built manager.
		server.paid(outTradeNo);
		manager = Robolectric.buildActivity(HuoOrderManagerActivity.class).setup().get();
		tabList(manager, 2, R.id.huo_order_xlistview, 1);// 已支付
	}
}
