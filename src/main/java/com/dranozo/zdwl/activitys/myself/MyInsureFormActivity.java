/*
 * Downloads a policy PDF from the pdfUrl extra into a zdwl folder on external storage, naming it
 * after the URL's last path segment. It then opens the file in a PDF viewer and closes. The copy
 * runs in a LogicClass init, and a Handler on the main thread opens the file on message 1 or shows
 * a toast on 0, finishing the activity either way.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 保单：把保单的 pdf 下载到 SD 卡的 zdwl 目录（我的保险里可以删除），再打开查看
 */
public class MyInsureFormActivity extends Activity {
	private File pdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		final String pdfUrl = getIntent().getStringExtra("pdfUrl");
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/zdwl");
		dir.mkdirs();
		// The text after the last '/' names the file: ".../x/policy.pdf" saves as policy.pdf. With
		// no '/', lastIndexOf gives -1 and the whole URL is used.
		pdf = new File(dir, pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1));
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(pdf), "application/pdf");
					startActivity(intent);
				} else {
					Toast.makeText(MyInsureFormActivity.this, "保单下载失败", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		};
		new LogicClass(this, "提示", "正在下载保单,请稍候...") {
			public void init() {
				try {
					HttpUtil.copy(new URL(pdfUrl).openStream(), new FileOutputStream(pdf));
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					// Removes a partly written file so a failed download leaves nothing behind to
					// open.
					pdf.delete();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
