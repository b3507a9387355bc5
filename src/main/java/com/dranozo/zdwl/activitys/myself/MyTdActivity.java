/*
 * First step of recovering the trading password: the user enters a phone number, requests an SMS
 * code, types the code, and the account is checked before the number and code are handed to
 * MyTdnextActivity. Each server call runs inside a LogicClass init(). It stores the raw JSON in
 * result or result1 and posts a Message whose what value (1 for the SMS request, 2 for the account
 * check) picks the branch in handler. handler was created with the activity, so handleMessage runs
 * on the main thread, where it parses the status and updates the UI or moves on. After a
 * successful SMS request, CountDownTask keeps the code button disabled for 180 seconds.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.BMapUtil;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回交易密码第一步
 * 
 */
public class MyTdActivity extends Activity implements View.OnClickListener{
	
	private Button zh_huoqucode;	
	private String result="";
	private String result1="";
	private String userNumber;
	/**
	 * Phone number captured when the SMS code was last requested; zh_btn goes on only when the
	 * current input equals it, so the code is used with the number it was sent to.
	 */
	private String yanzNumber;
	private String yanzcode;
	private TextView tv_zhaohui;	
	private TextView call_kefu;//客服电话
	private RelativeLayout zh_cancel;
	private Button zh_btn;
	private EditText zh_tianxiecode;
	private EditText zh_usernumber;
	private TSkAccount account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_myqr);
		
		zh_cancel = (RelativeLayout) findViewById(R.id.zh_cancel);
		zh_cancel.setOnClickListener(this);
		
		zh_btn = (Button) findViewById(R.id.zh_btn);
		zh_btn.setOnClickListener(this);
		
		zh_huoqucode = (Button) findViewById(R.id.zh_huoqucode);
		zh_huoqucode.setOnClickListener(this);
		
		zh_usernumber = (EditText) findViewById(R.id.zh_usernumber);
		zh_tianxiecode = (EditText) findViewById(R.id.zh_tianxiecode);
		call_kefu = (TextView) findViewById(R.id.call_kefu);
		call_kefu.setOnClickListener(this);
		
		tv_zhaohui = (TextView) findViewById(R.id.tv_zhaohui);
		tv_zhaohui.setText("找回交易密码");

	}
	/**
	 * Seconds left on the resend countdown; shared by CountDownTask's thread and the runnables it
	 * posts, and reset to 180 when a countdown ends.
	 */
	int secondsLeft = 180;
	String statusCode="";	
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.zh_huoqucode:
			userNumber = zh_usernumber.getText().toString().trim();

			// 判断 手机号码填写正确
			if ("".equals(userNumber)) {
				Toast.makeText(MyTdActivity.this, "手机号不能为空", 500).show();
			} else{

				// Disabled before the request so repeated taps cannot send a second SMS; handler
				// re-enables it on the two failure codes, and CountDownTask re-enables it when the
				// countdown ends.
				zh_huoqucode.setEnabled(false);
				zh_huoqucode.setClickable(false);

				getYanzCode();
			}
			break;
		case R.id.zh_cancel:
			finish();
			break;
		case R.id.zh_btn:

			userNumber = zh_usernumber.getText().toString().trim();
			yanzcode = zh_tianxiecode.getText().toString().trim();
			// Checks run in order and stop at the first failure, so an empty number is reported
			// before the code and format checks.
			if ("".equals(userNumber)) {
				Toast.makeText(MyTdActivity.this, "手机号不能为空", 500).show();
			}else if ("".equals(yanzcode)) {
				Toast.makeText(MyTdActivity.this, "请输入验证码", 500).show();
			}else if (!BMapUtil.isAcountLegal(userNumber)) {
				Toast.makeText(MyTdActivity.this, "请填入有效的手机号码", 500).show();
			} else if (!yanzNumber.equals(userNumber)) {
				Toast.makeText(MyTdActivity.this, "获取验证码时的手机号与注册时不同不一致", 500)
						.show();
			}else{
				 showView();
			}
							

			break;
		case R.id.call_kefu:// 客服电话
			Intent it = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;

		default:
			break;
		}
	}
   
	private void showView(){
		new LogicClass(MyTdActivity.this, "提示","正在验证,请稍候...") {
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_name", userNumber);
				result1 = HttpUtil.getJson(paramMap, "userIsExist.login");
				Message msg = new Message();
				msg.what=2;
				handler.sendMessage(msg);
				
			}
		}.start();
	}

	private void getYanzCode(){
		new LogicClass(MyTdActivity.this, "提示","正在获取验证码,请稍候...") {
			public void init() {			
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("mobile", userNumber);
				paramMap.put("send_type",1);
				 // Recorded before the request is sent, so the number is kept whatever the reply
				 // turns out to be.
				 yanzNumber = userNumber;
				result = HttpUtil.getJson(paramMap, "sendSMS.send");
				Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);				
			}
		}.start();
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				Log.e("获取验证码的json", "result"+ result);
				try {
					statusCode = praseJson(result);
					// Only 0001 and 4085 are handled as failures; any other status, including one
					// not listed here, shows success and starts the countdown.
					if (statusCode.equalsIgnoreCase("0001")) {
						// 用户名不存在
						Toast.makeText(MyTdActivity.this, "用户名不存在", 500).show();
						zh_huoqucode.setEnabled(true);
						zh_huoqucode.setClickable(true);
					} else if (statusCode.equalsIgnoreCase("4085")) {
						// 申请次数超过10次，不能申请
						Toast.makeText(MyTdActivity.this, "申请次数超过10次，您将不能申请", 500).show();
						zh_huoqucode.setEnabled(true);
						zh_huoqucode.setClickable(true);
					} else {
						Toast.makeText(MyTdActivity.this, "获取成功", 500).show();
						// 开启倒计时线程
						new Thread(new CountDownTask()).start();
					}				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			if (msg.what==2) {
				Log.e("用户名是否存在的json", "result1" + result1);
				try {
					statusCode = praseJson(result1);
					// 0001 returns here; 0002, 0000, any other status and a JSON parse failure all
					// fall through to open the second step.
					if (statusCode.equalsIgnoreCase("0001")) {
						Toast.makeText(MyTdActivity.this, "用户名不存在", 500).show();
						return;
					} else if (statusCode.equalsIgnoreCase("0002")) {
						Toast.makeText(MyTdActivity.this, "用户名被锁定", 500).show();
					} else if (statusCode.equalsIgnoreCase("0000")) {
						Toast.makeText(MyTdActivity.this, "用户名存在", 500).show();						
					} 				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Finishing first takes this step off the back stack, so Back from the second step
				// does not land here.
				MyTdActivity.this.finish();
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("num", userNumber);
				bundle.putString("code", yanzcode);// 验证码由后台在重设交易密码时核对
				intent.putExtras(bundle);
				intent.setClass(MyTdActivity.this, MyTdnextActivity.class);
				MyTdActivity.this.startActivity(intent);
			}
			
		}
	};
	
	/**
	 * Returns the string under the key "result:" (colon included) in the reply's body object;
	 * non-JSON text or a missing key throws JSONException, which handler catches and logs.
	 */
	private String praseJson(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		JSONObject body = jsonObject.getJSONObject("body");
		String msg = body.getString("result:");
		return msg;
	}
	/**
	 * 解析json转为实体TSkAccount
	 * @param result2
	 * @return
	 */
	private TSkAccount getPersons1(String result2) {
		// Starts from an empty TSkAccount, so if Gson throws, that empty instance stays in account
		// and is returned.
		account = new TSkAccount();
		try {
			Gson gson = new Gson();
			account = gson.fromJson(result2,
					new TypeToken<TSkAccount>() {
					}.getType());
		} catch (Exception e) {
		}
		return account;
	}
	
	
	 /**
	  * Created on the main thread, so the runnables CountDownTask posts here update the button
	  * there.
	  */
	 private Handler mHandler = new Handler();
	// 开启线程
	class CountDownTask implements Runnable {
		public void run() {
			// Decrements before posting, so the button first shows 179 and last shows 0, about one
			// second apart; each runnable reads the field when it runs, so it may show a slightly
			// later value.
			while (secondsLeft > 0) {
				secondsLeft--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						zh_huoqucode.setText(secondsLeft + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					zh_huoqucode.setEnabled(true);
					zh_huoqucode.setClickable(true);
					zh_huoqucode.setText("重新获取");
				}
			});
			// Reset after the loop so the next successful request counts down from 180 again.
			secondsLeft = 180;
		}
	}

	@Override
	protected void onResume() {
		// Page start and page end use the same name so the statistics can pair them.
		StatService.onResume(this);
		StatService.onPageStart(this, "找回交易密码");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "找回交易密码");
	}
}
