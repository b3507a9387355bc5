package com.baidu.location;

/**
 * 百度定位 SDK 的替身：一次定位的结果，由运行者设置（见 LocationClient.setLocation）。
 */
public class BDLocation {
	private String province;
	private String city;
	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation(String province, String city) {
		this(province, city, 0, 0, province + city);
	}

	public BDLocation(String province, String city, double latitude, double longitude, String addrStr) {
		this.province = province;
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 替身的定位没有误差 */
	public float getRadius() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
