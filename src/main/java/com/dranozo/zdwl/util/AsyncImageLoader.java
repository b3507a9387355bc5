package com.dranozo.zdwl.util;

/**
 * 异步加载图片（银行卡列表持有一个；图片由 VolleyImgUtil 加载）
 */
public class AsyncImageLoader {
}
