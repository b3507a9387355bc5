/*
 * Sends a local image as the raw JPEG body of one POST to the server's upload path, named after
 * the file. It returns the response text through HttpUtil.read, or "" on any failure.
 */
package com.dranozo.zdwl.util;

import android.util.Log;

import com.dranozo.zdwl.common.MyConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传
 */
public class FileUpload {
	public static final String TAG = "FileUpload";

	/**
	 * 把图片文件上传到服务器，返回应答的json（UploadFiles）；失败时返回""
	 * 
	 * @param srcPath 图片的本地路径
	 */
	public static String uploadFile(String srcPath) {
		HttpURLConnection conn = null;
		try {
			File file = new File(srcPath);
			conn = (HttpURLConnection) new URL(MyConstant.SERVER + "upload/" + file.getName()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream os = conn.getOutputStream();// 先连上，再打开文件
			// copy closes both streams, which finishes the request body before the response is
			// read.
			HttpUtil.copy(new FileInputStream(file), os);
			return HttpUtil.read(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, srcPath + " 上传失败: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
