/*
 * Serializable version-check reply with generic column names: column1 is the version number,
 * column2 the download address, and an ncolumn2 of 1 forces the update.
 */
package com.dranozo.engine.data.common;

import java.io.Serializable;

/**
 * 版本信息：column1 版本号，column2 下载地址，ncolumn2 是否强制更新（1:强制）
 */
public class Common implements Serializable {

	private static final long serialVersionUID = 1L;

	private String column1;
	private String column2;
	private Integer ncolumn2;

	public String getColumn1() {
		return column1;
	}

	public String getColumn2() {
		return column2;
	}

	public Integer getNcolumn2() {
		return ncolumn2;
	}
}
