/*
 * Changes the login password. The form checks the old, new and repeated new passwords locally,
 * then sends the old and new values with the stored account name as the userPassRepeat.upd
 * request. The request runs in a LogicClass and posts to a handler built in showViews. That
 * handler parses body.result and either closes the screen on 0000 or reports a wrong old password.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SetLoginpwActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private LinearLayout ll_setpw;
	private Button btn_go;
	private EditText et_setloginpw, et_setloginpw1, et_setloginpw2;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * result1 is filled by the request inside LogicClass before the message is posted, so the
	 * handler reads the finished response.
	 */
	private String result1="",oldpwd,newpwd,aginnewpwd,mdoldpw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setpw2);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		editor = shared.edit();
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_go=(Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		ll_setpw=(LinearLayout) findViewById(R.id.ll_setpw);
		ll_setpw.setOnClickListener(this);
		
		et_setloginpw=(EditText) findViewById(R.id.et_setloginpw);
		et_setloginpw1=(EditText) findViewById(R.id.et_setloginpw1);
		et_setloginpw2=(EditText) findViewById(R.id.et_setloginpw2);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_go:
			oldpwd=et_setloginpw.getText().toString().trim();
			newpwd=et_setloginpw1.getText().toString().trim();
			aginnewpwd=et_setloginpw2.getText().toString().trim();
			// The first failing check shows its toast. For example, an old password "abc" gives
			// the too-short message, and new "123456" with repeat "123457" gives the mismatch
			// message.
			if("".equals(oldpwd)){
				Toast.makeText(this, "请输入原密码", 500).show();
			}else if(oldpwd.length() < 6){
				Toast.makeText(this, "原密码不能少于6位", 500).show();
			}else if(newpwd.length() < 6){
				Toast.makeText(this, "新密码不能少于6位", 500).show();
			}else if("".equals(newpwd)){
				Toast.makeText(this, "请输入新密码", 500).show();
			}else if("".equals(aginnewpwd)){
				Toast.makeText(this, "请再次输入新密码", 500).show();
			}else if(!newpwd.equals(aginnewpwd)){
				Toast.makeText(this, "两次输入的新密码不同", 500).show();
			}else{
				showViews();
			}
			break;
		// Tapping the background layout hides the soft keyboard through the tapped view's window
		// token.
		case R.id.ll_setpw:
			InputMethodManager imm = (InputMethodManager)
					this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			break;
		}
	}


	private void showViews() {

		// A new handler is created on each submit, on the main thread that runs onClick, so its
		// toasts and finish run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("设置登录密码的json", "result1"+result1);
					try {
						// Any result other than 0000, for example "0001", is reported as a wrong
						// old password.
						if(praseJson(result1).equalsIgnoreCase("0000")){
							Toast.makeText(SetLoginpwActivity.this, "设置成功", 500).show();
							finish();
						}else{
							// 原密码由后台核对
							Toast.makeText(SetLoginpwActivity.this, "原密码错误", 500).show();
						}
					} catch (JSONException e1) {
						// A malformed response is only logged; no toast is shown and the screen
						// stays open.
						e1.printStackTrace();
					}
				}
			}
		};
		new LogicClass(this, "提示","正在设置密码,请稍候...") {
			@Override
			public void init() {

				Map<String, String> paramMap = new HashMap<String, String>();
				// The new password goes under account_password_repeat and the old one under
				// account_password.
				paramMap.put("account_password_repeat", newpwd);
				paramMap.put("account_password", oldpwd);
				paramMap.put("account_name", shared.getString("accountName", ""));
				result1 = HttpUtil.getJson(paramMap, "userPassRepeat.upd");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * json 解析返回是否成功
	 * 
	 * @param JsonData
	 * @return body中的result字段
	 * @throws JSONException
	 */
	private String praseJson(String JsonData) throws JSONException {
		// getJSONObject and getString throw JSONException when body or result is missing, and the
		// handler catches it.
		JSONObject accountObject = new JSONObject(JsonData).getJSONObject("body");
		String result1 = accountObject.getString("result");
		return result1;
	}
	

	@Override
	protected void onResume() {
		StatService.onResume(this);
		StatService.onPageStart(this, "设置登录密码");
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stats pause and page end follow super.onPause, matching the page name started in
		// onResume.
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "设置登录密码");
	}
}
