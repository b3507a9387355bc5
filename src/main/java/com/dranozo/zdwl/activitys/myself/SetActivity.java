/*
 * Settings screen. Each row opens its own settings activity and back finishes. Logout removes
 * every key in SESSION from the private preferences file, then starts the login screen as a fresh
 * task. A key not listed in SESSION survives logout, so any new session value must be added to the
 * array to be cleared.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 系统设置：登录密码、交易密码、昵称、手机号、关于我们，退出登录
 */
public class SetActivity extends Activity implements View.OnClickListener {
	/** 登录后存下的账号信息，退出时清除 */
	private static final String[] SESSION = { "AccountId", "accountName", "account_password", "trading_password",
			"account_type", "nickName", "aiRealName", "is_auth", "is_gps", "perfectionDegree", "note1", "head_pic",
			"drivingLicensePath" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set);
		// One listener for all seven views; each id also needs a case in onClick, or its clicks do
		// nothing.
		for (int id : new int[] { R.id.rl_back, R.id.rl_loginpw, R.id.rl_tradepw, R.id.rl_nickname, R.id.rl_phone,
				R.id.rl_about, R.id.btn_logout }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_loginpw:
			startActivity(new Intent(this, SetLoginpwActivity.class));
			break;
		case R.id.rl_tradepw:
			startActivity(new Intent(this, SetTradepwActivity.class));
			break;
		case R.id.rl_nickname:
			startActivity(new Intent(this, UpdateNicknameActivity.class));
			break;
		case R.id.rl_phone:
			startActivity(new Intent(this, ChangePhoneActivity.class));
			break;
		case R.id.rl_about:
			startActivity(new Intent(this, AboutourActivity.class));
			break;
		case R.id.btn_logout:
			SharedPreferences.Editor editor = getSharedPreferences("dranozo", MODE_PRIVATE).edit();
			for (String key : SESSION) {
				editor.remove(key);
			}
			// commit writes synchronously, so the keys are gone before the login screen starts.
			editor.commit();
			Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so back from the login
			// screen cannot return to a logged-in screen.
			startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
			break;
		}
	}
}
