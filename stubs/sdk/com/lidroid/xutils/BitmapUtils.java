package com.lidroid.xutils;

/**
 * xUtils 2 的 BitmapUtils 的替身（xUtils 不在 Maven Central 上）：app 只把它声明为字段类型，图片由 VolleyImgUtil 加载。
 */
public class BitmapUtils {
}
