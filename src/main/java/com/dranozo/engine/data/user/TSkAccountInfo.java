/*
 * Read-only serializable driver verification: real name, driving licence number, and an isChecked
 * code of 0 unverified, 1 pending, 2 verified or 3 rejected.
 */
package com.dranozo.engine.data.user;

import java.io.Serializable;

/**
 * 车主认证信息
 */
public class TSkAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aiRealName;// 真实姓名
	private String drivingLicense;// 驾驶证号
	private Integer isChecked;// 认证状态 0:未认证 1:认证中 2:已认证 3:未通过

	public String getAiRealName() {
		return aiRealName;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public Integer getIsChecked() {
		return isChecked;
	}
}
