package com.dranozo.zdwl.activitys.car.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.util.HttpUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** 订单、抢单的测试：经接口准备车主的车和线路、货主的订单与抢单 */
public abstract class OrderTestCase extends BackendTestCase {
	protected TSkAccount driver;
	protected TSkAccount shipper;
	protected long lineId;

	/** 接口的应答 body */
	protected static JSONObject call(String method, Object... keyValues) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(HttpUtil.getJson(map, method)).getJSONObject("body");
	}

	/** 车主（有一辆已认证的车和一条今天从郑州发往广州的特价线路）与货主 */
	protected void accounts() throws Exception {
		driver = register("13900001111", "abc123", 0);
		shipper = register("13800002222", "abc123", 1);
		call("carServicing.reg", "accountId", driver.getAccountId(), "plateNumber", "豫A12345", "carType", 1, "carTypeName", "厢式车",
				"carLenght", 1, "carLenghtName", "4.2米", "carLoadTon", 10, "carLoadSquare", 16, "carTel", "13900001111",
				"provinceName", "河南省", "cityName", "郑州市", "isChecked", 1, "isUse", 1);
		server.approveCar("豫A12345");
		publish("广州市", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		lineId = new JSONObject(call("SelectTransportLineReleaseByPlateNumber.get", "plateNumber", "豫A12345", "lineType", 0)
				.getJSONArray("Object").get(0).toString()).getLong("id");
	}

	/** 车主发布一条从郑州到 end、loadingTime 装车的特价线路 */
	protected void publish(String end, String loadingTime) throws Exception {
		call("TransportLineRelease.insert", "accountId", driver.getAccountId(), "plateNumber", "豫A12345", "lineBeginName2",
				"郑州市", "lineEndName5", end, "pickupmoney", 0, "delivermoney", 0, "priceTon", 200, "priceSquare", 50, "priceVehicle", 3000, "pickupflag", 0, "deliverflag", 0, "lineStatus", 1, "lineType", 1,
				"loadingTime", loadingTime);
	}

	/** 还没有定位过：app 里没有存下的位置 */
	protected static void noLocation() {
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit().remove("nlatitude")
				.remove("nlontitude").commit();
	}

	/** 货主在车主的线路上下单（trade.add，2 吨 3 方），paid 为真时付款 */
	protected void order(String outTradeNo, boolean paid) throws Exception {
		call("trade.add", "outTradeNo", outTradeNo, "accountId", shipper.getAccountId() + "", "plateNumber", "豫A12345",
				"transId", lineId, "transBegin", "郑州市", "transEnd", "广州市", "shipmentTime", "", "consignee", "李四",
				"consigneeCon", "13700003333", "consigneeAdd", "广州市天河区1号", "money", 3000.0, "pickupmoney", 0,
				"delivermoney", 0, "quotationmethod", 3, "lineType", 1, "tradeSubject", "家电", "tradeStatus", 0, "totalFee", 3000.0, "note4", "2", "note5", "3",
				"order_lines", "[{\"outTradeNo\":\"" + outTradeNo + "\",\"foodName\":\"家电\",\"num\":10,\"weight\":2.5,\"priceType\":3}]");
		if (paid) {
			server.paid(outTradeNo);
		}
	}

	/** 线路的可用载重或空间（loadtonsurplus、loadsquaresurplus） */
	protected double room(String key) throws Exception {
		return call("FindLineByReleaseId.get", "id", lineId).getJSONObject("Object").getDouble(key);
	}

	/** 货主已付款的订单由车主接单、到货，货主收货：运费进了车主的余额 */
	protected void received(String outTradeNo) throws Exception {
		order(outTradeNo, true);
		call("accountConfirmAccept.add", "outTradeNo", outTradeNo);
		call("accountConfirmArrive.add", "outTradeNo", outTradeNo);
		call("accountShipperConfirmReceive.add", "outTradeNo", outTradeNo);
	}

	/** 货主发布一条抢单并推送（shipperPushStepOne/Two），返回抢单号 */
	protected String pushGrab() throws Exception {
		JSONObject one = call("shipperPushStepOne.get", "accountId", shipper.getAccountId(), "line_begin_name2", "郑州市",
				"line_end_name2", "广州市", "loading_timeStr", "2026-12-20", "car_type", 0, "goods_name", "建材",
				"trans_money", 2000.0, "latitude", 34.75, "longitude", 113.62, "location", "郑州市", "sum_num", 20, "sum_ton",
				5.0, "sum_square", 8.0);
		String tempOrderNo = one.getString("tempOrderNo");
		call("shipperPushStepTwo.get", "out_trade_no", tempOrderNo);
		return tempOrderNo;
	}

	/** 列表（可带列表头）里的数据适配器 */
	protected static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** 标签页界面第 index 页的列表，等它显示 expected 条 */
	protected static ListView tabList(Activity activity, int index, int listId, final int expected) throws Exception {
		ViewPager pager = activity.findViewById(R.id.pager);
		pager.setCurrentItem(index);
		final View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		return waitForList(page, listId, expected);
	}

	protected static ListView waitForList(final View parent, final int listId, final int expected) throws Exception {
		final ListView list = parent.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && items(list).getCount() == expected;
			}
		});
		return list;
	}

	/** 如同 ViewPager 的常规次序：先把页面设为可见，再把它加入界面（界面带 intent） */
	protected static View shownBeforeAdded(Fragment fragment, Intent intent) {
		fragment.setUserVisibleHint(true);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView();
	}

	/** 标签页界面第 index 页 */
	protected static Fragment page(Activity activity, int index) {
		return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(index);
	}

	protected static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** 点界面启动的下一个界面的 intent */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
