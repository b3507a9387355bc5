/*
 * Tests password recovery across two screens: MyQRActivity checks the number and the SMS code,
 * then MyQRnextActivity sets the new password. requestCode fills in the number and asks for a
 * code. setPassword builds the second screen directly from an intent carrying num and code, so a
 * code can be submitted without going through the first screen. Results are confirmed through the
 * backend: the tests expect login to return "0" for accepted credentials and "5" for rejected
 * ones.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 找回登录密码：MyQRActivity 验证手机号和短信验证码，MyQRnextActivity 设新密码 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends BackendTestCase {
	/**
	 * Registered in two of the tests; unknownNumberGetsNoCode uses a different number that is
	 * never registered.
	 */
	private static final String MOBILE = "13812345678";

	private MyQRActivity requestCode(String mobile) throws Exception {
		MyQRActivity activity = Robolectric.setupActivity(MyQRActivity.class);
		((EditText) activity.findViewById(R.id.zh_usernumber)).setText(mobile);
		activity.findViewById(R.id.zh_huoqucode).performClick();
		return activity;
	}

	/**
	 * num is always MOBILE, whatever number the first screen used; again goes into the
	 * confirmation field.
	 */
	private MyQRnextActivity setPassword(String code, String pwd, String again) {
		Intent intent = new Intent().putExtra("num", MOBILE).putExtra("code", code);
		MyQRnextActivity next = Robolectric.buildActivity(MyQRnextActivity.class, intent).setup().get();
		((EditText) next.findViewById(R.id.zhn_newpwd)).setText(pwd);
		((EditText) next.findViewById(R.id.zhn_renewpwd)).setText(again);
		next.findViewById(R.id.zhn_btn).performClick();
		return next;
	}

	@Test
	public void resetsPasswordWithSmsCode() throws Exception {
		register(MOBILE, "old123", 1);
		MyQRActivity activity = requestCode(MOBILE);
		waitForToast("获取成功");
		((EditText) activity.findViewById(R.id.zh_tianxiecode)).setText(server.smsCode(MOBILE));
		activity.findViewById(R.id.zh_btn).performClick();
		waitForToast("用户名存在");
		// On success the first screen passes num and code on to the next step.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyQRnextActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(MOBILE, started.getStringExtra("num"));

		MyQRnextActivity next = setPassword(started.getStringExtra("code"), "new456", "new456");
		waitForToast("找回密码成功");
		assertTrue(next.isFinishing());
		assertEquals("0", login(MOBILE, "new456"));
		// The old password no longer logs in.
		assertEquals("5", login(MOBILE, "old123"));
	}

	@Test
	public void unknownNumberGetsNoCode() throws Exception {
		requestCode("13900000000");
		waitForToast("用户名不存在");
		// No code was stored for an unregistered number.
		assertEquals(null, server.smsCode("13900000000"));
	}

	@Test
	public void wrongOrMissingInputIsRefused() throws Exception {
		register(MOBILE, "old123", 1);
		MyQRActivity activity = requestCode(MOBILE);
		waitForToast("获取成功");
		EditText code = activity.findViewById(R.id.zh_tianxiecode);
		code.setText("");
		activity.findViewById(R.id.zh_btn).performClick();
		// Empty input is refused before any request is made, so the toast is checked at once
		// instead of being waited for.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A wrong code still passes the first screen, which checks the number; the code is
		// compared only when the password is reset.
		code.setText("x" + server.smsCode(MOBILE));
		activity.findViewById(R.id.zh_btn).performClick();
		waitForToast("用户名存在");
		setPassword("x" + server.smsCode(MOBILE), "new456", "new456");
		waitForToast("验证码不一致");// 由后台在重设时核对
		((EditText) activity.findViewById(R.id.zh_usernumber)).setText("1381234");
		activity.findViewById(R.id.zh_btn).performClick();
		assertEquals("请填入有效的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.zh_usernumber)).setText("");
		activity.findViewById(R.id.zh_huoqucode).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

		// These calls carry the right code, but the local length check (under 6) and the mismatch
		// check stop them before they reach the backend.
		setPassword(server.smsCode(MOBILE), "new4", "new4");
		assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
		setPassword(server.smsCode(MOBILE), "new456", "new457");
		assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
		// None of the attempts changed the password, so new456 still fails.
		assertEquals("5", login(MOBILE, "new456"));
	}
}
