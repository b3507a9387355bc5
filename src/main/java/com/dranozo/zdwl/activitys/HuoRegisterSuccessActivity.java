/*
 * After registration succeeds, this screen adds itself to MyApplication's activity list and offers
 * three tap targets. The cancel layout and the first button both close the screen and open
 * EmpHomeActivity. The second button opens HuoWansanActivity on top of it. The back key is
 * blocked, and onResume and onPause report page start and end to Baidu Mobile Stats.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.common.MyApplication;

public class HuoRegisterSuccessActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rs_cancel;
	private Button rs_btn,rs_btn1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		setContentView(R.layout.register_success);
		rs_btn=(Button) findViewById(R.id.rs_btn);
		rs_btn.setOnClickListener(this);
		rs_btn1=(Button) findViewById(R.id.rs_btn1);
		rs_btn1.setOnClickListener(this);
		rs_cancel = (RelativeLayout) findViewById(R.id.rs_cancel);
		rs_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish() only schedules closing, so the intent below still starts from this context.
		case R.id.rs_cancel:
			finish();
			Intent intent1=new Intent();
			intent1.setClass(HuoRegisterSuccessActivity.this, EmpHomeActivity.class);
			startActivity(intent1);
			break;
		case R.id.rs_btn:
			finish();
			Intent intent=new Intent();
			intent.setClass(HuoRegisterSuccessActivity.this, EmpHomeActivity.class);
			startActivity(intent);
			break;
		// The screen is not finished here, so backing out of HuoWansanActivity returns to it.
		case R.id.rs_btn1:
			Intent intent2=new Intent();
			intent2.setClass(HuoRegisterSuccessActivity.this, HuoWansanActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	    // Swallow the back key
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	            if (event.getAction() == KeyEvent.ACTION_DOWN
	                            && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	                    // Consuming the event stops the default finish, so the only exits are the
	                    // click targets.
	                    return true;
	            }
	            return super.onKeyDown(keyCode, event);
	    }
	@Override
	protected void onResume() {
			StatService.onResume(this);
		// The page name must match the one in onPageEnd so the two calls pair up.
		StatService.onPageStart(this, "货主注册成功");
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "货主注册成功");
	}
}
