/*
 * Shows an ad page from MyConstant.AD_URL in a WebView with JavaScript enabled. A bridge named
 * "demo" lets the page open BuildShopActivity, and link clicks are kept inside the same WebView.
 * The back key first steps back through the WebView's history, and the activity reports page start
 * and end to Baidu StatService under one page label.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.BuildShopActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;

public class AdXuanchuanActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout rl_back;
	private WebView wv_adxc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_adxc);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		wv_adxc = (WebView) findViewById(R.id.wv_adxc);
		wv_adxc.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the inner class as window.demo, so the page must call
		// demo.clickOnAndroid().
		wv_adxc.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		wv_adxc.loadUrl(MyConstant.AD_URL);
		wv_adxc.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// While web history remains, back navigates within the page and the key is consumed. Only
		// on the first page does the default handling run and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_adxc.canGoBack()) {
			wv_adxc.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		// This label must match the one passed to onPageEnd in onPause so the two calls pair up as
		// one page visit.
		StatService.onPageStart(this, "广告宣传");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "广告宣传");
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * 按钮点击事件
	 * 
	 */
	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}
		@JavascriptInterface
		public void clickOnAndroid() {
			Intent regIntent = new Intent(AdXuanchuanActivity.this, BuildShopActivity.class);
			startActivity(regIntent);
		}
	}

	/**
	 * 让链接在当前 WebView 内打开
	 * 
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here means the WebView handles every link
			// itself instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
}
