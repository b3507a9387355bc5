package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图 SDK 的替身：标注点上的信息窗（不绘制）。
 */
public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	/**
	 * Arguments are dropped, and the listener never fires.
	 */
	public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
	}
}
