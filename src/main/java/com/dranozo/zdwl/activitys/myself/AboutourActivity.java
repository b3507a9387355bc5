/*
 * About screen that shows the installed versionName, opens the service agreement and about-us
 * pages, and checks the server for a newer version. Tapping the check row calls getBanben. It
 * sends "findVersion.get" from LogicClass's init(), stores the raw reply in result and posts
 * what=1 to a handler made for that request. The handler turns "body.Object" into a Common with
 * parseJson and passes it to checkUpdate. checkUpdate compares the versions and shows either an
 * optional or a forced update dialog, or a toast when they match.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dranozo.engine.data.common.Common;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.UpdateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutourActivity extends Activity implements View.OnClickListener {

	
	private ImageView pl_back;
	private ImageView ao_image;
	private TextView ao_banben;
	private AlertDialog dialog;
	/**
	 * Written by the request in getBanben and read by its handler; parseJson returns null while it
	 * is still empty.
	 */
	private String result = "";
	
	private RelativeLayout rl_service;
	private RelativeLayout rl_aboutus;
	private RelativeLayout rl_jiancha;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_aboutour);
		pl_back = (ImageView) findViewById(R.id.pl_back);
		pl_back.setOnClickListener(this);
		
		rl_service = (RelativeLayout) findViewById(R.id.rl_service);
		rl_service.setOnClickListener(this);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		rl_aboutus.setOnClickListener(this);
		
		ao_banben = (TextView) findViewById(R.id.ao_banben);
		ao_image = (ImageView) findViewById(R.id.ao_image);
		rl_jiancha = (RelativeLayout) findViewById(R.id.rl_jiancha);
		rl_jiancha.setOnClickListener(this);
		
        //获取当前版本号
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        String version = info.versionName;
        ao_banben.setText(version);
	}
	private void getBanben() {
		// new一个Handler 来给子线程调用主线程的UI
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						
						if (msg.what == 1) {
							Common common = parseJson(result);
							if (common != null) {
								try {
								if(!common.equals("")){
									checkUpdate(common);
									}
								} catch (PackageManager.NameNotFoundException e) {
									
									e.printStackTrace();
								}
								
							}
						}
						
					}
				};
				new LogicClass(this, "提示", "正在努力,请稍候...") {
					@Override
					public void init() {
						Message msg = new Message();
						Map<String, Object> paramMap = new HashMap<String, Object>();
						paramMap.put("platform", 10);
						result = HttpUtil.getJson(paramMap, "findVersion.get");
						
						// Posted even when the reply is empty, in which case parseJson returns
						// null and no dialog or toast appears.
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}.start();
	}
	
	

	
	private Common parseJson(String result2) {
		
		// Returns null for empty or null input, and also when "body" or "Object" is missing,
		// because JSONObject throws JSONException there and it is caught.
		if(!"".equals(result2)&&result2!=null){
			 try {
				JSONObject result_json=new JSONObject(result2);
				JSONObject body_json=result_json.getJSONObject("body");
				// getString returns the "Object" value as text, which Gson then maps onto Common.
				String object=body_json.getString("Object");
				Gson gson=new Gson();
				Common common=gson.fromJson(object, Common.class);
				return common;
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}
		return null;
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.pl_back:
			finish();
			break;
		case R.id.rl_service:
			Intent intent = new Intent();
			intent.setClass(this, ServiceXieyiActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_aboutus:
			Intent intent1 = new Intent();
			intent1.setClass(this, OurselfActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_jiancha:
			getBanben();
			
			break;
			

		default:
			break;
		}
		
	}
	/**
	 * 提示用户更新的弹出框
	 * @param common
	 * @throws PackageManager.NameNotFoundException
	 */
	private void checkUpdate(Common common) throws PackageManager.NameNotFoundException
	{
		//首先取得应用的版本号
		PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        String version = info.versionName;
        
		// Any difference counts, case ignored: installed "1.2.0" against server "1.2.0" gives the
		// toast, while "1.2.1" or even "1.1.0" opens a dialog; getNcolumn2() of 0 picks the
		// optional dialog, any other value the forced one.
		if(!version.equalsIgnoreCase(common.getColumn1()))
		{
			
	       //非强制更新
		    if(common.getNcolumn2()==0){
	           
			   // The value from getColumn2() is handed to UpdateManager, which runs when the user
			   // picks upgrade.
			   final UpdateManager mUpdateManager=new UpdateManager(this,common.getColumn2());
	
			   AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
			   View layout=getLayoutInflater().inflate(R.layout.check_update, null);
			   TextView mTextView=(TextView) layout.findViewById(R.id.update_txt);
			   Button quxiao = (Button)layout.findViewById(R.id.cu_quxiao);
			   Button shengji = (Button) layout.findViewById(R.id.cu_shengji);
			   
			   // The listeners read the dialog field when clicked, so the show() result assigned
			   // below is the one they dismiss.
			   dialog = builder.create();
			   builder.setView(layout);
			   // Back or an outside tap cannot close the dialog; only its buttons can.
			   builder.setCancelable(false);
			   
			   mTextView.setText("检查到新版本,请更新!");
			   shengji.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						
						// false here and true in the forced branch tell checkUpdateInfo which kind
						// of update this is.
						mUpdateManager.checkUpdateInfo(AboutourActivity.this,false);
						dialog.dismiss();
					}
				});
			   quxiao.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
			   dialog = builder.show();
		   }else{
				/**
				 * 
				 * 强制更新
				 */
			   final UpdateManager mUpdateManager=new UpdateManager(this,common.getColumn2());
		    		 AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
					 View layout=getLayoutInflater().inflate(R.layout.check_update, null);
					 dialog = builder.create();
					 
					 LinearLayout cu_qiangzhi = (LinearLayout)layout.findViewById(R.id.cu_qiangzhi);
					 LinearLayout cu_feiqiangzhi = (LinearLayout) layout.findViewById(R.id.cu_feiqiangzhi);
					 // Shows the forced block and hides the optional one, leaving only the
					 // cu_shengji1 upgrade button with no way to cancel.
					 cu_qiangzhi.setVisibility(View.VISIBLE);
					 cu_feiqiangzhi.setVisibility(View.GONE);
					 TextView mTextView=(TextView) layout.findViewById(R.id.update_txt);
					 Button shengji = (Button) layout.findViewById(R.id.cu_shengji1);
					 
					 builder.setView(layout);
					 builder.setCancelable(false);
					 mTextView.setText("检查到新版本,请更新!");
					 shengji.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							mUpdateManager.checkUpdateInfo(AboutourActivity.this,true);
							dialog.dismiss();
						}
					});
					 dialog = builder.show();
		   }
	       
		}else{
			Toast.makeText(this, "当前已是最新版本", 500).show();
		}
	}	

	/** 页面轨迹 */
	@Override
	protected void onResume() {
		// 在start和end中间 写上您要统计的页面名称（开发者自己定义，可读性强的名称）
		StatService.onResume(this);
		// Paired with onPageEnd in onPause under the same page name, so Baidu statistics can time
		// the visit.
		StatService.onPageStart(this, "关于我们");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "关于我们");
	}
	
	@Override
    public void finish() {
        super.finish();
        // Applied after finish so the screen closes with the slide-right animation.
        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
	
}
