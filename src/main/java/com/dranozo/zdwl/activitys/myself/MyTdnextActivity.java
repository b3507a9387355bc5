/*
 * Second step of trading-password recovery: takes the phone number and SMS code that MyTdActivity
 * passes as the "num" and "code" extras, asks for the new password twice, and submits it. The
 * old-password row and the find-password link are hidden, leaving only the two new-password
 * fields. showViews builds a Handler on the main thread and runs the request inside LogicClass
 * init(); the handler then parses the reply. On status 0000 it records in preferences that a
 * trading password exists and closes the screen.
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

/**
 * 找回交易密码第二步
 * 
 */
public class MyTdnextActivity extends Activity implements View.OnClickListener{
	private SharedPreferences shared;
	private RelativeLayout sp_rl_back;
	private EditText sp_jiaoyi_newpwd;
	private EditText sp_jiaoyi_newpwd1;
	private String newTradepwd;//新交易密码
	private String tradeaginnewpwd;//新交易密码确认
	private LinearLayout ll_settpw;
	private RelativeLayout sp_rl_old;
	private Button sp_btn_go;
	private EditText sp_jiaoyi_oldpwd;//旧密码
	private String oldTradepwd;//老交易密码
	private String result1="";
	private String number;// 验证过的手机号
	private String code;// 短信验证码

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setpw);			
		// Private preferences file; showViews writes the trading_password flag into it on success.
		shared=getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
		number = getIntent().getStringExtra("num");
		code = getIntent().getStringExtra("code");
		
		sp_rl_old = (RelativeLayout) findViewById(R.id.sp_rl_old);
		tv_findpw = (TextView) findViewById(R.id.tv_findpw);
		sp_rl_old.setVisibility(View.GONE);
		tv_findpw.setVisibility(View.GONE);
				
		sp_rl_back = (RelativeLayout) findViewById(R.id.sp_rl_back);
		sp_rl_back.setOnClickListener(this);
		
		
		sp_btn_go = (Button) findViewById(R.id.sp_btn_go);
		sp_btn_go.setOnClickListener(this);
		
		ll_settpw = (LinearLayout) findViewById(R.id.ll_settpw);
		ll_settpw.setOnClickListener(this);
		
		sp_jiaoyi_oldpwd = (EditText) findViewById(R.id.sp_jiaoyi_oldpwd);//旧密码
		sp_jiaoyi_newpwd = (EditText) findViewById(R.id.sp_jiaoyi_newpwd);
		sp_jiaoyi_newpwd1 = (EditText) findViewById(R.id.sp_jiaoyi_newpwd1);
	
	}
	
	private TextView tv_findpw;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_settpw://软键盘退出
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
			break;
		case R.id.sp_rl_back:
			finish();
			break;
		case R.id.sp_btn_go://确认
			newTradepwd = sp_jiaoyi_newpwd.getText().toString().trim();
			tradeaginnewpwd = sp_jiaoyi_newpwd1.getText().toString().trim();
			// Length is tested first, so an empty entry (length 0) gets the too-short message; for
			// example "12345" has length 5 and is rejected, while "123456" passes.
			if(newTradepwd.length()<6){
				Toast.makeText(MyTdnextActivity.this,"新密码不能少于6位", 500).show();
			}else if
				("".equals(newTradepwd)) {
				Toast.makeText(MyTdnextActivity.this,"新密码不能为空", 500).show();
			} else if ("".equals(tradeaginnewpwd)) {
				Toast.makeText(MyTdnextActivity.this,"确认密码不能为空", 500).show();
			}  else if (!newTradepwd.equals(tradeaginnewpwd)) {
				Toast.makeText(MyTdnextActivity.this,"两次输入的新密码不同", 500).show();
			}else {
				showViews();
			}

			break;
		default:
			break;
		}
	}
	
	private void showViews(){
		 // Built inside onClick, which runs on the main thread, so handleMessage can show toasts
		 // and finish the activity.
		 final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what==1) {
						Log.e("设置交易密码的json", "result1" + result1);
						try {
							String statusCode=praseJson(result1);
							// Any status other than 0000 is reported as a failure; a parse error
							// is only logged, and the screen stays open in both cases.
							if (statusCode.equalsIgnoreCase("0000")) {
								Toast.makeText(MyTdnextActivity.this, "交易密码设置成功", 500).show();
								SharedPreferences.Editor editor=shared.edit();
								editor.putString("trading_password", "1");// 只记下已设交易密码，密码由后台核对								
								// commit writes synchronously, so the flag is saved before finish
								// closes the screen.
								editor.commit();						
								finish();
							} else {
								Toast.makeText(MyTdnextActivity.this, "交易密码设置失败", 500).show();
							} 				
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				
				}
			};
			new LogicClass(MyTdnextActivity.this, "提示","正在设置密码,请稍候...") {
				public void init() {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// Only the MD5 digest of the new password is sent, together with the number
					// and SMS code from the first step.
					paramMap.put("tradePass",MD5.getMD5(newTradepwd));
					paramMap.put("accountName", number);
					paramMap.put("code", code);
					result1 = HttpUtil.getJson(paramMap, "TradePass.upd");
					Message msg = new Message();
					msg.what=1;
					handler.sendMessage(msg);
					
				}
			}.start();
		
	}
	
	/**
	 * Unlike the first step, the status is read from the body's "Object" key; a missing key throws
	 * JSONException.
	 */
	private String praseJson(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		JSONObject body = jsonObject.getJSONObject("body");
		String msg = body.getString("Object");
		return msg;
	}
	
	@Override
	protected void onResume() {
		// Page start and page end share one name so the statistics can pair them.
		StatService.onResume(this);
		StatService.onPageStart(this, "找回交易密码2");
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "找回交易密码2");
	}
}
