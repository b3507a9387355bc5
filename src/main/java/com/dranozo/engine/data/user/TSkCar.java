/*
 * Read-only serializable vehicle record. It holds the plate, type and length names, load capacity
 * by volume and by tonnes, and the owner's phone. The location is split into province, city,
 * district and street address, and there are two licence path fields, a verification code and an
 * enabled flag. The verification code runs 0 awaiting, 1 pending, 2 verified, 3 rejected.
 */
package com.dranozo.engine.data.user;

import java.io.Serializable;

/**
 * 车辆
 */
public class TSkCar implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String plateNumber;// 车牌号
	private String carTypeName;// 车型名称
	private String carLenghtName;// 车长名称
	/**
	 * Load volume and weight are whole numbers (Integer), so a fractional capacity cannot be held.
	 */
	private Integer carLoadSquare;// 载方
	private Integer carLoadTon;// 载重
	private String carTel;// 车主联系电话
	private String provinceName;// 省份
	private String cityName;// 城市
	private String districtName;// 区县
	private String address;// 详细地址
	/**
	 * Two licence fields; per its comment the second holds the licence picture path.
	 */
	private String driveLicensePath;// 行驶证
	private String driveLicensePath2;// 行驶证图片
	private Integer isChecked;// 认证状态 0:待认证 1:认证中 2:已认证 3:未通过
	private Integer isUse;// 是否启用

	public Long getId() {
		return id;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public String getCarLenghtName() {
		return carLenghtName;
	}

	public Integer getCarLoadSquare() {
		return carLoadSquare;
	}

	public Integer getCarLoadTon() {
		return carLoadTon;
	}

	public String getCarTel() {
		return carTel;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getAddress() {
		return address;
	}

	public String getDriveLicensePath() {
		return driveLicensePath;
	}

	public String getDriveLicensePath2() {
		return driveLicensePath2;
	}

	public Integer getIsChecked() {
		return isChecked;
	}

	public Integer getIsUse() {
		return isUse;
	}
}
