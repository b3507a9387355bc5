/*
 * Registers an account by phone number: the user requests an SMS code, then submits the phone
 * number, the password twice and the code. Each server call runs in a LogicClass init() override.
 * It stores the raw reply in result or result1 and sends message 1 or 2 to handler, which parses
 * the reply and updates the screen. Requesting a code records the number in yanzNumber, and the
 * later submission must use that same number. On status 0000 the returned account fields go into
 * the "dranozo" preferences and HuoRegisterSuccessActivity starts.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dranozo.zdwl.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class EmpRegisterActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "EmpRegisterActivity";
	private EditText evRegisterTelenum, evRegisterPwd, ev_register_pwd1,
			evRegisteridentIfyingCode;
	private int invitationCode = 0;// 邀请码
	private RelativeLayout tvRegisterCancel;
	private Button tvRegisterNext,tv_register_identifying_code;
	private  CheckBox checkbox;
	private  TextView xieyi;
	private int registerType = 0;
	/**
	 * Raw JSON reply of sendSMS.send, written in getYanzCode and read when handler gets message 1.
	 */
	private  String  result="";
	/**
	 * Raw JSON reply of userRegister.reg, written in showsView and read when handler gets message
	 * 2.
	 */
	private  String  result1="";
	/**
	 * CountDownTask posts through this handler so its button updates run on the thread that
	 * created the activity.
	 */
	private Handler mHandler = new Handler();
	private String  aginrepwd,telnumber,yanzCode,repwd;
	private  TSkAccount account;//注册返回的账户信息
	private Dialog dialog;
	private WebView er_webview;
	private  SharedPreferences shared;
	private  SharedPreferences.Editor editor;
	/**
	 * Seconds left before the code button is enabled again; CountDownTask lowers it once per
	 * second and sets it back to 180 when it reaches 0.
	 */
	int countdown=180;
	String st="";//获取验证码的结果（验证码由后台核对）
	private  String yanzNumber,zhuceStatus;//获取验证码时的手机号
	/**
	 * Kept so onClick can size the agreement dialog as a fraction of the screen.
	 */
	private  int screenW, screenH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_emp_register);
		// 获得模拟器或设备屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		// 获取组件
		tvRegisterCancel = (RelativeLayout) this
				.findViewById(R.id.tv_register_cancel);
		evRegisterTelenum = (EditText) this
				.findViewById(R.id.ev_register_telenum);
		evRegisterPwd = (EditText) this.findViewById(R.id.ev_register_pwd);
		ev_register_pwd1 = (EditText) this.findViewById(R.id.ev_register_pwd1);
		evRegisteridentIfyingCode = (EditText) this.findViewById(R.id.ev_register_identifying_code);
		tv_register_identifying_code=(Button) this.findViewById(R.id.tv_register_identifying_code);
		tv_register_identifying_code.setOnClickListener(this);
		tvRegisterNext = (Button) this.findViewById(R.id.tv_register_next);
		// Next stays disabled and grey until the agreement checkbox is ticked, which the
		// cb_checkbox branch of onClick handles.
		tvRegisterNext.setEnabled(false);
		tvRegisterNext.setBackgroundResource(R.drawable.bt_hui_bg);
		// 添加事件监听
		tvRegisterCancel.setOnClickListener(this);
		tvRegisterNext.setOnClickListener(this);
		checkbox=(CheckBox) this.findViewById(R.id.cb_checkbox);
		checkbox.setOnClickListener(this);
		xieyi=(TextView) this.findViewById(R.id.tv_xieyi);
		xieyi.setText(Html.fromHtml("<u>（只点网络协议）</u>"));
		xieyi.setOnClickListener(this);
		// The editor is kept as a field because handler writes the account fields through it after
		// a successful registration.
		shared=getSharedPreferences("dranozo",MODE_PRIVATE);
		editor=shared.edit();
	}
	/**
	 * Runs on the main thread and picks its work by msg.what: 1 handles the SMS-code reply and 2
	 * handles the registration reply.
	 */
	final Handler handler = new Handler() {
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            if (msg.what == 1) {  
            	Log.e("获取验证码的json","result"+result);
            	try {
					st=praseJson(result);
					// On 0003 or 4085 the code button is enabled again so the user can retry; any
					// other status counts as success and leaves the button disabled until
					// CountDownTask finishes.
					if(st.equalsIgnoreCase("0003"))
					{
						Toast.makeText(EmpRegisterActivity.this, "用户名已存在", 500).show();
						tv_register_identifying_code.setEnabled(true);
						tv_register_identifying_code.setClickable(true);
					}
					else if (st.equalsIgnoreCase("4085"))
					{
						Toast.makeText(EmpRegisterActivity.this, "申请次数超过10次，您将不能申请", 500).show();
						tv_register_identifying_code.setEnabled(true);
						tv_register_identifying_code.setClickable(true);
					}
					
					else{
						Toast.makeText(EmpRegisterActivity.this, "获取成功", 500).show();
						new Thread(new CountDownTask()).start();
					}
					
				} catch (JSONException e) {

					e.printStackTrace();
				}
            } 
            if (msg.what == 2) {
            	Log.e("货主注册的json","result1"+result1);
            	try {
					// The body's "result" value is itself account JSON, which getPersons1 maps to
					// a TSkAccount whose login_status decides the outcome.
					String str=praseJson1(result1);
					TSkAccount userBean= getPersons1(str);
					zhuceStatus=userBean.getLogin_status();
					// A status other than 0003, 0005 or 0000 shows no message and stays on this
					// screen.
					if("0003".equalsIgnoreCase(zhuceStatus))
					{
						Toast.makeText(EmpRegisterActivity.this, "用户已经存在", 500).show();
					}
					else if("0005".equalsIgnoreCase(zhuceStatus))
					{
						Toast.makeText(EmpRegisterActivity.this, "验证码不一致", 500).show();
					}
					else if("0000".equalsIgnoreCase(zhuceStatus))
					{

						Toast.makeText(EmpRegisterActivity.this, "注册成功", 500).show();
						editor.putInt("account_type", userBean.getAccountType());
						editor.putLong("AccountId", userBean.getAccountId());
						editor.putInt("is_auth", userBean.getIs_auth());
						editor.putString("accountName", userBean.getAccountName());
						editor.putString("trading_password", TextUtils.isEmpty(userBean.getTrading_password()) ? "" : "1");// 只记下是否已设交易密码，密码由后台核对
						editor.putString("nickName", userBean.getNickName());
						editor.putString("aiRealName", userBean.getAiRealName());
						// commit() writes synchronously, so the values are already stored when the
						// success activity starts.
						editor.commit();

						Intent intent = new Intent();
						intent.setClass(EmpRegisterActivity.this, HuoRegisterSuccessActivity.class);
						startActivity(intent);

					
					}
					
				} catch (JSONException e) {

					e.printStackTrace();
				}
            }
        }
	};

	/**
	 * The agreement dialog is built before the switch on every click, so the sizing code after the
	 * switch always has a dialog; only the tv_xieyi branch shows it.
	 */
	@Override
	public void onClick(View v) {
		// 打开注册协议dialog
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_setxieyi,
				null);
		er_webview = (WebView) view.findViewById(R.id.er_webview);
		er_webview.loadUrl("file:///android_asset/xieyi.html");

		// 声明WebViewClient对象
		er_webview.setWebViewClient(new HelloWebViewClient());
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		switch (v.getId()) {

		case R.id.tv_register_cancel:
			this.finish();
			break;

		case R.id.tv_register_next:
		    // Stored in fields rather than locals because the init() override in showsView reads
		    // telnumber, repwd and yanzCode.
		    telnumber = evRegisterTelenum.getText().toString().trim();
			
		    repwd = evRegisterPwd.getText().toString().trim();
			aginrepwd = ev_register_pwd1.getText().toString().trim();
			yanzCode=evRegisteridentIfyingCode.getText().toString().trim();

			// Checks run in order, and the first one that fails shows its message and returns,
			// which also skips the dialog sizing at the end.
			if ("".equals(telnumber)) {
				Toast.makeText(this, "手机号不能为空", 500).show();
				return;
			}
			if ("".equals(repwd)) {
				Toast.makeText(this, "密码不能为空", 500).show();
				return;
			}
			if ("".equals(aginrepwd)) {
				Toast.makeText(this, "确认密码不能为空", 500).show();
				return;
			}
			if ("".equals(yanzCode)) {
				Toast.makeText(this, "验证码不能为空", 500).show();
				return;
			}
			if (!StringUtil.checkMobilephone(telnumber)) {
				Toast.makeText(this, "请填入有效的手机号码", 500).show();
				return;
			}
			if (!BMapUtil.isPwdLegal(repwd)||!BMapUtil.isPwdLegal(aginrepwd)) {
				Toast.makeText(this, "请输入正确的密码 6-16位", 500).show();
				return;
			}
			if (!repwd.equals(aginrepwd)) {
				Toast.makeText(this, "两次输入的密码不一致", 500).show();
				return;
			}
			// The number must match the one used for the last code request; for example,
			// requesting a code for one number and then editing the field is rejected here.
			if (!yanzNumber.equals(telnumber)) {
				Toast.makeText(this, "获取验证码时的手机号与注册时不同不一致", 500).show();
				return;
			}
			showsView();
			break;
		case R.id.tv_register_identifying_code:
			 telnumber = evRegisterTelenum.getText().toString().trim();
			if ("".equals(telnumber)) {
				Toast.makeText(this, "手机号不能为空", 500).show();
				return;
			}
			if (!"".equals(telnumber)&&!StringUtil.checkMobilephone(telnumber)) {
				Toast.makeText(this, "请输入有效的手机号", 500).show();
				return;
			}
			// Disabled while a request is pending; handler enables it again on an error status,
			// and CountDownTask enables it after a success.
			tv_register_identifying_code.setEnabled(false);
			tv_register_identifying_code.setClickable(false);
			getYanzCode();
			break;
		// Mirrors the checkbox into flag and into Next's enabled state and background.
		case R.id.cb_checkbox:
			if(checkbox.isChecked())
			{
				flag=true;
				tvRegisterNext.setEnabled(flag);
				tvRegisterNext.setBackgroundResource(R.drawable.bt_bg);
				
			}
			else
			{
				flag=false;
				tvRegisterNext.setEnabled(flag);
				tvRegisterNext.setBackgroundResource(R.drawable.bt_hui_bg);
			}
			break;
		case R.id.tv_xieyi:
			dialog.show();
			break;
	
		}
		// Sizes the dialog to 90% of the screen width and 70% of its height; for example, a
		// 1080x1920 screen gives 972x1344.
		Window dialogWindow = dialog.getWindow(); 
		  WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		  lp.width = (int)(screenW * 0.9); // 宽度 
		  lp.height = (int)(screenH * 0.7); 
		  
		 
		 
		  dialog.getWindow().setAttributes(lp);
	}
	 boolean flag=false;
	/**
	 * 提交注册
	 */
	private void showsView() {
		// Sends the registration with account_type fixed at 1 and Invitation_code fixed at "0".
		new LogicClass(this, "提示", "正在注册,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_name", telnumber);
				paramMap.put("account_password", repwd);
				paramMap.put("account_type", 1);
				paramMap.put("Invitation_code", "0");
				paramMap.put("code", yanzCode);// 验证码由后台核对
				
				// result1 is assigned before the message is sent, so handler always reads this
				// reply.
				result1 = HttpUtil.getJson(paramMap, "userRegister.reg");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}
	private void getYanzCode(){
		new LogicClass(this, "提示", "正在获取验证码,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("mobile", telnumber);
				paramMap.put("send_type", 0);
				// Records the number at the moment of the request so that onClick can compare it
				// with the number entered when registering.
				yanzNumber=telnumber;//手机号
				result = HttpUtil.getJson(paramMap, "sendSMS.send");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Returns the string stored under the literal key "result:" inside "body"; a missing key
	 * throws JSONException, which handler catches and prints.
	 */
	private	String praseJson(String json) throws JSONException{
	
		JSONObject obj=null;
		String result="";
		obj=new JSONObject(json);
		obj=obj.getJSONObject("body");
		result=obj.getString("result:");
		
		return result;
	}
	/**
	 * Same as praseJson but reads the key "result" from "body".
	 */
	private String praseJson1(String json) throws JSONException{
			
			JSONObject obj=null;
			String result="";
			obj=new JSONObject(json);
			obj=obj.getJSONObject("body");
			result=obj.getString("result");
			
			return result;
	}
	/**
	 * If Gson throws, the empty TSkAccount created first is returned, so its status matches none
	 * of the codes handler checks.
	 */
	private  TSkAccount getPersons1(String result) {
	
		account = new TSkAccount();
		try {
			Gson gson = new Gson();  
			
			 account = gson.fromJson(result,new TypeToken<TSkAccount>() {}.getType());  
					
				
		} catch (Exception e) {
		}
		return account;
	}
	// 倒计时
			class CountDownTask implements Runnable {
				@Override
				public void run() {
					// Starting at 180, this loop posts each new value and then sleeps one second,
					// so the button counts down for about three minutes.
					while (countdown > 0) {
						countdown--;
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								tv_register_identifying_code.setText(countdown + "");
							}
						});

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the loop, the button is enabled again and its label changes to a retry
					// prompt.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							tv_register_identifying_code.setEnabled(true);
							tv_register_identifying_code.setClickable(true);
							tv_register_identifying_code.setText("重新获取");
						}
					});
					// Reset so that the next successful request counts down from 180 again.
					countdown=180;
				}

			}
		
			 
			/**
			 * Loads each requested URL in the same WebView and returns true, so navigation stays
			 * inside the dialog.
			 */
			private class HelloWebViewClient extends WebViewClient {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			}
	@Override
	protected void onResume() {
		// Marks the start of the "货主注册" page for StatService; onPause marks its end.
		StatService.onResume(this);
		StatService.onPageStart(this, "货主注册");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "货主注册");
	}
}
