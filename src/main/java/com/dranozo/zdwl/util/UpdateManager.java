/*
 * Downloads a new APK to zdwl.apk in the external cache with a progress dialog, on its own thread.
 * When the download completes with the dialog still open, it opens the package installer. A failed
 * or cancelled download shows a toast instead, and in force mode it also finishes the activity.
 * The result is posted back through a Handler made on the calling thread.
 */
package com.dranozo.zdwl.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版本的安装包并打开安装
 */
public class UpdateManager {
	public static final String TAG = "UpdateManager";
	private Context context;
	private String apkUrl;

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	/** 下载安装包；force 为强制更新：下载时不能取消，下载失败则退出 */
	public void checkUpdateInfo(final Activity activity, final boolean force) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("软件版本更新");
		dialog.setMessage("正在下载新版本...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A cancellable dialog lets the user dismiss it, which the download loop treats as cancel.
		dialog.setCancelable(!force);
		dialog.show();
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final File apk = new File(context.getExternalCacheDir(), "zdwl.apk");
				boolean ok = false;
				HttpURLConnection conn = null;
				FileOutputStream fos = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(10000);
					// The maximum comes from the response's content length, and progress advances
					// by the bytes written.
					dialog.setMax(conn.getContentLength());
					InputStream is = conn.getInputStream();
					fos = new FileOutputStream(apk);
					byte[] buff = new byte[4096];
					int len;
					// Dismissing the dialog ends the loop early, leaving a partial file.
					while ((len = is.read(buff)) > 0 && dialog.isShowing()) {
						fos.write(buff, 0, len);
						dialog.incrementProgressBy(len);
					}
					fos.close();
					is.close();
					// For example, a user who cancels halfway leaves isShowing false, so ok is
					// false and no install starts.
					ok = dialog.isShowing();
				} catch (Exception e) {
					Log.e(TAG, apkUrl + " 下载失败: " + e);
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception ignored) {
					}
				} finally {
					if (conn != null) {
						conn.disconnect();// 连同它的输入流
					}
				}
				final boolean downloaded = ok;
				// The dialog and activity work happens on the thread that called checkUpdateInfo,
				// through its Handler.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (downloaded) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK allows the installer to start even if the given context is
							// not a task root.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, "新版本下载失败", Toast.LENGTH_SHORT).show();
							// Forced updates finish the activity after a failure or a cancel.
							if (force) {
								activity.finish();
							}
						}
					}
				});
			}
		}.start();
	}
}
