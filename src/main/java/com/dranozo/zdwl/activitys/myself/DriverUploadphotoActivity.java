/*
 * Lets a driver pick a new avatar. Tapping the photo opens a popup whose take and pick buttons
 * come back to this same onClick. The camera writes straight into a cache file, and a gallery pick
 * is copied into that file. onActivityResult then previews the file and calls upload, which runs
 * the file upload and the profile update in a LogicClass init and reports to a Handler on the main
 * thread. The fields result and headPic are written in init and read in the handler, so the
 * handler must run only after init sends its message.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranozo.engine.data.UploadFiles;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.fragment.SelectPicPopupWindow;
import com.dranozo.zdwl.util.FileUpload;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主头像：拍照或从相册选一张，上传后设为头像
 */
public class DriverUploadphotoActivity extends Activity implements View.OnClickListener {
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
	private SelectPicPopupWindow menuWindow;
	private ImageView iv_photo;
	private File photo;
	private String result = "";
	private String headPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_uploadphoto);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		// One fixed file, head.jpg in the app's external cache dir, is the target for both camera
		// and gallery, so each new pick overwrites the last.
		photo = new File(getExternalCacheDir(), "head.jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_photo:
			// The popup is built with this activity as listener. The take and pick cases below
			// dismiss menuWindow, so they rely on it being set here first.
			menuWindow = new SelectPicPopupWindow(this, this);
			menuWindow.showAtLocation(iv_photo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_take_photo:
			menuWindow.dismiss();
			// EXTRA_OUTPUT makes the camera write the full image into photo, so onActivityResult
			// reads nothing from data for this request code.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photo)), PHOTO_REQUEST_CAMERA);
			break;
		case R.id.btn_pick_photo:
			menuWindow.dismiss();
			// The gallery returns a content Uri in data, which onActivityResult copies into photo.
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PHOTO_REQUEST_GALLERY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, including the user backing out of the camera or gallery, ends
		// here with a cancel toast and no upload.
		if (resultCode != RESULT_OK) {
			Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// Only a gallery pick needs copying; after this both sources leave the image at the
			// same path for the decode and upload below.
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				HttpUtil.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(photo));
			}
		} catch (Exception e) {
			// A failed open or copy stops before the preview and the upload.
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Decodes the whole file at full size to show the preview.
		iv_photo.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
		upload();
	}

	private void upload() {
		// Created on the main thread, so handleMessage runs there and may show toasts and finish
		// the activity.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String st = "";
				try {
					// Success is body.result equal to "0000"; a reply that fails to parse leaves
					// st empty, which counts as failure.
					st = new JSONObject(result).getJSONObject("body").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("0000".equals(st)) {
					// Saves the new path under head_pic, one of the keys the logout in SetActivity
					// clears; headPic was set in init before the message was sent.
					getSharedPreferences("dranozo", MODE_PRIVATE).edit().putString("head_pic", headPic).commit();
					Toast.makeText(DriverUploadphotoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the calling screen that the avatar changed.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(DriverUploadphotoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The network work runs in init of this LogicClass, which posts to handler when done, so
		// handleMessage only reads the stored reply.
		new LogicClass(this, "提示", "正在上传头像,请稍候...") {
			public void init() {
				// Uploads the image file, then maps the JSON reply onto UploadFiles.
				UploadFiles uploaded = new Gson().fromJson(FileUpload.uploadFile(photo.getPath()), UploadFiles.class);
				if (uploaded != null) {
					SharedPreferences shared = getSharedPreferences("dranozo", MODE_PRIVATE);
					// msg is "path,name" and element 0 is the path kept as the avatar:
					// "a/b.jpg,b.jpg" gives "a/b.jpg".
					headPic = uploaded.getMsg().split(",")[0];
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// Account id from preferences, 0 when the key is absent.
					paramMap.put("accountId", shared.getLong("AccountId", 0));
					paramMap.put("head_pic", headPic);
					// Second request: points the account's head_pic at the uploaded path and keeps
					// the raw reply in result for the handler.
					result = HttpUtil.getJson(paramMap, "updHeadPic.upd");
				}
				// Sent even when the upload reply was null. In that case result keeps its previous
				// value, "" on the first try, which fails to parse and shows the failure toast.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
}
