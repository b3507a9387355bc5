package com.tencent.mm.sdk.modelbase;

/**
 * 微信 SDK 的替身：应答；errCode 0 成功，-1 失败，-2 用户取消。
 */
public class BaseResp {
	public int errCode;

	public BaseResp(int errCode) {
		this.errCode = errCode;
	}
}
