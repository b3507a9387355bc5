/*
 * Base for the card payment screen. onCreate shows guide text through updateTextView and wires the
 * pay button to doStartUnionPayPlugin with the tn extra; subclasses implement both. When the
 * payment plugin returns, onActivityResult turns pay_result into a message.
 */
package com.dranozo.zdwl.activitys.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranozo.zdwl.R;

/**
 * 银联支付：以交易流水号（intent 的 tn）启动支付控件，显示控件交回的结果
 */
public abstract class BaseActivity extends Activity {
	private TextView tv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unionpay);
		tv_result = (TextView) findViewById(R.id.tv_result);
		updateTextView((TextView) findViewById(R.id.tv_guide));
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doStartUnionPayPlugin(BaseActivity.this, getIntent().getStringExtra("tn"), "00");
			}
		});
	}

	/** 启动银联支付控件 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

	/** 说明文字 */
	public abstract void updateTextView(TextView viewById);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data nothing changes, so the result text keeps what it showed before.
		if (data != null) {
			String result = data.getStringExtra("pay_result");
			// "success" or "fail", matched without case, give their own messages; anything else,
			// including a missing extra, shows the user cancelled.
			tv_result.setText("success".equalsIgnoreCase(result) ? "支付成功！" : "fail".equalsIgnoreCase(result) ? "支付失败！"
					: "用户取消了支付");
		}
	}
}
