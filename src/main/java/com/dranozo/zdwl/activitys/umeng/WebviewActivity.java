/*
 * Shows one web page inside a WebView and keeps link navigation in that view instead of handing it
 * to the system browser. The URL comes from the launching Intent, either taken whole or built from
 * a base address plus a file name. The back key steps back through the page history before
 * leaving. Page start and end are reported to the Baidu statistics service in onResume and
 * onPause.
 */
package com.dranozo.zdwl.activitys.umeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;

/**
 * webview页面
 */
public class WebviewActivity extends Activity {
	/**网页控件*/
	private WebView wv_notifice;
	/**跳转**/
	private Intent intent;
	private String strUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		
		intent = getIntent();
		//2代表是外链
		if(intent.getIntExtra("isOut", 1)==2){
			// isOut defaults to 1 when absent, so only an explicit 2 takes strUrl as given; any
			// other value appends fileName to MyConstant.WANGZHI.
			strUrl = intent.getStringExtra("strUrl");
		}else{
		     strUrl=MyConstant.WANGZHI+intent.getStringExtra("fileName");
		}
		wv_notifice = (WebView) findViewById(R.id.wv_notifice);
		wv_notifice.getSettings().setJavaScriptEnabled(true);
		wv_notifice.loadUrl(strUrl);
		//如果不设置WebViewClient，请求会跳转系统浏览器
        wv_notifice.setWebViewClient(new MyWebview());
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when no earlier page remains does the key
		// fall through to the default Activity handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && wv_notifice.canGoBack()){
			wv_notifice.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 内部类 用于展示网页
	 */
	private class MyWebview extends WebViewClient{
		//如果不设置MyWebView 会跳转系统浏览器
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the WebView the host handled it, so
            // clicked links stay inside this view.
            view.loadUrl(url);//加载需要显示的网页
            return true;
        }
	}
    @Override
    protected void onResume() {
    	String title="通知外链";
        // The same title string is used in onPause, so each page start is paired with a matching
        // page end.
        StatService.onPageStart(this, title);   //统计时长
       StatService.onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	String title="通知外链";
        StatService.onPageEnd(this, title);  //统计时长
      StatService.onPause(this);
        super.onPause();
    }
	
}
