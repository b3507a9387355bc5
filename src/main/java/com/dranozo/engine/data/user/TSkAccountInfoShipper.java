/*
 * Read-only serializable shipper profile with name, organization and full address; with no
 * setters, values arrive only through deserialization or reflection.
 */
package com.dranozo.engine.data.user;

import java.io.Serializable;

/**
 * 货主资料
 */
public class TSkAccountInfoShipper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;// 货主姓名
	private String unitName;// 所属单位
	private String address;// 详细地址

	public String getRealName() {
		return realName;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getAddress() {
		return address;
	}
}
