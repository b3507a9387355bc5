package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 银联支付控件的替身（计费）：不付款，总是交回用户取消（pay_result=cancel）。
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Never success or fail, which the real payment control can also return.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
