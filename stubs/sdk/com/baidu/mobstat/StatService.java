package com.baidu.mobstat;

import android.content.Context;

/**
 * 百度统计 SDK 的替身：页面统计在此不记录任何东西。
 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
