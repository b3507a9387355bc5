/*
 * Downloads an image on a new thread per call and sets it on the ImageView through a main-looper
 * handler; the two bank-icon methods prefix MyConstant.WANGZHI to a relative path first.
 */
package com.dranozo.zdwl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.dranozo.zdwl.common.MyConstant;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：后台下载，主线程显示
 */
public class VolleyImgUtil {
	public static final String TAG = "VolleyImgUtil";
	private final Handler handler;

	public VolleyImgUtil(Context context) {
		// Bound to the main looper so posted runnables run on the UI thread whichever thread
		// builds this object.
		handler = new Handler(context.getMainLooper());
	}

	/** 银行卡的银行图标 */
	public void putImge(ImageView imageView, String url) {
		putImages(imageView, MyConstant.WANGZHI + url);
	}

	/** 银行的图标（添加银行卡时） */
	public void putBankImge(ImageView imageView, String url) {
		putImge(imageView, url);
	}

	/** 把 url 的图片显示到 imageView 上 */
	public void putImages(final ImageView imageView, final String url) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Only connecting is limited to 10 seconds; no read timeout is set.
					conn.setConnectTimeout(10000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream gives null for data that is not an image, and then the view is
					// left unchanged.
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// Any failure, such as a bad URL or an HTTP error, is only logged and the view
					// keeps its previous image.
					Log.e(TAG, url + " 加载失败: " + e);
				}
			}
		}.start();
	}
}
