/*
 * Tests a driver placing ads on his own lines and managing them. placeAd goes from the home screen
 * through SendAdActivity to PayTypeActivity, where order type "06" marks an ad order. The main
 * test places two orders and pays the one covering two lines from balance with the trading
 * password. It then deletes the remaining unpaid ad. The other test checks that deselecting every
 * line zeroes the fee and places no order. The local open() waits for a started intent and checks
 * its target class before it builds the screen.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.car.SendAdActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.goods.PayOkActivity;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 车主在自己的特价线路上投放广告：下单、在广告管理里列出、从余额付款后投放、删除待付款的广告 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends OrderTestCase {

	private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
		// Loops until the intent is non-null: the wait sees a pending intent, next() takes it, and
		// if that gives null the wait starts again.
		Intent intent = null;
		while (intent == null) {
			waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
			intent = next(from);
		}
		// Fails the test if the started screen is not the expected one.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 首页的“发广告”：勾选车辆的前 count 条线路，付款按钮下单（几条线路同一单号） */
	private void placeAd(CarHomeActivity home, int count) throws Exception {
		home.findViewById(R.id.rb_message).performClick();
		SendAdActivity send = open(home, SendAdActivity.class);
		// The driver's vehicle has two lines to choose from, so count may be 1 or 2.
		ListView lines = waitForList(send.getWindow().getDecorView(), R.id.lv_line, 2);
		for (int i = 0; i < count; i++) {
			((CheckBox) lines.getAdapter().getView(i, null, lines).findViewById(R.id.cb1)).setChecked(true);
		}
		send.findViewById(R.id.btn_2pay).performClick();
		PayTypeActivity pay = open(send, PayTypeActivity.class);
		assertEquals("06", pay.getIntent().getStringExtra("order_type"));
	}

	@Test
	public void deselectAllThenPay() throws Exception {
		accounts();
		signIn(driver);
		SendAdActivity send = Robolectric.setupActivity(SendAdActivity.class);
		ListView lines = waitForList(send.getWindow().getDecorView(), R.id.lv_line, 1);
		((CheckBox) lines.getAdapter().getView(0, null, lines).findViewById(R.id.cb1)).setChecked(true);
		// 全不选之后付款：费用归零，只提示选线路，不下单
		send.findViewById(R.id.cb_all).performClick();
		// Turning off select-all resets the fee display to 0.0.
		assertEquals("￥0.0", ((TextView) send.findViewById(R.id.tv_adMoney)).getText().toString());
		send.findViewById(R.id.btn_2pay).performClick();
		waitForToast("请选择要发布广告的线路");
		// Pending requests are awaited before asserting no screen started, so a late order
		// response cannot slip past the check.
		waitForRequests();
		assertNull(next(send));
	}

	@Test
	public void placeListPayAndDeleteAds() throws Exception {
		accounts();
		// The 3000 balance from the finished order funds the ad payment.
		received("ORD-1");// 做完一单，车主有余额 3000
		publish("深圳市", "2027-01-06");
		signIn(driver);
		// Writes account_type 0 and a trading_password flag to the app preferences, and stores the
		// server-side hash of 123456, which the pay dialog later enters.
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putInt("account_type", 0).putString("trading_password", "1").commit();
		server.account(driver.getAccountName()).setTrading_password(MD5.getMD5("123456"));
		CarHomeActivity home = Robolectric.setupActivity(CarHomeActivity.class);
		placeAd(home, 2);
		placeAd(home, 1);

		// 广告管理：三条待付款；付第一单（两条线路的广告）
		AdActivity ads = Robolectric.setupActivity(AdActivity.class);
		// Two orders give three unpaid rows, one per chosen line (2 + 1); index 2 is a row of the
		// first, two-line order, and paying it settles both of its lines.
		ListView unpaid = tabList(ads, 0, R.id.car_order_xlistview, 3);
		items(unpaid).getView(2, null, unpaid).findViewById(R.id.tv_2pay).performClick();
		PayTypeActivity pay = open(ads, PayTypeActivity.class);
		waitForProgress();
		((RadioButton) pay.findViewById(R.id.rb_yu)).setChecked(true);
		pay.findViewById(R.id.btn_2pay).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tradpw)).setText("123456");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		open(pay, PayOkActivity.class);
		// 3000 - 2999 = 1 was taken for the two-line ad.
		assertEquals(2999.0, server.balance(driver.getAccountId()), 0.001);

		// 删除另一条待付款的
		ads = Robolectric.setupActivity(AdActivity.class);
		// Tab 2 lists the two lines now on air.
		tabList(ads, 2, R.id.car_order_xlistview, 2);// 投放中：这一单的两条
		unpaid = tabList(ads, 0, R.id.car_order_xlistview, 1);
		items(unpaid).getView(0, null, unpaid).findViewById(R.id.tv_2del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// The row disappears from the list without the screen being reloaded.
		assertEquals(0, items(unpaid).getCount());
		// A backend check: status 2 now has two ads and status 0 has none.
		assertEquals(2, call("adListByConsForManage.get", "accountId", driver.getAccountId(), "status", 2, "startLimit", 0,
				"pageSize", 5).getJSONArray("Object").length());
		assertEquals(0, call("adListByConsForManage.get", "accountId", driver.getAccountId(), "status", 0, "startLimit", 0,
				"pageSize", 5).getJSONArray("Object").length());
	}
}
