/*
 * Registers the given account name as this device's JPush alias and logs the outcome, where
 * response code 0 counts as success.
 */
package com.dranozo.zdwl.common;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送：以账号（手机号）为别名，推送按别名发给这个账号
 */
public class MyJpush {
	public static final String TAG = "MyJpush";

	public void pushInit(Context context, String accountName) {
		JPushInterface.setAlias(context, accountName, new TagAliasCallback() {
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				Log.i(TAG, "设置推送别名 " + alias + "：" + (responseCode == 0 ? "成功" : "失败 " + responseCode));
			}
		});
	}
}
