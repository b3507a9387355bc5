/*
 * Lets the user move the stored account to a new mobile number, in two server requests. Tapping
 * the code button sends the new number to "sendSMS.send" inside a LogicClass, and the reply comes
 * back through handler as message 1; unless the status is "0003" or "4085", a CountDownTask thread
 * then counts the button down from 60. Tapping confirm checks the inputs locally, then posts the
 * password, new number and typed code to "updUserTel.upd", and the reply is handled as message 2.
 * Fields such as setnewphone1, loginpw, yanzcode, result and result1 are written before each
 * request and read later by the LogicClass body and by handler.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.BMapUtil;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号界面
 * 
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener {
	/** 登录密码 **/
	private EditText et_loginpw;
	/** 新手机号 **/
	private EditText et_setnewphone1;
	/** 确认手机号 **/
	private EditText et_setnewphone2;
	/** 点击获取验证码 **/
	private Button zh_huoqucode;
	/** 填写验证码 **/
	private EditText zh_tianxiecode;
	/** 返回 **/
	private RelativeLayout rl_back;
	/** 确定 **/
	private Button btn_go;
	/**
	 * Raw JSON replies: result holds the code-request reply and result1 the change-request reply;
	 * each is written inside a LogicClass and read by handler once the matching message arrives.
	 */
	private String result = "";
	private String result1 = "";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String setnewphone1;
	private String setnewphone2;
	private String loginpw;
	/**
	 * The number the last code was requested for, recorded in getYanzCode; confirm compares it
	 * with the number being submitted.
	 */
	private String yanzNumber;
	/**账户类型**/
	private int flag;
	/**
	 * Lets the CountDownTask thread post button updates back to the main thread, where views must
	 * be changed.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Seconds left on the resend countdown: CountDownTask lowers it and sets it back to 60 when it
	 * finishes.
	 */
	int countdown = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_changephone);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		editor = shared.edit();
		// -1 when never stored; after a successful change, 1 opens EmpHomeActivity and any other
		// value, including -1, opens CarHomeActivity.
		flag = shared.getInt("account_type",-1);
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// 登录密码
		et_loginpw = (EditText) findViewById(R.id.et_loginpw);
		// 新手机号
		et_setnewphone1 = (EditText) findViewById(R.id.et_setnewphone1);
		// 确认手机号
		et_setnewphone2 = (EditText) findViewById(R.id.et_setnewphone2);
		// 填写验证码
		zh_tianxiecode = (EditText) findViewById(R.id.zh_tianxiecode);
		// 获取验证码
		zh_huoqucode = (Button) findViewById(R.id.zh_huoqucode);
		zh_huoqucode.setOnClickListener(this);
		// 确定
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.rl_back:
			finish();
			break;
		// 获取验证码
		case R.id.zh_huoqucode:
			setnewphone1 = et_setnewphone1.getText().toString().trim();
			if ("".equals(setnewphone1)) {
				Toast.makeText(this, "请输入新手机号", 500).show();
				break;
			} else {
				// The button is disabled before the request so repeated taps cannot ask for
				// several codes; handler turns it back on for "0003"/"4085", and CountDownTask
				// turns it back on when the countdown ends.
				zh_huoqucode.setEnabled(false);
				zh_huoqucode.setClickable(false);
			}
			getYanzCode();
			break;
		case R.id.btn_go:
			loginpw = et_loginpw.getText().toString().trim();
			setnewphone1 = et_setnewphone1.getText().toString().trim();
			setnewphone2 = et_setnewphone2.getText().toString().trim();
			yanzcode = zh_tianxiecode.getText().toString().trim();
			
			// Checks run in order, and the first failing one shows its toast and breaks, so only
			// one message appears; e.g. an empty password with mismatched numbers shows only the
			// password prompt.
			if ("".equals(loginpw)) {
				Toast.makeText(this, "请输入登录密码", 500).show();
				break;
			}
			if ("".equals(setnewphone1)) {
				Toast.makeText(this, "请输入新手机号", 500).show();
				break;
			}
			if (!BMapUtil.isAcountLegal(setnewphone1)) {
				Toast.makeText(this, "请填入有效的手机号码", 500).show();
				break;
			}
			if ("".equals(setnewphone2)) {
				Toast.makeText(this, "请输入确认手机号", 500).show();
				break;
			}
			if ("".equals(yanzcode)) {
				Toast.makeText(this, "请输入验证码", 500).show();
				break;
			}
			if (!setnewphone1.equals(setnewphone2)) {
				Toast.makeText(this, "新手机号和确认手机号不一致", 500).show();
				break;
			}
			// Rejects a submit where the new-number field was edited after the code was requested,
			// e.g. a code asked for one number and another number typed before confirming.
			if(!yanzNumber.equals(setnewphone1)){
				Toast.makeText(this, "获取验证码时的手机号与提交时不一致", 500).show();
				break;
			}
			
			showView();
			break;
		default:
			break;
		}
	}

	/**
	 * 访问服务器,上传数据并拿到数据进行判断显示
	 */
	private void showView() {
		// init() builds the change request from the stored account name and the checked fields,
		// and hands the reply to handler as message 2.
		new LogicClass(this,"提示","正在努力,请稍候...") {
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_name", shared.getString("accountName", ""));
				paramMap.put("new_telphone", setnewphone1);
				paramMap.put("account_password", loginpw);
				// The code is sent as typed; the server does the comparison, and a reply of "4"
				// means it did not match.
				paramMap.put("code", yanzcode);// 验证码由后台核对
				result1 = HttpUtil.getJson(paramMap, "updUserTel.upd");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**填写的验证码**/
	private String yanzcode;

	private void getYanzCode() {
		new LogicClass(this,"提示","正在获取验证码,请稍候...") {
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("mobile", setnewphone1);
				paramMap.put("send_type", 0);
				// Recorded when the request is made, not from the reply, so it is set even when
				// the server refuses to send a code.
				yanzNumber = setnewphone1;
				result = HttpUtil.getJson(paramMap, "sendSMS.send");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Ticks once per second on its own thread, posting the remaining count to the button (59, 58,
	 * ... 0), then re-enables the button with the retry text and sets countdown back to 60 for the
	 * next request.
	 */
	class CountDownTask implements Runnable {
        public void run() {
            while (countdown > 0) {
                countdown--;
                // The posted runnable reads countdown when it runs, not when it was posted, so the
                // shown value can already be one lower.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	zh_huoqucode.setText(countdown + "");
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
            countdown = 60;
        }
	}
	private String st = "";
	/**
	 * Dispatches on msg.what: 1 carries the code-request reply in result and 2 carries the change
	 * reply in result1.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 响应中只有获取的结果，验证码由后台核对
				Log.e("获取验证码的json","result");
				try {
					st = praseJson(result);
					// Only "0003" and "4085" re-enable the button at once; every other status,
					// including unknown ones, is shown as success and starts the countdown.
					if (st.equalsIgnoreCase("0003")) {
						Toast.makeText(ChangePhoneActivity.this,"用户名已注册，请您直接登陆",500).show();
						zh_huoqucode.setEnabled(true);
						zh_huoqucode.setClickable(true);
					}
					else if (st.equalsIgnoreCase("4085")) {
						Toast.makeText(ChangePhoneActivity.this,"申请次数超过10次，您将不能申请",500).show();
						zh_huoqucode.setEnabled(true);
						zh_huoqucode.setClickable(true);
					} else{
						Toast.makeText(ChangePhoneActivity.this,"获取成功",500).show();
						new Thread(new CountDownTask()).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (msg.what == 2) {
				Log.e("更改手机号提交的json","result1" + result1);
				try {
					String sttr = praseJson1(result1);
					// On "0", the stored account name becomes the new number and classFlag is set
					// to 3 before this screen closes and the home screen chosen by flag opens; "1"
					// to "4" each show a toast and keep the screen open, and any other value shows
					// nothing.
					if (sttr.equalsIgnoreCase("0")) {
						Toast.makeText(ChangePhoneActivity.this,"更改成功",500).show();
						editor.putString("accountName", setnewphone1);
						editor.putInt("classFlag", 3);
						editor.commit();
						finish();
						Intent intent = new Intent();
						if(flag == 1){
							intent.setClass(ChangePhoneActivity.this, EmpHomeActivity.class);
						}else{
							intent.setClass(ChangePhoneActivity.this, CarHomeActivity.class);
						}
						startActivity(intent);
					} else if (sttr.equalsIgnoreCase("1")) {
						Toast.makeText(ChangePhoneActivity.this,"更改失败",500).show();
					} else if (sttr.equalsIgnoreCase("2")) {
						Toast.makeText(ChangePhoneActivity.this,"密码不正确",500).show();
					} else if (sttr.equalsIgnoreCase("3")) {
						Toast.makeText(ChangePhoneActivity.this,"系统异常",500).show();
					} else if (sttr.equalsIgnoreCase("4")) {
						Toast.makeText(ChangePhoneActivity.this,"验证码不一致",500).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Reads the status string under "body" for the code reply, using the key exactly as written
	 * with its trailing colon; praseJson1 reads the plain "result" key for the change reply.
	 */
	private String praseJson(String result) throws JSONException {
		String state = "";
		JSONObject jsonObject = new JSONObject(result);
		JSONObject obj1 = jsonObject.getJSONObject("body");
		state = obj1.getString("result:");
		return state;
	}
	private String praseJson1(String result) throws JSONException {
		String state = "";
		JSONObject jsonObject = new JSONObject(result);
		JSONObject obj1 = jsonObject.getJSONObject("body");
		state = obj1.getString("result");
		return state;
	}
	@Override
	protected void onResume() {
		// StatService times this page as "更改手机号", starting on resume and ending on pause.
		StatService.onResume(this);
		StatService.onPageStart(this, "更改手机号");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "更改手机号");
	}

}
