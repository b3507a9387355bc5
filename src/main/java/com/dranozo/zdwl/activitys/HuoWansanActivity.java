/*
 * Lets a shipper view and complete their profile. On creation it binds three input fields and runs
 * a LogicClass task that requests getShipperInfo.get, stores the raw reply in result1, and posts
 * message 2. The handler parses body.Object with Gson and pre-fills the fields. On submit, onClick
 * checks each field in a fixed order, and showView sends userShipperServicing.reg with the form
 * values and fixed region defaults. That reply lands in result and is posted as message 1. A
 * "0000" code then records perfectionDegree 1 and opens EmpHomeActivity.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.user.TSkAccountInfoShipper;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoWansanActivity extends Activity implements View.OnClickListener{
	private RelativeLayout ws_cancel;
	private Button ws_btn;
	private EditText ws_huoname,ws_danwei,ws_detiladdress;
	private String huoname,danwei,detiladdress;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private TSkAccountInfoShipper shipper;
    private TSkAccountInfoShipper account;
    /**
     * Raw reply of the registration call. It is written by the LogicClass task before message 1 is
     * posted and read only in the handler.
     */
    private String result = "";
    /**
     * Raw reply of the info lookup, paired with message 2 in the same way.
     */
    private String result1 = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		setContentView(R.layout.wansanselfmsg);
		shared = HuoWansanActivity.this.getSharedPreferences("dranozo", MODE_PRIVATE);
	     editor=shared.edit();
		ws_cancel = (RelativeLayout) findViewById(R.id.ws_cancel);
		ws_cancel.setOnClickListener(this);
		ws_btn = (Button) findViewById(R.id.ws_btn);
		ws_btn.setOnClickListener(this);
		ws_huoname =(EditText) findViewById(R.id.ws_huoname);
		ws_danwei =(EditText) findViewById(R.id.ws_danwei);
		ws_detiladdress =(EditText) findViewById(R.id.ws_detiladdress);
		getHuomasg();
	}
	private void getHuomasg(){
		new LogicClass(HuoWansanActivity.this, "提示", "正在获取,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// AccountId falls back to 0 when the preference is missing.
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				result1 = HttpUtil.getJson(paramMap, "getShipperInfo.get");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);	
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ws_cancel:
			finish();
			break;
		case R.id.ws_btn:
			huoname =ws_huoname.getText().toString().trim();
			danwei =ws_danwei.getText().toString().trim();
			detiladdress =ws_detiladdress.getText().toString().trim();
			// Checks stop at the first failure, which shows a toast. The order is: empty, length,
			// the isHuoName rule, the unit and address checks, then containsAny on all three.
			// Lengths are counted in chars after trim, so a 1-character name fails at the length
			// check before the pattern runs.
			if("".equals(huoname)){
				Toast.makeText(HuoWansanActivity.this, "货主姓名为空", 500).show();
			}else{
				if(huoname.length()<2||huoname.length()>8){
					Toast.makeText(HuoWansanActivity.this, "货主姓名只能在2-8个字符之间", 500).show();
				}else{
					if(!StringUtil.isHuoName(huoname)){
						Toast.makeText(HuoWansanActivity.this, "货主姓名只能2-8个汉字或3-8字母", 500).show();						
					}else{
						if("".equals(danwei)){
							Toast.makeText(HuoWansanActivity.this, "所属单位为空", 500).show();
						}else{
							if(danwei.length()<2||danwei.length()>120){
								Toast.makeText(HuoWansanActivity.this, "所属单位只能在2-120个字符之间", 500).show();
							}else{
								if("".equals(detiladdress)){
									Toast.makeText(HuoWansanActivity.this, "详细地址为空", 500).show();
								}else{
									if(detiladdress.length()<2||detiladdress.length()>128){
										Toast.makeText(HuoWansanActivity.this, "详细地址只能在2-128个字符之间", 500).show();
									}else{
										if(StringUtil.containsAny(huoname)){
											Toast.makeText(HuoWansanActivity.this, "货主姓名中存在非法字符，请修改", 500).show();
										}else{
											if(StringUtil.containsAny(danwei)){
												Toast.makeText(HuoWansanActivity.this, "所属单位中存在非法字符，请修改", 500).show();
											}else{
												if(StringUtil.containsAny(detiladdress)){
													Toast.makeText(HuoWansanActivity.this, "详细地址中存在非法字符，请修改", 500).show();
												}else{
														showView();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	private void showView() {
		new LogicClass(HuoWansanActivity.this, "提示", "正在获取,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Only the name, unit and address come from the form. The province, city, district
				// and street codes are always 0 and their names are empty. operUser is the stored
				// accountName, or an empty string if none.
				paramMap.put("operUser", shared.getString("accountName", ""));
				paramMap.put("accountId", shared.getLong("AccountId", 0));
			    paramMap.put("isUse", 1);
			    paramMap.put("cityName", "");
			    paramMap.put("street", 0);
			    paramMap.put("provinceName", "");
			    paramMap.put("streetName", "");
			    paramMap.put("city", 0);
			    paramMap.put("districtName", "");
			    paramMap.put("address", detiladdress);
			    paramMap.put("unitName", danwei);
			    paramMap.put("province", 0);
				paramMap.put("realName", huoname);
				paramMap.put("district", 0);
				result = HttpUtil.getJson(paramMap, "userShipperServicing.reg");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);	
			}
		}.start();
	}
	final Handler handler = new Handler() {
		private String st;
		private String str;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				   Log.e("完善个人信息的json","result"+result);
					try {
						str = praseJson(result);
						// "0000" is the success code, compared without case. On success the
						// profile is marked complete in the preferences and the home screen opens,
						// while this screen stays on the back stack.
						if (str.equalsIgnoreCase("0000")) {
							Toast.makeText(HuoWansanActivity.this, "完善操作成功", 500).show();
	                        editor.putInt("perfectionDegree",1);
	                        editor.commit();
	                        Intent intent=new Intent();
							intent.setClass(HuoWansanActivity.this, EmpHomeActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(HuoWansanActivity.this, "完善操作失败", 500).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			if (msg.what == 2) {
				   Log.e("货主基本信息的json","result1"+result1);
				    try {
						st = praseJson1(result1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If praseJson1 threw, st keeps its previous value, which is null on the first
					// message. Gson returns null for null input, so the fields are left untouched.
					shipper = getPersons1(st);
					if(shipper != null){
					ws_huoname.setText(shipper.getRealName());
					ws_danwei.setText(shipper.getUnitName());
					ws_detiladdress.setText(shipper.getAddress());
					}
					
			}
		}};
		/**
		 * Reads body.result as a string, so {"body":{"result":"0000"}} yields "0000". Throws
		 * JSONException if body or result is missing.
		 */
		private String praseJson(String json) throws JSONException{
			JSONObject obj=new JSONObject(json);
			 String body= obj.getJSONObject("body").getString("result");
			 return body;
		}
		/**
		 * Same as praseJson, but returns body.Object as JSON text for getPersons1 to map.
		 */
		private String praseJson1(String json) throws JSONException{
			JSONObject obj=new JSONObject(json);
			 String body= obj.getJSONObject("body").getString("Object");
			 return body;
		}
		/**
		 * Any Gson failure is swallowed. Malformed text therefore returns the empty instance
		 * created first rather than null, and the caller then fills the fields from its getters.
		 */
		public TSkAccountInfoShipper getPersons1(String result) {
			account = new TSkAccountInfoShipper();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<TSkAccountInfoShipper>() {
				}.getType();
				account = gson.fromJson(result, type);
			} catch (Exception e) {

			}
			return account;
		}
		@Override
		protected void onResume() {
				// Starts StatService timing under the same page name that onPause ends.
				StatService.onResume(this);
			StatService.onPageStart(this, "货主完善信息");
			super.onResume();
		}
		@Override
		protected void onPause() {
			super.onPause();
			StatService.onPause(this);
			StatService.onPageEnd(this, "货主完善信息");
		}
}
