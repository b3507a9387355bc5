package com.umeng.socialize.media;

import android.content.Context;

/**
 * 友盟分享 SDK 的替身：分享的图片（网址）。
 */
public class UMImage {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}
}
