package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 的替身：标注的图标（不绘制）。
 */
public class BitmapDescriptor {

	public void recycle() {
	}
}
