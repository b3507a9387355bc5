package com.baidu.mapapi;

/**
 * 百度地图 SDK 的替身：app 只把它声明为字段类型。
 */
public class BMapManager {
}
