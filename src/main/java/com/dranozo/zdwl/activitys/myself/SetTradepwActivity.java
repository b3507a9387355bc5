/*
 * Sets a new trading password, or changes an existing one, for the stored account. onCreate reads
 * the "trading_password" marker from the "dranozo" preferences. When the marker is empty, it hides
 * the old-password row and the find-password link, so a first-time user enters only the new
 * password twice. The submit button validates the fields and calls showViews. There, init() fills
 * result1 from "TradePass.upd" and posts message 1, and the handler then reads result1 to decide
 * the outcome. Because result1 is written before the message is sent, the handler always sees the
 * finished response.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTradepwActivity extends Activity implements OnClickListener {

	private Button sp_btn_go;
	private RelativeLayout sp_rl_back;

	private SharedPreferences shared;
	/**
	 * Trimmed field values are captured at click time; init() later reads newTradepwd and
	 * md5OldTradepwd from these fields, not from the views.
	 */
	private String oldTradepwd, newTradepwd, tradeaginnewpwd;
	private EditText sp_jiaoyi_oldpwd, sp_jiaoyi_newpwd, sp_jiaoyi_newpwd1;
	private TextView tv_findpw;
	private RelativeLayout sp_rl_old;
	/**
	 * flag is read once in onCreate, so the screen's mode (set or change) stays fixed for its
	 * lifetime even after a successful save.
	 */
	private String flag, md5OldTradepwd;
	private LinearLayout ll_settpw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setpw);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);

		sp_rl_old = (RelativeLayout) findViewById(R.id.sp_rl_old);
		tv_findpw = (TextView) findViewById(R.id.tv_findpw);
		tv_findpw.setOnClickListener(this);
		// The default "" makes a missing key count as "no trading password yet".
		flag = shared.getString("trading_password", "");
		if ("".equals(flag) || null == flag) {
			sp_rl_old.setVisibility(View.GONE);
			tv_findpw.setVisibility(View.GONE);
		}

		sp_rl_back = (RelativeLayout) findViewById(R.id.sp_rl_back);
		sp_rl_back.setOnClickListener(this);
		sp_btn_go = (Button) findViewById(R.id.sp_btn_go);
		sp_btn_go.setOnClickListener(this);
		ll_settpw = (LinearLayout) findViewById(R.id.ll_settpw);
		ll_settpw.setOnClickListener(this);
		sp_jiaoyi_oldpwd = (EditText) findViewById(R.id.sp_jiaoyi_oldpwd);
		sp_jiaoyi_newpwd = (EditText) findViewById(R.id.sp_jiaoyi_newpwd);
		sp_jiaoyi_newpwd1 = (EditText) findViewById(R.id.sp_jiaoyi_newpwd1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findpw:
			Intent intent = new Intent();
			intent.setClass(SetTradepwActivity.this, MyTdActivity.class);
			startActivity(intent);
			break;
		// Tapping the background container closes the soft keyboard.
		case R.id.ll_settpw:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.sp_rl_back:
			finish();
			break;
		case R.id.sp_btn_go:
			oldTradepwd = sp_jiaoyi_oldpwd.getText().toString().trim();
			newTradepwd = sp_jiaoyi_newpwd.getText().toString().trim();
			tradeaginnewpwd = sp_jiaoyi_newpwd1.getText().toString().trim();
			// md5OldTradepwd is computed even when the old-password row is hidden, in which case
			// it is MD5.getMD5 of the empty string, and it is always sent as oldTradePass.
			md5OldTradepwd = MD5.getMD5(oldTradepwd);
			// The old-password length is checked only when a password is already recorded.
			if (!"".equals(flag) && null != flag) {
				// 原密码由后台核对
				if (oldTradepwd.length() < 6) {
					Toast.makeText(SetTradepwActivity.this, "原密码不能少于6位", 500).show();
					break;
				} else if ("".equals(oldTradepwd)) {
					Toast.makeText(SetTradepwActivity.this, "原密码不能为空", 500).show();
					break;
				}
			}
			// The length test runs first, so an empty entry (length 0 < 6) gets the minimum-length
			// message.
			if (newTradepwd.length() < 6) {
				Toast.makeText(SetTradepwActivity.this, "新密码不能少于6位", 500).show();
				break;
			} else if ("".equals(newTradepwd)) {
				Toast.makeText(SetTradepwActivity.this, "新密码不能为空", 500).show();
				break;
			} else if ("".equals(tradeaginnewpwd)) {
				Toast.makeText(SetTradepwActivity.this, "确认密码不能为空", 500).show();
				break;
			} else if (!newTradepwd.equals(tradeaginnewpwd)) {
				Toast.makeText(SetTradepwActivity.this, "两次输入的新密码不同", 500).show();
				break;
			}
			// Every failed check above breaks out of the switch, so the request is sent only after
			// all of them pass.
			showViews();
			break;
		default:
			break;
		}
	}

	private String result1 = "";

	private void showViews() {
		// The Handler is built inside onClick on the main thread, so handleMessage runs there and
		// may show toasts and call finish.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("设置交易密码的json", "result1" + result1);
					try {
						String statusCode = praseJson(result1);
						// "0000" is the only success code, compared case-insensitively; any other
						// code shows the failure toast and leaves the screen open.
						if (statusCode.equalsIgnoreCase("0000")) {
							Toast.makeText(SetTradepwActivity.this, "交易密码设置成功", 500)
									.show();
							Editor editor = shared.edit();
							editor.putString("trading_password", "1");// 只记下已设交易密码，密码由后台核对
							editor.commit();
							finish();
						} else {
							Toast.makeText(SetTradepwActivity.this, "交易密码设置失败",
									500).show();
						}
					} catch (JSONException e1) {
						// A response that is not the expected JSON lands here: it is only logged,
						// and the user sees no message.
						e1.printStackTrace();
					}
				}
			}
		};
		// The two strings are the title and text passed to LogicClass. The overridden init()
		// builds and sends the request, then hands the result to the handler through a message
		// instead of touching views itself.
		new LogicClass(SetTradepwActivity.this, "提示",
				"正在设置密码,请稍候...") {

			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// The new password goes through MD5.getMD5 here, and accountName falls back to ""
				// when it is not stored.
				paramMap.put("tradePass", MD5.getMD5(newTradepwd));
				paramMap.put("oldTradePass", md5OldTradepwd);
				paramMap.put("accountName",
						shared.getString("accountName", ""));
				result1 = HttpUtil.getJson(paramMap, "TradePass.upd");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Expects {"body":{"Object":code}} and returns the code. A missing body or Object key, or a
	 * non-JSON string such as "", throws JSONException to the caller.
	 */
	private String praseJson(String result) throws JSONException {
		JSONObject jsonobje = new JSONObject(result);
		JSONObject object = jsonobje.getJSONObject("body");
		String statusCode = object.getString("Object");
		return statusCode;
	}

	@Override
	protected void onResume() {
		// Analytics page timing for "设置交易密码" starts here and ends in onPause.
		StatService.onResume(this);
		StatService.onPageStart(this, "设置交易密码");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "设置交易密码");
	}
}
