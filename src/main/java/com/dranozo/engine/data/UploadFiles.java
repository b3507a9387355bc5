/*
 * Server reply to an image upload; msg carries the image path and file name, separated by a comma.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

/**
 * 图片上传的应答：msg 为 "图片路径,图片名"
 */
public class UploadFiles implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;

	public String getMsg() {
		return msg;
	}
}
