package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 友盟分享 SDK 的替身：接收社交应用返回的结果，报给分享时的回调。
 */
public class UMShareAPI {
	private static UMShareAPI instance;
	ShareAction pending;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareAction action = pending;
		if (requestCode != ShareAction.REQUEST_CODE || action == null) {
			return;
		}
		pending = null;
		if (resultCode == Activity.RESULT_OK) {
			action.listener.onResult(action.platform);
		} else {
			action.listener.onCancel(action.platform);
		}
	}
}
