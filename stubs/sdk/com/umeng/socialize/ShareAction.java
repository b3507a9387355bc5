package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享 SDK 的替身：把分享内容交给手机上的社交应用（ACTION_SEND，带平台名），
 * 结果经 UMShareAPI.onActivityResult 报给回调：RESULT_OK 为成功，其他为取消；没有应用可以接收时报错。
 */
public class ShareAction {
	static final int REQUEST_CODE = 10103;
	final Activity activity;
	SHARE_MEDIA platform;
	UMShareListener listener;
	private String text = "";
	private String targetUrl = "";
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	/**
	 * Unlike the Umeng SDK, no platform API is called, and the intent goes to any app that accepts
	 * plain text.
	 */
	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl).putExtra("platform", platform.name())
				.putExtra("image", media == null ? null : media.toUrl());
		UMShareAPI.get(activity).pending = this;
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			UMShareAPI.get(activity).pending = null;
			listener.onError(platform, e);
		}
	}
}
