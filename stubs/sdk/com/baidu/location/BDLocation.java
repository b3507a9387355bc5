package com.baidu.location;

/**
 * 百度定位 SDK 的替身：一次定位的结果，由运行者设置（见 LocationClient.setLocation）。
 */
public class BDLocation {
	private String province;
	private String city;

	public BDLocation(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
