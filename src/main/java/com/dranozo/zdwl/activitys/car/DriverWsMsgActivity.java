/*
 * Screen where a driver enters a real name, an optional licence number and a cropped licence
 * photo, then submits them for verification. onCreate reads the status passed in the "bundle1"
 * extra and locks the form when it is 2, and getMsg fetches saved account info so the handler can
 * prefill the fields and download the stored licence image. Choosing a photo runs the camera or
 * gallery, then the crop activity, then saves and uploads the crop and keeps the upload reply in
 * result. Submitting validates input, and showsViews posts it. Network replies come back through
 * Handler messages keyed by what codes 1 to 4.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.UploadFiles;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.engine.data.user.TSkAccountInfo;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.fragment.SelectPicPopupWindow;
import com.dranozo.zdwl.util.FileUpload;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverWsMsgActivity extends Activity implements OnClickListener {

	private static final String PHOTO_FILE_NAME = "photo.jpg";
	private static final String PHOTO_FILE_NAME1 = "photo1.jpg";
	/**
	 * tempFile receives the camera shot and tempFile1 the cropped image; onCreate creates both as
	 * empty files.
	 */
	private File tempFile;
	private File tempFile1;
	/**
	 * onActivityResult branches on these request codes.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Evaluated once when the class loads; getPath runs mkdirs here, so the directory exists
	 * before any file in it is used.
	 */
	private static final String PHOTO_FILE_PATH = getPath(Environment.getExternalStorageDirectory() + "/CutPictureDemo");
	/**
	 * Holds the JSON reply of the last licence upload. It is reset to empty when that reply lacks
	 * two comma-separated paths, which makes showsViews fall back to the path saved in
	 * preferences.
	 */
	private String result = "";
	/**
	 * result1 is the submit reply (what 1), result2 the account info for prefill (what 2), and
	 * result3 the account info re-read after a successful submit (what 4).
	 */
	private String result1 = "";
	private String result2 = "";
	private String result3 = "";
	private TSkAccount wsBean;
	private TSkAccountInfo account;
	private String drivernumber;
	private UploadFiles up;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private ImageView ws_back;
	private Button ws_driver_btn;
	private Intent intent;
	private String userrelname;
	private String[] licensePaths;
	private String drivingLicensePath;
	private String drivingLicensePath2;
	private TextView ws_staues;
	private ImageView ws_imagupload;
	/**
	 * Values 0 to 3 map to the four status labels set in onCreate; only 2 locks the form.
	 */
	private  int authStatus;
	private EditText ws_username;
	private EditText et_drivernumber;
	private String name;
	SelectPicPopupWindow menuWindow; // 弹出框

	long number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.frag_myself_wsxinxi);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		editor = shared.edit();
		ws_back = (ImageView) findViewById(R.id.ws_back); // 返回
		ws_back.setOnClickListener(this);

		ws_driver_btn = (Button) findViewById(R.id.ws_driver_btn);
		ws_driver_btn.setOnClickListener(this);

		ws_imagupload = (ImageView) findViewById(R.id.ws_imagupload);
		ws_imagupload.setOnClickListener(this);
		findViewById(R.id.ws_xx).setOnClickListener(this);
		tempFile = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME);
		tempFile1 = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME1);

		ws_staues = (TextView) findViewById(R.id.ws_staues);
		ws_username=(EditText) findViewById(R.id.ws_username);
		et_drivernumber=(EditText) findViewById(R.id.et_drivernumber);
		intent = getIntent();
		Bundle b = intent.getBundleExtra("bundle1");
		// A missing "sta" key reads as 0 and is shown as the first, unverified label.
		authStatus = b.getInt("sta");
		if (authStatus == 0) {

			ws_staues.setText("未认证");
		}
		if (authStatus == 1) {
			ws_staues.setText("认证中");
		}
		if (authStatus == 2) {
			ws_staues.setText("已认证");
			// Once verified, the submit button is hidden, both fields lose focusability and the
			// photo no longer opens the picker, so nothing can be edited.
			ws_driver_btn.setVisibility(View.INVISIBLE);
			
			ws_username.setFocusable(false);
			et_drivernumber.setFocusable(false);
			
			ws_imagupload.setClickable(false);
			
		}
		if (authStatus == 3) {
			ws_staues.setText("未通过认证");
		}
		if ("".equals(getPersons(result))) {
			ws_driver_btn.setClickable(false);
		} else {
			ws_driver_btn.setClickable(true);
		}
		getMsg();
	}

	// 获得用户个人信息2
	private void getMsg() {
		new LogicClass(DriverWsMsgActivity.this, "提示", "正在努力,请稍候...") {
			public void init() {

				Message msg = new Message();

				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Falls back to id 0 when no AccountId was ever stored.
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				result2 = HttpUtil.getJson(paramMap, "selectAccountInfoByAccountID.get");
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ws_back:
			finish();
			break;
		case R.id.ws_driver_btn:
			//姓名
			userrelname = ws_username.getText().toString().trim();
			//驾驶证号
			drivernumber = et_drivernumber.getText().toString().trim();
			//判断姓名
			if ("".equals(userrelname)) {
				// Checks run in order: empty, then isDriveriName, then containsAny, so only the
				// first failing rule is toasted and submission stops.
				Toast.makeText(this, "姓名为空", 500).show();
				break;
			}
			if (!StringUtil.isDriveriName(userrelname)) {

				Toast.makeText(this, "姓名为20位以内汉字或字母", 500).show();
				break;
			}
			if (StringUtil.containsAny(userrelname)) {
				Toast.makeText(this, "姓名中含有非法字符", 500).show();
				break;
			}
			//判断驾驶证号
			if ("".equals(drivernumber) == false && StringUtil.containsAny(drivernumber)) {
				Toast.makeText(this, "驾驶证中含有非法字符", 500).show();
				break;
			}
			if ("".equals(drivernumber) == false && StringUtil.isShenfenzhengNo(drivernumber) == false) {
				Toast.makeText(this, "驾驶证格式不正确", 500).show();
				break;
			}
			showsViews();
			break;
		case R.id.ws_imagupload:
		
			
			// The popup is anchored at the bottom of the ws_xx view, and its buttons are handled
			// by itemsOnClick.
			menuWindow = new SelectPicPopupWindow(DriverWsMsgActivity.this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.ws_xx), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	private void showsViews() {
		new LogicClass(DriverWsMsgActivity.this, "提示", "正在努力,请稍候...") {
			public void init() {
				Message msg = new Message();
				// With no fresh upload, only the saved path is used and drivingLicensePath2 keeps
				// whatever it already held. With an upload, a msg of "a.jpg,b.jpg" yields path
				// a.jpg and path2 b.jpg.
				if (result.length() == 0) {
					drivingLicensePath = shared.getString("drivingLicensePath", "");
				} else {
					licensePaths = getPersons(result).getMsg().split(",");
					drivingLicensePath = licensePaths[0];
					drivingLicensePath2 = licensePaths[1];
				}
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("operUser", shared.getString("accountName", ""));
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				paramMap.put("drivingLicensePath", drivingLicensePath);
				paramMap.put("drivingLicensePath2", drivingLicensePath2);
				// The third and fourth photo slots are always sent empty.
				paramMap.put("drivingLicensePath3", "");
				paramMap.put("drivingLicensePath4", "");
				paramMap.put("con_tel", shared.getString("accountName", ""));
				paramMap.put("aiRealName", userrelname);
				// drivingLicense is left out of the request entirely when the field is blank.
				if (!"".equals(drivernumber)) {
					paramMap.put("drivingLicense", drivernumber);
				}
				result1 = HttpUtil.getJson(paramMap, "userServicing.reg");
				msg.what = 1;
				handler.sendMessage(msg);
			}

		}.start();
	}

	// 获得用户个人信息1
	protected void getMsg1() {
		// This local handler shadows the field handler, so the what 4 message sent by the init
		// body below reaches this handler.
		Handler handler = new Handler() {
			private String sts;
			private TSkAccountInfo driverInfo;
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 4) {
					Log.e("车主用户信息的2次认证json", "result3" + result3);
					try {
						sts = praseJson1(result3);
						} catch (JSONException e) {
						e.printStackTrace();
					}

					// getPersons1 yields null for null or empty input, and the guard skips
					// updating preferences in that case.
					driverInfo = getPersons1(sts);
					if (driverInfo == null) {
						return;
					}
					// An isChecked of 2 also sets is_gps to 1, while is_auth always mirrors
					// isChecked.
					if (driverInfo.getIsChecked() == 2) {
						editor.putInt("is_gps", 1);
					}
					editor.putInt("is_auth", driverInfo.getIsChecked());
					editor.commit();
				}
			}
		};
		new LogicClass(DriverWsMsgActivity.this, "提示", "正在努力,请稍候...") {
			public void init() {
				Message msg = new Message();
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				result3 = HttpUtil.getJson(paramMap, "selectAccountInfoByAccountID.get");
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Main-thread dispatcher: what 1 handles the submit reply, what 2 prefills the form, and what
	 * 3 shows the downloaded image. The bitmap field is written by the download thread and read in
	 * case 3.
	 */
	final Handler handler = new Handler() {
		private TSkAccountInfo driverInfo;
		private String str;
		private String st;
		Bitmap bitmap;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.e("车主用户信息的认证json", "result1" + result1);
				try {
					st = praseJson(result1);
					// The body result is split on commas and its first token is a status code. For
					// example, "0000,..." means success, "0012,..." means the licence number
					// already exists, and any other code gives a generic failure toast.
					String[] f = st.split(",");
					if(f[0].equalsIgnoreCase("0000")){
						Toast.makeText(DriverWsMsgActivity.this, "完善成功", 500).show();
						// Saving the submitted path lets a later submit without a new upload reuse
						// it.
						editor.putString("drivingLicensePath", drivingLicensePath);
						editor.commit();
						// getMsg1 refreshes the cached is_auth and is_gps flags before the screen
						// closes.
						getMsg1();
						finish();
					}else{
						if(f[0].equalsIgnoreCase("0012")){
							Toast.makeText(DriverWsMsgActivity.this, "驾驶证号已存在", 500).show();
							return;
						}
						Toast.makeText(DriverWsMsgActivity.this, "完善失败", 500).show();
					}
					} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(msg.what==2){
				Log.e("车主用户信息的json", "result2" + result2);
				if(result2!=null){
					try {
						str=praseJson1(result2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					driverInfo=getPersons1(str);
				if (driverInfo != null) {
					ws_username.setText(driverInfo.getAiRealName());
					
					et_drivernumber.setText(driverInfo.getDrivingLicense());
					
					// The image URL is built from the path saved in preferences, not from the
					// fetched account info.
					final String url = MyConstant.WANGZHI + shared.getString("drivingLicensePath", "");
							// The download runs on a plain thread, and what 3 hands the result
							// back to the main thread. A failed download leaves bitmap null, which
							// clears the image view.
							new Thread(){
								public void run() {
									Message msg=new Message();
									bitmap=getHttpBitmap(url);
									msg.what=3;
									handler.sendMessage(msg);
								};
							}.start();	
				}
				}
			}
			if(msg.what==3){
				ws_imagupload.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 *
	 * 车主完善信息解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private String praseJson(String json) throws JSONException {
		// Throws JSONException if the text is not JSON or lacks body.result; callers catch it and
		// only log.
		JSONObject objson = new JSONObject(json);

		JSONObject objsont = objson.getJSONObject("body");
		String ccc = objsont.getString("result");
		return ccc;
	}
	/**
	 *
	 * 个人用户信息解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private String praseJson1(String json) throws JSONException {
		JSONObject objson = new JSONObject(json);

		JSONObject objsont = objson.getJSONObject("body");
		// Returns body.Object as a string, which getPersons1 then parses with Gson.
		String ccc = objsont.getString("Object");
		return ccc;
	}

	/**
	 *
	 * 个人用户信息
	 * 
	 * @param result
	 * @return
	 */
	public TSkAccountInfo getPersons1(String result) {
		// Gson errors are swallowed, so a malformed string returns this empty instance while null
		// or empty input returns null; the result also replaces the account field.
		account = new TSkAccountInfo();
		try {
			Gson gson = new Gson();
			account = gson.fromJson(result, new TypeToken<TSkAccountInfo>() {
			}.getType());
		} catch (Exception e) {
		}
		return account;
	}

	/**
	 *
	 * 车主完善信息
	 * 
	 * @param result
	 * @return
	 */
	public UploadFiles getPersons(String result) {
		// Same contract as getPersons1: on a parse error the empty UploadFiles stays in up, and
		// null or empty input gives null.
		up = new UploadFiles();
		try {
			Gson gson = new Gson();
			up = gson.fromJson(result, new TypeToken<UploadFiles>() {
			}.getType());
		} catch (Exception e) {
		}
		return up;
	}
	
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// A 5000 ms connect timeout; a bad URL or any IOException makes the method return
			// null.
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 弹窗监听
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The popup closes first in every branch. The camera is used only when external
			// storage is mounted, and it writes to tempFile.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (hasSdcard()) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				}

				break;
			case R.id.btn_pick_photo:
				Intent intent1 = new Intent(Intent.ACTION_PICK);
				intent1.setType("image/*");
				startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("--------data------->" + data);
		// A cancel from any of the three requests just shows a toast and triggers no further step.
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "取消操作", Toast.LENGTH_SHORT).show();
		} else {
			if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
				// Both sources are cropped into tempFile1: the gallery passes the picked content
				// URI, and the camera passes tempFile.
				crop(data.getData(), Uri.fromFile(tempFile1));
			} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {

				crop(Uri.fromFile(tempFile), Uri.fromFile(tempFile1));

			} else if (requestCode == PHOTO_REQUEST_CUT) {
				Bitmap bitmap = null;
				// If the crop wrote nothing, tempFile1 is still zero bytes, so the raw camera shot
				// in tempFile is used instead. The decoded file is then deleted.
				if (tempFile1.length() == 0) {
					bitmap = decodeUriAsBitmap(Uri.fromFile(tempFile));
					tempFile.delete();
				} else {
					bitmap = decodeUriAsBitmap(Uri.fromFile(tempFile1));
					tempFile1.delete();
				}
				if (bitmap == null) {
					Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
					return;
				}

				// Saved under a .jpg name even though saveBitmap writes PNG; srcPath below must
				// use the same name to find it.
				saveBitmap(bitmap, "driver_licence.jpg");
				ws_imagupload.setImageBitmap(bitmap);

				new LogicClass(DriverWsMsgActivity.this, "提示", "正在上传驾驶证照片,请稍候...") {
					public void init() {
						String srcPath = PHOTO_FILE_PATH + "/driver_licence.jpg";
						result = FileUpload.uploadFile(srcPath);
						UploadFiles uploaded = getPersons(result);
						// The check requires at least two comma-separated paths in msg, because
						// showsViews reads indexes 0 and 1 from result.
						if (uploaded == null || uploaded.getMsg() == null || uploaded.getMsg().split(",").length < 2) {
							result = "";// 上传失败，提交时沿用已存的驾驶证
						}
					}
				}.start();

			}

			else {

				Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void saveBitmap(Bitmap bm, String filename) {
		File f = new File(PHOTO_FILE_PATH, filename);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality value 90 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void crop(Uri uri, Uri cutImgUri) {
		// 启动裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 7);
		intent.putExtra("aspectY", 10);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		// With return-data false, the crop comes back only through the EXTRA_OUTPUT file, which
		// the PHOTO_REQUEST_CUT branch reads.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cutImgUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 判断sdcard卡是否被挂载
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将路径转换成字符串，如果目录不存则建立
	 * 
	 * @param path
	 * @return
	 */
	private static String getPath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// mkdirs failures are not checked; the absolute path is returned either way.
		return file.getAbsolutePath();
	}

	/**
	 * 将路径转换成文件，如果文件不存则建立
	 * 
	 * @param path
	 * @return
	 */
	private File getFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				// An IOException is only logged, and the File object is returned even if creation
				// failed.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// A missing or unreadable URI gives null, which the crop branch turns into a failure
			// toast.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// The page start and end calls use the same page name so the statistics service can pair
		// them.
		StatService.onPageStart(this, "车主完善信息");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "车主完善信息");
	}


}
