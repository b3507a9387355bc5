/*
 * Concatenates the prefix, a 17-digit millisecond timestamp and a zero-padded 4-digit random
 * number, so a 2-character prefix yields 23 characters.
 */
package com.dranozo.zdwl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 交易号
 */
public class TradeUtil {
	private static final Random RANDOM = new Random();

	/** 交易号：类型前缀（如 00 订单、09 发票、10 保险）+ 时间 + 4 位随机数 */
	public static String makeOrderID(String type) {
		return type + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + String.format("%04d", RANDOM.nextInt(10000));
	}
}
