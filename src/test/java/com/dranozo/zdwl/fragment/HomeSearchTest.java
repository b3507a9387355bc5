/*
 * Exercises the home search screens for both roles against the test backend. Before each test,
 * lineAndAd calls accounts(), sets a Zhengzhou location on LocationClient and adds an ad for the
 * driver's line to Guangzhou; the ad is paid only in the first test. pickCity and click drive
 * MainView's city picker popup. Each search is checked by waiting for the result list to hold a
 * given number of rows. The driver tests also push a grab order and take it on the real-time
 * screen, once after searching and once with no location.
 */
package com.dranozo.zdwl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.car.orderManager.DriverOrderManagerActivity;
import com.dranozo.zdwl.activitys.car.orderManager.RealtimeGrabActivity;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.tab_dialog.view.MainView;
import com.dranozo.zdwl.ui.timepicker.CustomDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 首页：车主按出发地、目的地找线路并看到广告，实时抢单；货主按日期、城市、线路类型找车主的线路 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends OrderTestCase {

	@Before
	public void lineAndAd() throws Exception {
		accounts();
		// The driver's home list searches from this city, which is why one line shows before any
		// pick.
		LocationClient.setLocation(new BDLocation("河南省", "郑州市", 34.76, 113.65, "郑州市金水区"));
		// 车主为线路投放广告
		call("ad.add", "accountId", driver.getAccountId(), "out_trade_no", "AD1", "plateNumber", "豫A12345", "note1",
				lineId + "", "lineBeginName1", "河南省", "lineBeginName2", "郑州市", "lineEndName1", "广东省", "lineEndName2", "广州市");
	}

	/** 在筛选栏第 tab 个选择视图里，先选省再选市 */
	private static void pickCity(MainView bar, int tab, String province, String city) throws Exception {
		// Opening the tab shows a popup whose first child lists provinces and whose second lists
		// the cities of the chosen province; the application's latest popup is taken to be that
		// picker.
		bar.getListToggleButton(tab).performClick();
		ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click((ListView) picker.getChildAt(0), province);
		click((ListView) picker.getChildAt(1), city);
		// Waits for the search started by the city pick.
		waitForProgress();
	}

	/**
	 * Matches rows by GetRegion.city_name, which holds the province names in the first list too;
	 * the first match is clicked.
	 */
	private static void click(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((GetRegion) adapter.getItem(i)).city_name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// A name absent from the list fails the test at once.
		throw new AssertionError("没有 " + name);
	}

	@Test
	public void driverSearchesLinesSeesAdsAndGrabsInRealTime() throws Exception {
		// Paying AD1 makes the ad show up in search results.
		server.paidAd("AD1");
		signIn(driver);
		ActivityController<CarHomeActivity> controller = Robolectric.buildActivity(CarHomeActivity.class).setup();
		CarHomeActivity home = controller.get();
		View page = home.findViewById(R.id.main_view).getRootView();
		waitForProgress();
		waitForList(page, R.id.xlistview, 1);// 从郑州出发的特价线路
		// 返回键先收起展开的选择视图
		MainView bar = (MainView) home.findViewById(R.id.main_view);
		bar.getListToggleButton(0).performClick();
		// A back press with a picker open only closes the picker; the activity does not finish.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(bar.getListToggleButton(0).isChecked());
		assertFalse(home.isFinishing());
		pickCity((MainView) home.findViewById(R.id.main_view), 1, "北京市", "北京市");
		waitForList(page, R.id.xlistview, 0);
		waitForRequests();// 北京没有广告，这个应答不要落在下一个之后
		pickCity((MainView) home.findViewById(R.id.main_view), 1, "广东省", "广州市");
		waitForList(page, R.id.xlistview, 1);
		// 这条线路上有广告：右侧广告抽屉打开，列出推广的线路
		final android.support.v4.widget.DrawerLayout drawer = page.findViewById(R.id.id_drawerLayout0);
		final ListView ads = page.findViewById(R.id.lv_car_home_ad);
		waitFor(() -> {
			drawer.computeScroll();// 抽屉的滑动由绘制推动，Robolectric 不绘制
			return drawer.isDrawerOpen(android.view.Gravity.RIGHT) && ads.getAdapter() != null && ads.getAdapter().getCount() == 1;
		});
		assertEquals("豫A12345", ((android.widget.TextView) ads.getAdapter().getView(0, null, ads)
				.findViewById(R.id.tv_emp_home_ad_num)).getText().toString());
		publish("广州市", "2027-01-06");// 又一条去广州的线路
		pickCity((MainView) home.findViewById(R.id.main_view), 1, "广东省", "广州市");
		ListView lines = waitForList(page, R.id.xlistview, 2);
		// The ad list and its click handling must survive the activity being paused and resumed.
		controller.pause().stop().restart().resume();// 到别的界面又回来
		ads.performItemClick(null, 0, 0);// 点广告：列表只有推广的线路
		// Two lines match the search, yet after the ad click only the promoted one is listed.
		assertEquals(1 + 1 + 1, lines.getCount());// 列表头、这条线路、查看更多

		pushGrab();
		RealtimeGrabActivity realtime = Robolectric.setupActivity(RealtimeGrabActivity.class);
		ListView grabs = waitForList(realtime.getWindow().getDecorView(), R.id.huo_order_xlistview, 1);
		items(grabs).getView(0, null, grabs).findViewById(R.id.car_grabeOrder).performClick();
		waitForToast("抢单成功");
		// A successful grab leads on to the driver's order manager.
		assertEquals(DriverOrderManagerActivity.class.getName(), next(realtime).getComponent().getClassName());
	}

	@Test
	public void driverGrabsInRealTimeBeforeAnyLocation() throws Exception {
		// No location is set before any screen opens, so the grab screen must work without one.
		noLocation();
		signIn(driver);
		pushGrab();
		RealtimeGrabActivity realtime = Robolectric.setupActivity(RealtimeGrabActivity.class);
		ListView grabs = waitForList(realtime.getWindow().getDecorView(), R.id.huo_order_xlistview, 1);
		items(grabs).getView(0, null, grabs).findViewById(R.id.car_grabeOrder).performClick();
		waitForToast("抢单成功");
	}

	@Test
	public void shipperSearchesLinesByDateCitiesAndType() throws Exception {
		signIn(shipper);
		EmpHomeActivity home = Robolectric.setupActivity(EmpHomeActivity.class);
		View page = home.findViewById(R.id.emp_main_view).getRootView();
		waitForList(page, R.id.xlistview, 1);
		MainView bar = (MainView) home.findViewById(R.id.emp_main_view);
		pickCity(bar, 1, "广东省", "广州市");
		waitForList(page, R.id.xlistview, 1);// 今天、郑州到广州、特价线路
		bar.getListToggleButton(2).performClick();
		ListView types = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		// Index 1 is ordinary lines and index 0 special-price lines; the one line is
		// special-price, so the list goes to 0 and back to 1.
		types.performItemClick(null, 1, 1);// 普通线路
		waitForProgress();
		waitForList(page, R.id.xlistview, 0);
		types.performItemClick(null, 0, 0);// 特价线路
		waitForList(page, R.id.xlistview, 1);
		// Moving to the next day hides the line.
		home.findViewById(R.id.tv_emp_home_afterdate).performClick();// 明天
		waitForProgress();
		waitForList(page, R.id.xlistview, 0);
		// 日历给的日期是 yyyy-M-d：2027-1-6 找到 2027-01-06 装车、只上门提货的线路
		call("TransportLineRelease.insert", "accountId", driver.getAccountId(), "plateNumber", "豫A12345", "lineBeginName2", "郑州市",
				"lineEndName5", "广州市", "pickupmoney", 50, "delivermoney", 0, "priceTon", 200, "priceSquare", 50, "priceVehicle", 3000,
				"pickupflag", 1, "deliverflag", 0, "lineStatus", 1, "lineType", 1,
				"loadingTime", "2027-01-06");
		home.findViewById(R.id.tv_emp_home_date).performClick();
		((EmployerHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.layout_content))
				.clickDate(new CustomDate(2027, 1, 6));
		ListView lines = waitForList(page, R.id.xlistview, 1);
		assertEquals("上门提货", ((android.widget.TextView) items(lines).getView(0, null, lines).findViewById(R.id.tv_service_truck))
				.getText().toString());
	}
}
