/*
 * Blocking HTTP helpers. getJson serializes a parameter map to JSON with Gson, POSTs it to
 * MyConstant.URL plus the method name, and returns the UTF-8 response, or "" on any exception.
 * read and copy drain streams for getJson and FileUpload. kickAll fires kickAll.upd on its own
 * thread and ignores the reply.
 */
package com.dranozo.zdwl.util;

import android.content.Context;
import android.util.Log;

import com.dranozo.zdwl.common.MyConstant;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpUtil {
	public static final String TAG = "HttpUtil";

	/**
	 * 把参数以json提交给接口，返回应答的文本；网络异常时返回""
	 * 
	 * @param paramMap 参数
	 * @param method 接口名，如 userLogin.login
	 */
	public static String getJson(Map<?, ?> paramMap, String method) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(MyConstant.URL + method).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			// For example, a map of account_name to a mobile number becomes one JSON object,
			// encoded as UTF-8.
			os.write(new Gson().toJson(paramMap).getBytes("UTF-8"));
			os.close();
			// A non-2xx status makes getInputStream throw, so those replies also come back as "".
			return read(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, method + " 请求失败: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 读出应答的文本 */
	static String read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(is, bos);
		// The response is assumed to be UTF-8, matching the request's charset.
		return bos.toString("UTF-8");
	}

	/** 把 is 的内容全部写到 os，并关闭两者 */
	public static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buff = new byte[4096];
		int len;
		try {
			// read returns -1 at the end of the stream, and only positive counts are written.
			while ((len = is.read(buff)) > 0) {
				os.write(buff, 0, len);
			}
		} finally {
			is.close();
			os.close();
		}
	}

	/**
	 * 挤出该账号在其他地方的登录
	 */
	public static void kickAll(Context context, final String accountName) {
		// The reply is discarded and the caller does not wait. The context parameter is not used
		// here.
		new Thread() {
			public void run() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_name", accountName);
				getJson(paramMap, "kickAll.upd");
			}
		}.start();
	}
}
