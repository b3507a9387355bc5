package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 百度统计 SDK 的替身：页面统计在此不记录任何东西。
 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
