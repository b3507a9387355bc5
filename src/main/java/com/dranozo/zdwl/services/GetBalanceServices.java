/*
 * Puts accountId under account_id and returns whatever string HttpUtil.getJson gives for the
 * accounts.get method.
 */
package com.dranozo.zdwl.services;

import com.dranozo.zdwl.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户余额（accounts.get 的应答，body.Object 为账户）
 */
public class GetBalanceServices {

	public static String getBalance(String accountId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("account_id", accountId);
		return HttpUtil.getJson(paramMap, "accounts.get");
	}
}
