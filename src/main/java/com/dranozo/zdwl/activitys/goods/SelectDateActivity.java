/*
 * Date picker screen. Back closes with no result, and OK returns the picked date as yyyy-MM-dd
 * under resultKey with resultCode. Both are protected fields set by their initializers, so a
 * subclass changes them in its constructor, which runs before onCreate or any click.
 */
package com.dranozo.zdwl.activitys.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 选择日期：以 resultCode 100 返回 "rs"（yyyy-MM-dd）
 */
public class SelectDateActivity extends Activity implements View.OnClickListener {
	protected int resultCode = 100;
	protected String resultKey = "rs";
	private DatePicker date_picker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_select_date);
		date_picker = (DatePicker) findViewById(R.id.date_picker);
		findViewById(R.id.sd_back).setOnClickListener(this);
		findViewById(R.id.sd_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sd_back:
			finish();
			break;
		case R.id.sd_ok:
			// DatePicker months start at 0, hence the +1, and zero padding keeps the width fixed:
			// month index 0 with day 5 ends in "-01-05".
			String date = String.format("%04d-%02d-%02d", date_picker.getYear(), date_picker.getMonth() + 1,
					date_picker.getDayOfMonth());
			Intent data = new Intent();
			data.putExtra(resultKey, date);
			setResult(resultCode, data);
			finish();
			break;
		}
	}
}
