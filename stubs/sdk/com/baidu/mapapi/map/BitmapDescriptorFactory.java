package com.baidu.mapapi.map;

import android.view.View;

/**
 * 百度地图 SDK 的替身：图标的来源（不绘制）。
 */
public class BitmapDescriptorFactory {
	/**
	 * Resource id and view are ignored.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
