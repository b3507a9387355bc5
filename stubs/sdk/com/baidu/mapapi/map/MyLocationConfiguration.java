package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 的替身：“我的位置”的显示方式（不绘制）。
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
