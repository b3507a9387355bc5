package com.baidu.location;

/**
 * 百度定位 SDK 的替身：定位选项（替身不用 GPS，选项只被记下）。
 */
public class LocationClientOption {
	boolean needAddress;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/**
	 * Ignored here, while the real option turns on GPS.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
