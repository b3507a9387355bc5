package com.baidu.mapapi;

import android.content.Context;

/**
 * 百度地图 SDK 的替身：地图不绘制任何东西，初始化什么也不做。
 */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
