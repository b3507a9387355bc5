/*
 * Whole-string regex checks for form fields plus a blacklist scan for punctuation; every check
 * returns false for null.
 */
package com.dranozo.zdwl.util;

/**
 * 字符串校验
 */
public class StringUtil {

	/** 不允许输入的字符 */
	private static final String ILLEGAL_CHARS = "`~!@#$%^&*()+=|{}':;\",[].<>/?\\！￥…（）—【】‘；：”“’。，、？";

	/** 手机号：1开头的11位数字 */
	public static boolean checkMobilephone(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/** 是否含有非法字符 */
	public static boolean containsAny(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// One match anywhere is enough: "ab#c" returns true at '#'; an empty string returns
			// false.
			if (ILLEGAL_CHARS.indexOf(str.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** 车牌号：省份简称 + 字母 + 5位字母或数字 */
	public static boolean isCarnumberNO(String carnumber) {
		// Exactly 7 characters: a province character, an uppercase letter, then five uppercase
		// letters or digits; lowercase or an eighth character fails.
		return carnumber != null
				&& carnumber.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5}");
	}

	/** 收款人姓名：2~7位汉字 */
	public static boolean isCardName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5]{2,7}");
	}

	/** 身份证号（驾驶证号）：15位数字，或17位数字加数字或X */
	public static boolean isShenfenzhengNo(String number) {
		// Either 15 digits or 18 characters whose last may be X in either case; 16 digits fail.
		return number != null && number.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** 昵称：16位以内的汉字或字母 */
	public static boolean isNickName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]{1,16}");
	}

	/** 货主姓名：2-8个汉字或3-8个字母 */
	public static boolean isHuoName(String name) {
		// The alternatives cannot mix, so a name of Chinese and Latin letters together fails, as
		// does a two-letter Latin name.
		return name != null && name.matches("[\\u4e00-\\u9fa5]{2,8}|[A-Za-z]{3,8}");
	}

	/** 车主姓名：20位以内的汉字或字母 */
	public static boolean isDriveriName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]{1,20}");
	}
}
