package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 银联支付控件的替身（计费）：以交易流水号 tn 打开支付控件（PayActivity），结果由控件交回。
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
			String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode),
				REQUEST_CODE);
		return 0;
	}
}
