package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 的替身：地图状态的改变。
 */
public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
