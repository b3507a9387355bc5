/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits, two per byte; null input
 * or any failure is rethrown as RuntimeException.
 */
package com.dranozo.zdwl.util;

import java.security.MessageDigest;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5 {

	public static String getMD5(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
