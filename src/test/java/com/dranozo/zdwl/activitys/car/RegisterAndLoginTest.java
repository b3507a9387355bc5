/*
 * Tests account flows through the real screens. It covers login with empty, wrong and correct
 * input and what login stores locally, the two links on the login screen, a shipper's sign-up with
 * an SMS code through to the profile form, and a driver's shop sign-up with plate, car details,
 * two photos and a referrer. The "dranozo" preferences carry state between screens: clickType is
 * set before login, and accountName, AccountId and perfectionDegree are checked after it. next()
 * consumes started intents in order, so each step reads the intent of the screen it just clicked.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.EmpRegisterActivity;
import com.dranozo.zdwl.activitys.HuoRegisterSuccessActivity;
import com.dranozo.zdwl.activitys.HuoWansanActivity;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.myself.MyQRActivity;
import com.dranozo.zdwl.activitys.myself.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** 登录；货主注册（短信验证码）并完善资料；车主注册（建店） */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginTest extends CarTestCase {

	private static SharedPreferences shared() {
		// Every check reads the same private preferences file the screens use, so values written
		// here are seen by them.
		return RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fails unless the next started intent targets screen, then sets that screen up with the
	 * intent so its extras arrive.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void logsInAndRefusesWrongOrEmptyInput() throws Exception {
		register("13811112222", "abc123", 1);
		server.approveAccount("13811112222");
		// clickType 1 is the value the start screen stores for the goods role. It is written here
		// because login is opened directly.
		shared().edit().putInt("clickType", 1).commit();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("用户名或密码不能为空");
		type(login, R.id.et_username, "13811112222");
		type(login, R.id.et_password, "wrong99");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("输入密码不正确");
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("登录成功");
		assertEquals("13811112222", shared().getString("accountName", ""));
		// The stored AccountId must match the server's id for this phone. longValue unboxes it so
		// that assertEquals compares two longs.
		assertEquals(server.account("13811112222").getAccountId().longValue(), shared().getLong("AccountId", 0));
		assertEquals(1, shared().getInt("is_gps", 0));// 认证通过
		assertEquals("", shared().getString("account_password", ""));// 密码不存在本机
		// After login, the push alias must be the account name.
		assertEquals("13811112222", JPushInterface.getAlias());
		assertTrue(login.isFinishing());

		login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_findpw).performClick();
		next(login, MyQRActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		// For the register link only the target class is checked. The screen itself is not set up.
		assertEquals(EmpRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shipperRegistersWithSmsCodeAndCompletesProfile() throws Exception {
		EmpRegisterActivity reg = Robolectric.setupActivity(EmpRegisterActivity.class);
		type(reg, R.id.ev_register_telenum, "13822223333");
		reg.findViewById(R.id.tv_register_identifying_code).performClick();
		waitForToast("获取成功");
		type(reg, R.id.ev_register_pwd, "abc123");
		type(reg, R.id.ev_register_pwd1, "abc123");
		// A wrong code is typed first, so the mismatch toast is checked before the real code from
		// server.smsCode is used.
		type(reg, R.id.ev_register_identifying_code, "000000");
		reg.findViewById(R.id.cb_checkbox).performClick();// 勾选协议
		// Ticking the agreement must leave the box checked and enable the next button.
		assertTrue(((CheckBox) reg.findViewById(R.id.cb_checkbox)).isChecked() && reg.findViewById(R.id.tv_register_next).isEnabled());
		reg.findViewById(R.id.tv_register_next).performClick();
		waitForToast("验证码不一致");
		type(reg, R.id.ev_register_identifying_code, server.smsCode("13822223333"));
		reg.findViewById(R.id.tv_register_next).performClick();
		waitForToast("注册成功");
		// The success screen's rs_btn1 opens the profile form, which loads before its fields are
		// filled.
		HuoRegisterSuccessActivity success = next(reg, HuoRegisterSuccessActivity.class);
		success.findViewById(R.id.rs_btn1).performClick();
		HuoWansanActivity profile = next(success, HuoWansanActivity.class);
		waitForProgress();
		type(profile, R.id.ws_huoname, "王五");
		type(profile, R.id.ws_danwei, "郑州物流公司");
		type(profile, R.id.ws_detiladdress, "郑州市金水区1号");
		profile.findViewById(R.id.ws_btn).performClick();
		waitForToast("完善操作成功");
		assertEquals("王五", server.account("13822223333").getAiRealName());
		// 退出登录再登录：资料仍是完善的，下单不再转去完善资料
		Robolectric.setupActivity(SetActivity.class).findViewById(R.id.btn_logout).performClick();
		// Logging out sets perfectionDegree to 0. Logging back in must bring back 1, since the
		// profile was saved on the server.
		assertEquals(0, shared().getInt("perfectionDegree", 0));
		shared().edit().putInt("clickType", 1).commit();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_username, "13822223333");
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("登录成功");
		assertEquals(1, shared().getInt("perfectionDegree", 0));
	}

	@Test
	public void driverRegistersHisShop() throws Exception {
		register("13811112222", "abc123", 1);
		server.approveAccount("13811112222");// 推荐人
		BuildShopActivity shop = Robolectric.setupActivity(BuildShopActivity.class);
		type(shop, R.id.et_shopname, "老李货运");
		type(shop, R.id.et_phonenumber, "13933334444");
		type(shop, R.id.et_divername, "李师傅");
		shop.findViewById(R.id.tv_register_identifying_code).performClick();
		waitForToast("获取成功");
		type(shop, R.id.ev_register_identifying_code, server.smsCode("13933334444"));
		shop.findViewById(R.id.et_carbiaos).performClick();
		pick("豫");
		type(shop, R.id.et_carnumber, "A88888");
		shop.findViewById(R.id.btn_type).performClick();
		pick("厢式车");
		pick("4.2米");
		pick("10");
		pick("16");
		cropWritesNothing(shop, shop.findViewById(R.id.sc_image));
		waitForProgress();
		cropWritesNothing(shop, shop.findViewById(R.id.sc_image));// 相机文件上次已删去，读不出图
		waitForToast("截取图片失败");
		pickPhoto(shop, shop.findViewById(R.id.sc_image));
		// Both photo views need a picked photo before submit.
		pickPhoto(shop, shop.findViewById(R.id.sc_image1));
		type(shop, R.id.bs_tjnumber, "13811112222");
		// Earlier toasts are cleared, so only toasts raised by this submit remain to be found.
		ShadowToast.reset();
		shop.findViewById(R.id.btn).performClick();
		waitForToast("推荐人已认证，可以推荐");
		waitFor(() -> {// 相册、裁剪之后打开的界面
			// Intents with no component are popped and skipped. The wait ends once the head of the
			// queue names an activity class.
			Intent started = shadowOf(shop).peekNextStartedActivity();
			if (started != null && started.getComponent() == null) {
				shadowOf(shop).getNextStartedActivity();
			}
			return started != null && started.getComponent() != null;
		});
		// Shop registration must open the car detail screen, and the backend must hold the new
		// plate.
		assertEquals(MyCarMessageActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		assertEquals("豫A88888", server.car("豫A88888").get("plateNumber"));
		// accountName must now be the new shop's phone, not the referrer's.
		assertEquals("13933334444", shared().getString("accountName", ""));
	}
}
