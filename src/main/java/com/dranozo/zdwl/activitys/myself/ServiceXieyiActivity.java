/*
 * Static text page that fills the shared text layout with the service agreement title and string
 * resource; its back row just finishes.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 服务协议
 */
public class ServiceXieyiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the application's activity list, as the other screens here do in onCreate.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_text_page);
		((TextView) findViewById(R.id.tv_title)).setText("服务协议");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.service_agreement);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
