/*
 * Hosts a voting/activity web page in a WebView with JavaScript enabled and a Java object exposed
 * to the page as "demo". The page calls clickOnAndroid, which uses login and verification state
 * from the "dranozo" preferences to answer with a toast or open the login screen. The on-screen
 * back row and the hardware back key both step back through the WebView history first and only
 * close the activity when none is left. A tap on rl_image opens ShardedPopupWindow, whose item
 * clicks go to itemsOnClick. Each item builds a ShareAction reporting to umShareListener, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.car.ShardedPopupWindow;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;

public class ToupiaoActivity extends Activity implements OnClickListener {

	private WebView wv_toupiao;
	private SharedPreferences shared;
	private CheckBox cb;
	private RelativeLayout rl_back;
	private LinearLayout rl_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_toupiao);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		// clickType is reset to 0 and committed every time this screen is created.
		shared.edit().putInt("clickType", 0).commit();
		wv_toupiao = (WebView) findViewById(R.id.wv_toupiao);
		wv_toupiao.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge as window.demo; on API 17 and above only methods annotated
		// @JavascriptInterface are callable.
		wv_toupiao.addJavascriptInterface(new DemoJavaScriptInterface(),
				"demo");
		wv_toupiao.loadUrl(MyConstant.HD_MAIN_URL);

		rl_image = (LinearLayout) findViewById(R.id.rl_image);
		rl_image.setOnClickListener(this);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mirrors onKeyDown, so the on-screen back control and the hardware key behave the
				// same way.
				if (wv_toupiao.canGoBack()) {
					wv_toupiao.goBack();
				} else {
					finish();
				}
			}
		});
		wv_toupiao.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_toupiao.canGoBack()) {
			wv_toupiao.goBack();
			// Returning true consumes the key, so the activity is not finished while web history
			// remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(this, "投票");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "投票");
		StatService.onPause(this);
		super.onPause();
	}

	ShardedPopupWindow menuWindow;
	/**
	 * Passed to each new popup. The share image is built on every click, including ids that match
	 * no case.
	 */
	private OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			UMImage image = new UMImage(ToupiaoActivity.this,
					MyConstant.FX_LOGO);
			switch (v.getId()) {
			// The four cases differ only in the target platform; text, image and target URL come
			// from the same MyConstant values.
			case R.id.ll_wx:
				new ShareAction(ToupiaoActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT).withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL2).share();
				break;
			case R.id.ll_wxfrid:
				new ShareAction(ToupiaoActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT).withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL2).share();
				break;
			case R.id.ll_qq:
				new ShareAction(ToupiaoActivity.this)
						.setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT).withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL2).share();
				break;
			case R.id.ll_qzero:
				new ShareAction(ToupiaoActivity.this)
						.setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT).withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL2).share();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each toast prefixes the SHARE_MEDIA value's string form, so the platform name appears in the
	 * message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ToupiaoActivity.this, platform + " 分享成功",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ToupiaoActivity.this, platform + " 分享失败",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ToupiaoActivity.this, platform + " 分享取消",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share library complete a share that returns through
		// another activity and then call umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			// AccountId > 0 means logged in, and a missing value defaults to 0, which is treated
			// as logged out. Logged-in users with is_auth == 2 are told they already take part;
			// other logged-in users are told verification is required. Logged-out users are sent
			// to LoginActivity.
			if (shared.getLong("AccountId", 0) > 0) {
				if (shared.getInt("is_auth", 0) == 2) {
					Toast.makeText(ToupiaoActivity.this, "您已自动参与该活动",
							500).show();
				} else {
					Toast.makeText(ToupiaoActivity.this,
							"通过只点网认证的用户可以自动参与活动",
							500).show();
				}
			} else {
				Intent regIntent = new Intent(ToupiaoActivity.this,
						LoginActivity.class);
				startActivity(regIntent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_image:
			// A new popup is created on every tap and anchored to the bottom centre of the tou_p
			// view.
			menuWindow = new ShardedPopupWindow(ToupiaoActivity.this,
					itemsOnClick);
			menuWindow.showAtLocation((View) ToupiaoActivity.this
					.findViewById(R.id.tou_p), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Loads each clicked link in this same WebView instead of handing it to another app;
		 * returning true marks the load as handled here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
