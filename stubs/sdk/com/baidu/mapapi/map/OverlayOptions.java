package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 的替身：覆盖物的选项。
 */
public abstract class OverlayOptions {
	abstract Overlay create();
}
