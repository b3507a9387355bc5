package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 的替身：地图上的覆盖物。
 */
public class Overlay {
}
