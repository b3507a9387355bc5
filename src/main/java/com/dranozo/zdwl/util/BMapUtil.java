/*
 * Validates login input by whole-string regex; null is rejected and a 12-digit phone number fails.
 */
package com.dranozo.zdwl.util;

/**
 * 输入校验
 */
public class BMapUtil {

	/** 手机号：1开头的11位数字 */
	public static boolean isAcountLegal(String account) {
		return account != null && account.matches("1\\d{10}");
	}

	/** 密码：6-16位字母或数字 */
	public static boolean isPwdLegal(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}
}
