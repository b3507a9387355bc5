package com.tencent.mm.sdk.modelbase;

/**
 * 微信 SDK 的替身：请求。
 */
public abstract class BaseReq {
}
