package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝 SDK 的替身（计费）：不付款，总是答用户取消（resultStatus 6001）。
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores orderInfo, unlike Alipay's real payment call.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
