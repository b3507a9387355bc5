package com.umeng.socialize.bean;

/**
 * 友盟分享 SDK 的替身：分享平台。
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
