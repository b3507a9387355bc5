package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图 SDK 的替身：生成地图状态的改变。
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		// Zoom becomes 12, while the real SDK keeps the current zoom.
		return new MapStatusUpdate(new MapStatus.Builder().target(target).build());
	}
}
