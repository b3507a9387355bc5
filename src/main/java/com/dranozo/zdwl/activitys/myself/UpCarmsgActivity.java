/*
 * Shows one of the user's cars, looked up by plate number, and lets the user change its location,
 * contact phone, address and driving-licence photo before sending the changes to the server.
 * onCreate reads the plate, car id and state from the intent, locks the fixed fields and calls
 * getCarMsg, which fetches the car JSON and fills the views through its Handler. A photo travels
 * from the pop-up menu to the camera or gallery, then to the crop activity; onActivityResult then
 * saves the cropped bitmap and uploads it, keeping the reply in result2. On save, showView
 * registers the licence paths and updateCarMsg posts the edited fields; each request writes its
 * reply into a shared string field before posting the message whose Handler reads it. The location
 * is picked in a dialog grid that moves between region levels through GetRegion.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.app.Dialog;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.data.UploadFiles;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.fragment.SelectPicPopupWindow;
import com.dranozo.zdwl.util.FileUpload;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;
import com.dranozo.zdwl.util.VolleyImgUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpCarmsgActivity extends Activity implements OnClickListener {
	private Button ac_btn;// 保存
	private ImageView ac_back, ac_xsz;// 返回,行驶证
	private EditText ac_et_phonenumber, ac_et_dizhi, ac_carnumber,
			ac_et_divername, ac_et_suozai;
	private VolleyImgUtil volley;
	private List<Dictionary> list; // 类型
	private int screenH; // 屏幕高度
	private int screenW; // 屏幕宽度
	/**
	 * Car state from the intent; onCreate maps values 0 to 3 onto the status text and leaves the
	 * text unchanged for any other value.
	 */
	private long statezhi;
	/**
	 * Region code of the grid level on screen; the back button climbs from it, each picked item
	 * sets it, and the confirm button resets it to 1.
	 */
	private int cityId; // 省城镇code
	private String provinceName, cityName, townName,
			province, city, district; // 省，城镇，地区
	private Dialog dialog;
	private List<GetRegion> list2; // 区域列表
	private SetCityGridAdapter adapter;
	/**
	 * isChecked value from the server; 2 locks every editable view and the save button.
	 */
	private Integer checkState;
	protected Integer count, status;
	private GridView gv_setcar; // 区域网格
	private TextView tv_title, ac_btn_type, ac_btn_length, ac_btn_weight,
			ac_btn_volume, ac_carbiaos, cm_staues;
	private RelativeLayout rl_return, rl_ok;// 地区网格左上角返回，右上角保存
	SelectPicPopupWindow menuWindow; // 图片上传弹出PopuWindow
	protected long accountId; // 当前用户Id
	private int level; // 区域等级
	/**
	 * Reply strings shared with the handlers: result holds the lookup reply, result1 the licence
	 * registration reply, result3 the edit reply and result2 the upload reply. An empty result2
	 * means no photo was uploaded on this screen.
	 */
	private String type, length, weight, volume, phonenumber, dizhi, carnumber,
			carbiao, suozai, caritem, divername, result = "", result1 = "", result3 = "",
			remark, extraInfo, result2 = "";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private TSkCar carbeen, car;
	private UploadFiles up;
	private Long carid;
	/**
	 * Filled from the server record and replaced by the uploaded paths in showView when result2 is
	 * not empty.
	 */
	private String driveLicensePath, driveLicensePath2; // 行驶证
	/**
	 * tempFile receives the camera output and tempFile1 the crop output.
	 */
	private File tempFile1, tempFile; // 行驶证照片

	/* 照片文件名 */
	private static final String PHOTO_FILE_NAME = "photo.jpg";
	private static final String PHOTO_FILE_NAME1 = "photo1.jpg";

	/**
	 * Request codes that onActivityResult dispatches on.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪

	/**
	 * Activity-level handler for message 2, posted by showView after the licence registration;
	 * only the reply "0000" shows the toast and closes the screen, and any other code or bad JSON
	 * leaves the screen open with only a log entry.
	 */
	final Handler handler = new Handler() {
		private String st;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) { // 提交
				Log.e("修改车辆行驶证的json", "result1" + result1);
				try {
					st = praseJson(result1); // 解析返回的状态码
					if (st.equalsIgnoreCase("0000")) {
						Toast.makeText(UpCarmsgActivity.this, "车辆行驶证更新成功",
								500).show();
						finish();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};
	/**
	 * Passed to SelectPicPopupWindow; it closes the menu first, then starts the camera or the
	 * gallery for a result.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// 隐藏弹出窗口
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 拍照
				if (hasSdcard()) {
					// The camera writes into tempFile, which onActivityResult later hands to the
					// crop step.
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 存储照片文件
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(intentFromCapture,
							PHOTO_REQUEST_CAMERA);
				}

				break;
			case R.id.btn_pick_photo:
				// 从相册中选取
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setType("image/*");
				startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Computed once when the class loads; getPath creates the directory if it is missing, which is
	 * why getPath is static.
	 */
	private static final String PHOTO_FILE_PATH = getPath(Environment
			.getExternalStorageDirectory() + "/CutPictureDemo");

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_upcarmsg);
		// Read again in updateCarMsg for the accountName fallback phone.
		shared = this.getSharedPreferences("dranozo", MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		volley = new VolleyImgUtil(this);
		ac_back = (ImageView) findViewById(R.id.ac_back);
		ac_back.setOnClickListener(this);
		ac_btn = (Button) findViewById(R.id.ac_btn);
		ac_btn.setOnClickListener(this);
		ac_carnumber = (EditText) findViewById(R.id.ac_carnumber); // 车牌号
		ac_et_phonenumber = (EditText) findViewById(R.id.ac_et_phonenumber); // 联系人手机号
		ac_et_divername = (EditText) findViewById(R.id.ac_et_divername); // 车主
		ac_et_dizhi = (EditText) findViewById(R.id.ac_et_dizhi); // 车辆地址
		ac_et_suozai = (EditText) findViewById(R.id.ac_et_suozai); // 所在地
		ac_et_suozai.setOnClickListener(this);
		ac_btn_type = (TextView) findViewById(R.id.ac_btn_type); // 车类型
		ac_btn_length = (TextView) findViewById(R.id.ac_btn_length); // 车辆长度
		ac_btn_weight = (TextView) findViewById(R.id.ac_btn_weight); // 称重
		ac_btn_volume = (TextView) findViewById(R.id.ac_btn_volume); // 体积
		ac_xsz = (ImageView) findViewById(R.id.ac_xsz); // 行驶证
		ac_xsz.setOnClickListener(this);
		ac_carbiaos = (TextView) findViewById(R.id.ac_carbiaos); // 车牌
		cm_staues = (TextView) findViewById(R.id.cm_staues);// 车辆认证状态
		Intent intent = getIntent(); // 上一页传递过来的值
		// The linemon extra is the plate used for the lookup, carmon the id sent with both update
		// requests, and state the value shown as status.
		caritem = intent.getExtras().getString("linemon"); // 车辆号
		carid = intent.getExtras().getLong("carmon"); // 车辆Id
		statezhi = intent.getExtras().getInt("state"); // 车辆状态值
		if (statezhi == 0) {
			cm_staues.setText("待认证");
		} else if (statezhi == 1) {
			cm_staues.setText("认证中");
		} else if (statezhi == 2) {
			cm_staues.setText("已认证");
		} else if (statezhi == 3) {
			cm_staues.setText("认证未通过");
		}
		list = new ArrayList<Dictionary>();
		findViewById(R.id.fm_ac).setOnClickListener(this);
		// Both photo files are created empty up front; after a crop, the crop file's length tells
		// onActivityResult whether the crop wrote anything.
		tempFile = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME);
		tempFile1 = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME1);
		System.out.println("PHOTO_FILE_PATH" + PHOTO_FILE_PATH);
		// Plate, type, length, weight and volume stay read-only; only location, phone, address and
		// photo can be edited.
		ac_carnumber.setEnabled(false);
		ac_carbiaos.setEnabled(false);
		ac_btn_type.setEnabled(false);
		ac_btn_length.setEnabled(false);
		ac_btn_weight.setEnabled(false);
		ac_btn_volume.setEnabled(false);

		getCarMsg(); // 通过车牌号查询车辆信息
	}

	private void getCarMsg() {
		// Created during onCreate on the main thread, so handleMessage runs there and may touch
		// views.
		final Handler handler = new Handler() {
			private String str;
			private String t1;
			private String t2;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("通过车牌号查询的json", "result" + result);
					try {
						str = praseJsons(result); // 解析返回的数据
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// If parsing failed, str is still null and Gson returns null for null input,
					// so the check below ends the handler.
					carbeen = getPersons1(str);
					if (carbeen == null) { // 没有查到车辆
						return;
					}
					String t = carbeen.getPlateNumber(); // 车牌
					// Splits the plate into its first character and the rest, e.g. "A12345"
					// becomes "A" in the mark view and "12345" in the number field.
					t1 = t.substring(0, 1);
					t2 = t.substring(1);
					ac_carbiaos.setText(t1); // 车辆标志
					ac_carnumber.setText(t2); // 车辆牌号
					ac_btn_type.setText(carbeen.getCarTypeName()); // 车辆类型
					ac_btn_length.setText(carbeen.getCarLenghtName()); // 车辆长度
					ac_btn_weight.setText(carbeen.getCarLoadTon() + "吨"); // 车辆载重吨位
					ac_btn_volume.setText(carbeen.getCarLoadSquare() + "方"); // 车辆载重容积
																			// 方
					ac_et_phonenumber.setText(carbeen.getCarTel()); // 手机号
					// Joining null names yields the text "null"; the replace strips it, e.g. "P" +
					// null + null gives "Pnullnull" and then "P".
					ac_et_suozai.setText((carbeen.getProvinceName()
							+ carbeen.getCityName() + carbeen.getDistrictName())
							.replace("null", "")); // 所在地（省+市+区）
					ac_et_dizhi.setText(carbeen.getAddress()); // 车辆地址
					driveLicensePath = carbeen.getDriveLicensePath(); // 行驶证
					driveLicensePath2 = carbeen.getDriveLicensePath2();
					// The image URL is the base constant followed by the relative licence path
					// from the record.
					String url = MyConstant.WANGZHI
							+ carbeen.getDriveLicensePath(); // 行驶证图片
					volley.putImages(ac_xsz, url);
					checkState = carbeen.getIsChecked();
					// Status 2 disables the editable views and the save button and greys the
					// button, so no change can be sent.
					if (checkState == 2) { // 2：已认证
						Toast.makeText(UpCarmsgActivity.this, "该车已通过认证，不能更改信息",
								500).show();

						ac_et_suozai.setEnabled(false);
						ac_et_phonenumber.setEnabled(false);
						ac_et_dizhi.setEnabled(false);
						ac_xsz.setEnabled(false);
						ac_btn.setEnabled(false);
						ac_btn.setBackgroundColor(getResources().getColor(
								R.color.gainsboro));

					}
				}
			}

		};
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("plateNumber", caritem);
				// The reply is stored in result before message 1 is posted, so the handler always
				// reads the filled field.
				result = HttpUtil.getJson(paramMap,"SelectUserCarInfoByPlateNumber.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}

		}.start();

	}

	/**
	 * A fresh region dialog is built on every click whatever the view, but only the location field
	 * shows it.
	 */
	@Override
	public void onClick(View v) {

		// 下拉菜单
		LayoutInflater inflater = LayoutInflater.from(UpCarmsgActivity.this);
		View items = inflater.inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) items.findViewById(R.id.tv_title);
		gv_setcar = (GridView) items.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) items.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) items.findViewById(R.id.rl_ok);
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		dialog = new Dialog(UpCarmsgActivity.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(items);
		switch (v.getId()) {
		case R.id.fm_ac:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘

			break;
		case R.id.ac_back:
			finish();
			break;
		// City and town are cleared so the location text is rebuilt from the province down; the
		// grid starts with the list for code 1.
		case R.id.ac_et_suozai: // 所在地
			cityName = "";
			townName = "";
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			list2 = GetRegion.getCityList2(1, this);
			adapter = new SetCityGridAdapter(UpCarmsgActivity.this, list2);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择所在地");
			dialog.show();
			break;
		case R.id.ac_xsz:
			menuWindow = new SelectPicPopupWindow(UpCarmsgActivity.this,
					itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.fm_ac), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.ac_btn: // 保存车辆信息
			type = ac_btn_type.getText().toString().trim();
			length = ac_btn_length.getText().toString().trim();
			weight = ac_btn_weight.getText().toString().trim();
			volume = ac_btn_volume.getText().toString().trim();
			phonenumber = ac_et_phonenumber.getText().toString().trim();
			dizhi = ac_et_dizhi.getText().toString().trim();
			carnumber = ac_carnumber.getText().toString().trim();
			carbiao = ac_carbiaos.getText().toString().trim();
			suozai = ac_et_suozai.getText().toString().trim();
			// A phone or plate that StringUtil.containsAny flags stops the save.
			if (StringUtil.containsAny(phonenumber)
					|| StringUtil.containsAny(carnumber)) {
				Toast.makeText(UpCarmsgActivity.this, "手机号中存在非法字符，请修改",
						500).show();
				return;
			}
			// An empty phone is accepted; updateCarMsg then sends the stored account name instead.
			if (!"".equals(phonenumber)
					&& !StringUtil.checkMobilephone(phonenumber)) {
				Toast.makeText(UpCarmsgActivity.this, "请输入正确的手机号",
						500).show();
				return;
			}
			// Saving needs either a new upload reply or a licence path already on the record.
			if (result2.length() == 0 && driveLicensePath == null) { // 行驶证没有填写，没有从选择图片中获取就不进行进行值传递
				Toast.makeText(UpCarmsgActivity.this, "请上传您的行驶证",
						500).show();
				return;
			}
			if ("".equals(suozai)) {
				Toast.makeText(UpCarmsgActivity.this, "所在地为空，请点击选择",
						500).show();
				return;
			}
			// Both requests start one after the other without waiting; whichever reply brings
			// "0000" closes the screen.
			showView(); // 行驶证提交
			updateCarMsg(); // 保存完成返回上页
			break;
		}

		// Back loads the parent level of cityId; it closes the dialog when that list is empty or
		// cityId is 1, otherwise it shows the parent list, moves cityId to that list's parent code
		// and clears the city part.
		rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				list2 = GetRegion.getParentCity(cityId, UpCarmsgActivity.this);
				if (list2.size() < 1 && null != dialog
						|| cityId == 1) {
					dialog.dismiss();
				} else {
					adapter.setList(list2);
					cityId = list2.get(0).parent_code;
					adapter.notifyDataSetChanged();
					cityName = "";
				}
			}
		});
		// Resetting cityId to 1 makes the next back press close the dialog at once.
		rl_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				/**
				 * 默认city；id为1
				 */
				cityId = 1;
				dialog.dismiss();
			}
		});

		// The dialog takes 90% of the screen width and 70% of its height, e.g. 1080 by 1920 gives
		// 972 by 1344.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenW * 0.9);
		lp.height = (int) (screenH * 0.7);
		dialog.getWindow().setAttributes(lp);
		// The item listener is only attached for the location click and a non-empty first list.
		if (null != gv_setcar && null != list2 && list2.size() > 0
				&& v.getId() == R.id.ac_et_suozai) {
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GetRegion bean = list2.get(position);
					level = bean.level;
					// The picked item's level chooses which name part it sets: 2 the province, 3
					// the city, 4 the district. City and district keep a leading "-" in the shown
					// text, e.g. "P-C-D".
					switch (level) {
					case 2:
						provinceName = bean.city_name;
						break;
					case 3:
						cityName = "-" + bean.city_name;
						break;
					case 4:
						townName = "-" + bean.city_name;
						break;
					default:
						break;
					}
					switch (v.getId()) {
					case R.id.ac_et_suozai: // 所在地
						province = provinceName;
						// The fields sent to the server drop the "-" marker; when no city or
						// district part is chosen yet, the missing parts are sent as empty
						// strings.
						city = cityName.replace("-", "");
						district = townName.replace("-", "");
						if ("".equals(cityName)) {
							ac_et_suozai.setText(String.valueOf(provinceName));
							city = "";
							district = "";
						} else if ("".equals(townName)) {
							ac_et_suozai.setText(provinceName + cityName);
							district = "";
						} else {
							ac_et_suozai.setText(provinceName + cityName
									+ townName);
						}
						break;
					default:
						break;
					}
					// Each pick moves down to the children of the chosen code; an empty child list
					// closes the dialog with the current text.
					cityId = bean.city_code;
					list2 = GetRegion.getCityList(cityId, UpCarmsgActivity.this);
					if (list2.size() < 1 && null != dialog) {
						dialog.dismiss();
					} else {
						adapter.setList(list2);
						adapter.notifyDataSetChanged();
					}

				}
			});
		}
	}

	// 将信息传递到服务端
	private void updateCarMsg() {
		// Handles message 3 from the edit request: "0000" shows the success toast and closes,
		// "9999" shows the failure toast, and any other code does nothing.
		Handler handler = new Handler() {
			private String statusCode;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 3) {
					Log.e("修改车辆信息的json", "result3" + result3);
					try {
						statusCode = praseJson(result3); // 解析返回的状态码
						if (statusCode.equalsIgnoreCase("0000")) {
							Toast.makeText(UpCarmsgActivity.this, "车辆更新成功",
									500).show();
							finish();
						} else if (statusCode.equalsIgnoreCase("9999")) {
							Toast.makeText(UpCarmsgActivity.this, "车辆更新失败",
									500).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

		};
		new LogicClass(this, "提示", "正在努力,请稍候...") {

			@Override
			public void init() {
				Message msg = new Message();
				// When no region was picked on this screen, the server's province and city are
				// sent again with an empty district.
				if ("".equals(province) || province == null) {
					province = carbeen.getProvinceName();
					city = carbeen.getCityName();
					district = "";
				}
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("Id", carid);
				paramMap.put("districtName", district); // 区
				paramMap.put("address", dizhi);
				// An empty phone is replaced by the accountName stored in preferences, or by "" if
				// none is stored.
				if ("".equals(phonenumber) || phonenumber == null) {
					paramMap.put("carTel", shared.getString("accountName", ""));
				} else {
					paramMap.put("carTel", phonenumber);
				}
				paramMap.put("cityName", city); // 城市
				paramMap.put("streetName", "");
				paramMap.put("provinceName", province);
				result3 = HttpUtil.getJson(paramMap,"carEditforApp.edit");

				msg.what = 3;
				handler.sendMessage(msg);

			}

		}.start();

	}

	// 解析返回的json
	private String praseJson(String json) throws JSONException {
		// Returns body.result as a string; a missing key or malformed reply throws JSONException
		// to the caller's handler.
		JSONObject jsonObject = new JSONObject(json);
		JSONObject bodyObject = jsonObject.getJSONObject("body");
		String result = bodyObject.getString("result");
		return result;

	}

	// 解析返回的json 返回的数据此键
	private String praseJsons(String json) throws JSONException {
		// Returns the body's Object entry as a JSON string for getPersons1 to parse.
		JSONObject jsonObject = new JSONObject(json);
		JSONObject bodyObject = jsonObject.getJSONObject("body");
		String result = bodyObject.getString("Object");
		return result;

	}

	// 解析json
	private TSkCar getPersons1(String result) {
		// A parse error is swallowed and the empty TSkCar built first is returned; null input
		// gives null.
		car = new TSkCar();
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TSkCar>() {
			}.getType();
			car = gson.fromJson(result, type);
		} catch (Exception e) {
		}
		return car;
	}

	// 解析json 上传返回的图片地址
	public UploadFiles getPersons(String result) {
		// Same pattern as getPersons1: a parse error returns the empty UploadFiles built first.
		up = new UploadFiles();
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<UploadFiles>() {
			}.getType();
			up = gson.fromJson(result, type);
		} catch (Exception e) {
		}
		return up;
	}

	// 上传行驶证
	private void showView() {
		new LogicClass(this, "提示", "正在努力,请稍候...") {
			String[] paths;

			@Override
			public void init() {
				Message msg = new Message();
				if (result2.length() != 0) {
					UploadFiles uploaded = getPersons(result2);
					// The upload reply's message holds comma-separated paths, e.g. "a.jpg,b.jpg"
					// gives "a.jpg" and "b.jpg"; a missing reply or message gives two empty paths.
					paths = uploaded == null || uploaded.getMsg() == null ? new String[] { "", "" } // 上传失败
							: uploaded.getMsg().split(",");
					driveLicensePath = paths[0]; // 行驶证一
					driveLicensePath2 = paths[1]; // 行驶证二
				}
				Map<String, Object> paramMap = new HashMap<String, Object>();

				paramMap.put("id", carid); // 车辆Id
				// Registering the licence also sends state 1, the value onCreate shows as in
				// progress.
				paramMap.put("isChecked", 1); // 认证状态
				paramMap.put("driveLicensePath", driveLicensePath); // 行驶证

				if (driveLicensePath2 == null) { // 第二张行驶证
					paramMap.put("driveLicensePath2", "");
				}
				paramMap.put("driveLicensePath2", driveLicensePath2);
				paramMap.put("driveLicensePath3", "");
				paramMap.put("driveLicensePath4", "");

				// With no first path, no request is sent and the toast is posted through
				// runOnUiThread.
				if ("".equals(driveLicensePath)) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(UpCarmsgActivity.this, "请上传行驶证",
									500).show();
						}
					});
				} else {
					result1 = HttpUtil.getJson(paramMap, "carLicenseServicing.reg");
					msg.what = 2;
					// Goes to the activity-level handler, which reacts to message 2.
					UpCarmsgActivity.this.handler.sendMessage(msg);
				}
			}

		}.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("--------data------->" + data);
		// A cancel from any of the three requests only shows the toast.
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "取消操作", Toast.LENGTH_SHORT)
					.show();
		} else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			// 从相册中选择
			croppic(data.getData(), Uri.fromFile(tempFile1));
		} else if (requestCode == PHOTO_REQUEST_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			// 拍照
			croppic(Uri.fromFile(tempFile), Uri.fromFile(tempFile1));
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 裁剪结果
			Bitmap bm;
			// If the crop wrote nothing, the camera file is decoded instead; whichever file is
			// read is then deleted.
			if (tempFile1.length() == 0) {
				bm = decodeUriAsBitmap(Uri.fromFile(tempFile));
				tempFile.delete();
			} else {
				bm = decodeUriAsBitmap(Uri.fromFile(tempFile1));
				tempFile1.delete();
			}
			if (bm == null) {
				Toast.makeText(getApplicationContext(), "截取图片失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The upload below reads this file back from PHOTO_FILE_PATH.
			saveBitmap(bm, "car_licence_image.jpg");
			ac_xsz.setImageBitmap(bm);

			// 上传行驶证照片
			new LogicClass(this, "提示", "正在上传行驶证照片,请稍候...") {
				@Override
				public void init() {
					String srcPath = PHOTO_FILE_PATH
							+ "/car_licence_image.jpg";
					// Filling result2 is what lets the save button's licence check pass.
					result2 = FileUpload.uploadFile(srcPath);
					getPersons(result2);
				}
			}.start();
		} else {
			Toast.makeText(getApplicationContext(), "截取图片失败",
					Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces any existing file of that name; I/O errors are only logged.
	 */
	public void saveBitmap(Bitmap bm, String filename) {
		File f = new File(PHOTO_FILE_PATH, filename);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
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
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void croppic(Uri uri, Uri outputUri) {
		// Asks a crop activity for a 7:10 frame scaled to 280 by 400, the same ratio, written as
		// JPEG to outputUri because return-data is false.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪比例
		intent.putExtra("aspectX", 7);
		intent.putExtra("aspectY", 10);
		// 裁剪大小
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", "JPEG");
		// 是否返回bitmap对象
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private static String getPath(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Creates an empty file when none exists; a creation error is only logged and the File is
	 * still returned.
	 */
	private File getFile(String path) {
		File f = new File(path);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Returns null when the URI cannot be opened; BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		// Page statistics start here and end in onPause under the same page name.
		StatService.onResume(this);
		StatService.onPageStart(UpCarmsgActivity.this, "修改车辆信息");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(UpCarmsgActivity.this, "修改车辆信息");
	}

}
