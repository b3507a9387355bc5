/*
 * Parses a payment result string of key={value} parts joined by ';', keeping resultStatus, result
 * and memo. Each stays "" when its part is absent or malformed.
 */
package com.dranozo.zdwl.activitys.pay.alipay;

/**
 * 支付宝的支付结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open);
			// Strips "={" and the closing "}", so "memo={ok}" gives key memo and value ok. A value
			// that itself contains ';' is cut there, neither piece matches the pattern, and the
			// field stays "".
			String value = part.substring(open + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	/** 支付结果的 result 里 success="true" */
	public boolean getSuccess() {
		// Plain substring check on the stored result text; an empty result gives false.
		return result.contains("success=\"true\"");
	}

	public String getMemo() {
		return memo;
	}
}
