/*
 * Serializable key-value pair from the data dictionary: an integer parameter id with its string
 * value, both settable and both null until set.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

/**
 * 数据字典
 */
public class Dictionary implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer parId;// 参数id
	private String parValue;// 参数值

	public Integer getParId() {
		return parId;
	}

	public void setParId(Integer parId) {
		this.parId = parId;
	}

	public String getParValue() {
		return parValue;
	}

	public void setParValue(String parValue) {
		this.parValue = parValue;
	}
}
