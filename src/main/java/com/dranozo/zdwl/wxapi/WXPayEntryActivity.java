/*
 * Receives the WeChat pay result: handleIntent decodes the launching intent and calls onResp,
 * which opens the success page for code 0, toasts otherwise, and finishes either way.
 */
package com.dranozo.zdwl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dranozo.zdwl.activitys.goods.PayOkActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的结果：成功进入支付成功页，失败或取消提示后返回
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0 means success and -2 user cancel; every other code shows a generic failure.
		if (resp.errCode == 0) {
			startActivity(new Intent(this, PayOkActivity.class));
		} else {
			Toast.makeText(this, resp.errCode == -2 ? "用户取消了支付" : "支付失败", Toast.LENGTH_SHORT).show();
		}
		// Finishing in every case keeps this entry screen off the back stack, so going back from
		// the success page does not return here.
		finish();
	}
}
