/*
 * Exercises the account settings screens against the test server: changing the login password,
 * setting and resetting the trade password, and changing the nickname. Every test first registers
 * and signs in the same mobile number with account type 1. Results are checked on the server
 * record, through login codes and through stored MD5.getMD5 hashes, not only through toasts.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 账号设置：登录密码、交易密码（设置与凭短信验证码重设）、昵称 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends BackendTestCase {
	private static final String MOBILE = "13811112222";

	/** 注册并登录 */
	private TSkAccount account() throws Exception {
		// Registered with account type 1 and password abc123, the original password used below.
		TSkAccount account = register(MOBILE, "abc123", 1);
		signIn(account);
		return account;
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void changesLoginPassword() throws Exception {
		account();
		SetLoginpwActivity activity = Robolectric.setupActivity(SetLoginpwActivity.class);
		type(activity, R.id.et_setloginpw, "wrong1");
		type(activity, R.id.et_setloginpw1, "new456");
		type(activity, R.id.et_setloginpw2, "new457");
		activity.findViewById(R.id.btn_go).performClick();
		// New passwords that differ are caught first, before the old one is checked.
		waitForToast("两次输入的新密码不同");
		type(activity, R.id.et_setloginpw2, "new456");
		activity.findViewById(R.id.btn_go).performClick();
		waitForToast("原密码错误");// 由后台核对
		type(activity, R.id.et_setloginpw, "abc123");
		activity.findViewById(R.id.btn_go).performClick();
		waitForToast("设置成功");
		// After the change, the new password logs in with code 0, and the old one gets 5.
		assertEquals("0", login(MOBILE, "new456"));
		assertEquals("5", login(MOBILE, "abc123"));
	}

	@Test
	public void setsAndResetsTradePassword() throws Exception {
		account();
		SetTradepwActivity set = Robolectric.setupActivity(SetTradepwActivity.class);
		type(set, R.id.sp_jiaoyi_newpwd, "111111");
		type(set, R.id.sp_jiaoyi_newpwd1, "111111");
		set.findViewById(R.id.sp_btn_go).performClick();
		waitForToast("交易密码设置成功");
		// The server stores the hash, not the plain six digits.
		assertEquals(MD5.getMD5("111111"), server.account(MOBILE).getTrading_password());
		// 本机没有记录时（如重装后）也须原密码：后台核对
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit().remove("trading_password").commit();
		set = Robolectric.setupActivity(SetTradepwActivity.class);
		type(set, R.id.sp_jiaoyi_newpwd, "333333");
		type(set, R.id.sp_jiaoyi_newpwd1, "333333");
		set.findViewById(R.id.sp_btn_go).performClick();
		// Without the local record the screen asks the server, which refuses; the stored hash
		// stays that of 111111.
		waitForToast("交易密码设置失败");
		assertEquals(MD5.getMD5("111111"), server.account(MOBILE).getTrading_password());

		// 忘记交易密码：短信验证码
		MyTdActivity find = Robolectric.setupActivity(MyTdActivity.class);
		type(find, R.id.zh_usernumber, MOBILE);
		find.findViewById(R.id.zh_huoqucode).performClick();
		waitForToast("获取成功");
		// The SMS code the server issued for this number completes verification.
		type(find, R.id.zh_tianxiecode, server.smsCode(MOBILE));
		find.findViewById(R.id.zh_btn).performClick();
		waitForToast("用户名存在");
		Intent intent = shadowOf(find).getNextStartedActivity();
		// Removing accountName makes the next screen rely on the verified number passed in its
		// intent.
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit().remove("accountName").commit();// 用验证过的手机号
		MyTdnextActivity next = Robolectric.buildActivity(MyTdnextActivity.class, intent).setup().get();
		type(next, R.id.sp_jiaoyi_newpwd, "222222");
		type(next, R.id.sp_jiaoyi_newpwd1, "222222");
		next.findViewById(R.id.sp_btn_go).performClick();
		// Success is judged by the server hash changing to that of 222222.
		waitFor(() -> MD5.getMD5("222222").equals(server.account(MOBILE).getTrading_password()));
	}

	@Test
	public void changesNicknameOnce() throws Exception {
		account();
		UpdateNicknameActivity activity = Robolectric.setupActivity(UpdateNicknameActivity.class);
		type(activity, R.id.nc_newnickname, "老张@");
		activity.findViewById(R.id.nc_btn).performClick();
		// The @ sign breaks the rule that names are letters or Chinese characters within 16.
		waitForToast("新昵称只能为16位以内的汉字或字母组成");
		type(activity, R.id.nc_newnickname, "老张");
		activity.findViewById(R.id.nc_btn).performClick();
		waitForToast("昵称修改成功");
		assertEquals("老张", server.account(MOBILE).getNickName());
		activity = Robolectric.setupActivity(UpdateNicknameActivity.class);
		type(activity, R.id.nc_newnickname, "小张");
		activity.findViewById(R.id.nc_btn).performClick();
		// A second change on the same account is refused.
		waitForToast("昵称已修改过,只能修改一次");
	}
}
