/*
 * Robolectric tests that walk the personal-centre screens as a signed-in driver or shipper. They
 * check the balance, the unpaid-order count, message paging, logout, sharing the car card and
 * changing the phone number. Each test first builds data through helpers inherited from
 * OrderTestCase. It then signs in with as(), which also commits the account type to the "dranozo"
 * preferences, and only after that builds the activity. Screen changes are followed through
 * open(), and on-screen values are awaited by polling rather than read once.
 */
package com.dranozo.zdwl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.car.MyCarMessageActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.activitys.message.MessageCenterActivity;
import com.dranozo.zdwl.activitys.myself.ChangePhoneActivity;
import com.dranozo.zdwl.activitys.myself.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 个人中心（余额、订单数、消息中心）、设置与退出登录、我的车辆名片、更换手机号 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends OrderTestCase {

	/**
	 * getSharedPreferences returns the same store for the same name, so a value written through
	 * one call is visible to the next.
	 */
	private static SharedPreferences shared() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
	}

	/** 登录为这个账号（如登录界面那样存下账号类型） */
	private void as(TSkAccount account, int type) {
		signIn(account);
		// commit() writes synchronously, so the type is stored before the activity built next
		// starts; these tests pair 0 with the driver and 1 with the shipper.
		shared().edit().putInt("account_type", type).commit();
	}

	/**
	 * Asserts that the next intent started from the given activity targets screen. It then builds
	 * and runs that screen with the same intent, so extras the intent carries reach it.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The null check comes first because the view may not exist yet. The match is on exact text,
	 * so for "3000.0" a shown "3000" keeps the wait going.
	 */
	private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(() -> activity.findViewById(id) != null
				&& text.equals(((TextView) activity.findViewById(id)).getText().toString()));
	}

	@Test
	public void driverCentreShowsBalanceAndLogsOut() throws Exception {
		accounts();
		received("ORD-1");
		as(driver, 0);
		// check() fires the group's change listener as a tap would, and the balance is only
		// awaited after that.
		CarHomeActivity home = Robolectric.setupActivity(CarHomeActivity.class);
		((RadioGroup) home.findViewById(R.id.main_radio)).check(R.id.rb_myself);
		waitForText(home, R.id.tv_my_money, "3000.0");
		home.findViewById(R.id.iv_setting).performClick();
		SetActivity settings = open(home, SetActivity.class);
		settings.findViewById(R.id.btn_logout).performClick();
		// getLong's default 0 is also what an absent key gives, so this passes whether logout
		// removed AccountId or set it to 0.
		assertEquals(0, shared().getLong("AccountId", 0));
		assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
	}

	@Test
	public void shipperCentreCountsOrdersAndOpensMessages() throws Exception {
		accounts();
		order("ORD-2", false);
		order("ORD-3", true);
		// Only ORD-3 gets this call, and the shipper's personal tab must then show exactly 1 in
		// tv_myself_wait_pay.
		call("accountConfirmAccept.add", "outTradeNo", "ORD-3");
		// i runs 1..5, giving titles 消息1 to 消息5, exactly one page of the list below.
		for (int i = 1; i <= 5; i++) {
			server.addMessage(shipper.getAccountId(), "消息" + i, "内容" + i);
		}
		as(shipper, 1);
		EmpHomeActivity home = Robolectric.setupActivity(EmpHomeActivity.class);
		((RadioGroup) home.findViewById(R.id.main_radio)).check(R.id.rb_myself);
		waitForText(home, R.id.tv_myself_wait_pay, "1");// 待付款 1 单
		((RadioGroup) home.findViewById(R.id.main_radio)).check(R.id.rb_message);
		// Selecting the message tab must start MessageCenterActivity as a new screen, which open
		// asserts.
		MessageCenterActivity messages = open(home, MessageCenterActivity.class);
		ListView all = tabList(messages, 0, R.id.car_order_xlistview, 5);// 一页 5 条
		// getView with a null convertView builds the last row fresh, and performClick runs its
		// handler without a real list tap.
		all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();// 查看更多
		// 6 rows: the 5 seeded messages plus one more that only appears after the load-more click.
		tabList(messages, 0, R.id.car_order_xlistview, 6);// 还有车主已接单的消息
		// Tab index 2 must still be empty even though tab 0 has shown all 6 messages.
		tabList(messages, 2, R.id.car_order_xlistview, 0);// 已读
	}

	@Test
	public void carCardSharesAndPhoneChanges() throws Exception {
		accounts();
		as(driver, 0);
		MyCarMessageActivity card = Robolectric.setupActivity(MyCarMessageActivity.class);
		// Searching from the decor view covers the whole window.
		waitForList(card.getWindow().getDecorView(), R.id.mm_listview, 1);
		android.widget.GridView lines = card.findViewById(R.id.mm_gridview);
		// The adapter can still be null at first, so it is checked before counting.
		waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		// The click must show a popup; getLatestPopupWindow returns the last one shown, and its
		// ll_qq item is clicked.
		card.findViewById(R.id.rl_btn1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_qq)
				.performClick();
		// The share must be started for a result, and its platform extra must be the name "QQ".
		Intent share = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals("QQ", share.getStringExtra("platform"));

		ChangePhoneActivity change = Robolectric.setupActivity(ChangePhoneActivity.class);
		((EditText) change.findViewById(R.id.et_setnewphone1)).setText("13977778888");
		// The code is requested first, and server.smsCode is only queried after the 获取成功 toast.
		change.findViewById(R.id.zh_huoqucode).performClick();
		waitForToast("获取成功");
		((EditText) change.findViewById(R.id.et_setnewphone2)).setText("13977778888");
		((EditText) change.findViewById(R.id.zh_tianxiecode)).setText(server.smsCode("13977778888"));
		((EditText) change.findViewById(R.id.et_loginpw)).setText("abc123");
		change.findViewById(R.id.btn_go).performClick();
		waitForToast("更改成功");
		// The change must both update the stored accountName and let the new number log in with
		// the unchanged password, with login returning "0".
		assertEquals("13977778888", shared().getString("accountName", ""));
		assertEquals("0", login("13977778888", "abc123"));
		// isFinishing() is true once finish() has run, so the screen closes itself after success.
		assertTrue(change.isFinishing());
		CarHomeActivity back = open(change, CarHomeActivity.class);// 回到首页的“我的”
		assertEquals(R.id.rb_myself, ((RadioGroup) back.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
	}
}
