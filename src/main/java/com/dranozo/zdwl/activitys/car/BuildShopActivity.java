/*
 * Registers a driver's shop. The screen collects the shop name, driver, phone, plate and vehicle
 * details, and the type, length, weight, volume and province come from dictionary grids shown in a
 * dialog. Two licence photos are taken or picked, cropped and uploaded, and an SMS code is
 * requested, auto-filled from incoming messages and guarded by a 180-second countdown. On submit,
 * onClick copies the widgets into String fields and validates them, then goes either straight to
 * showView or first through a referrer or agent check. Each request runs in a LogicClass init(),
 * stores its raw JSON in a result field and sends a Handler message that the UI code reads back. A
 * successful registration saves the account to the "dranozo" preferences and opens
 * MyCarMessageActivity.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.CarnumberArea;
import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.data.UploadFiles;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.SetCarGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyJpush;
import com.dranozo.zdwl.fragment.SelectPicPopupWindow;
import com.dranozo.zdwl.sms.SMSObserver;
import com.dranozo.zdwl.sms.SMSObserver.SMSReciverListener;
import com.dranozo.zdwl.util.FileUpload;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildShopActivity extends Activity implements OnClickListener {

	public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	public static final String TAG = "BuildShopActivity";

	/**
	 * Request codes that route onActivityResult: camera and gallery both lead into a crop request,
	 * and only the crop result is decoded and uploaded.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 剪切图片

	/**
	 * tempFile receives the full camera shot and tempFile1 receives the cropped output.
	 */
	private static final String PHOTO_FILE_NAME = "photo.jpg";
	private static final String PHOTO_FILE_NAME1 = "photo1.jpg";
	private File tempFile;
	private File tempFile1;

	/**
	 * Evaluated when the class loads: getPath creates the directory on external storage if it is
	 * missing and yields its absolute path, which both photo files and the saved licence images
	 * use.
	 */
	private static final String PHOTO_FILE_PATH = getPath(Environment.getExternalStorageDirectory()
			+ "/CutPictureDemo");

	private String shopname;// 店铺名称
	private String divername = "";// 驾驶员
	private String phonenumber;// 手机号码
	private String carbiao;// 车辆归属地
	private String carnumber;// 车牌号
	private String type;// 车型
	private String length;// 车长
	private String weight;// 车载
	private String volume;// 车体积
	private String tjnumber;// 推荐人（选填）
	private String yanzCode;// 验证码

	/**
	 * Raw dictionary values without the display suffix; showView parses both with Integer.parseInt
	 * for car_ton and car_square.
	 */
	private String weightValue;// 车载
	private String volumeValue;// 车体积

	private TextView bs_txtuij;
	private EditText bs_tjnumber;// 推荐人（选填）
	private EditText et_shopname;// 店铺名称
	private EditText et_divername;// 驾驶员
	private EditText et_phonenumber;// 手机号码
	private TextView et_carbiao;// 车归属地
	private EditText et_carnumber;// 车牌号
	private TextView btn_type;// 车型
	private TextView btn_length;// 车长
	private TextView btn_weight;// 车载
	private TextView btn_volume;// 车体积
	private RelativeLayout rl_tuijian;// 推荐人区域
	private LinearLayout ll_tuijiantubiao;// 推荐人展开图标
	private LinearLayout ll_tuijian;// 推荐人输入区域
	private ImageView bs_ivimge;// 图标
	/**
	 * Raw server JSON: result and result2 hold the driver and car licence upload replies (empty
	 * means nothing usable was uploaded), result1 the registration reply, result4 the SMS request,
	 * result5 the referrer check and result6 the agent check.
	 */
	private String result = "";
	private String result1 = "";
	private String result2 = "";
	private String result4 = "";
	private String result5 = "";
	private String result6 = "";

	private ImageView sc_image;// 上传驾驶证

	private ImageView sc_image1;// 上传行驶证

	private ImageView iv_image;// 返回键
	private Button btn;// 确认创建按钮
	private LinearLayout ll_image;// 推荐图标
	private UploadFiles uploadedFiles;
	private TSkAccount account;
	protected TSkAccount registeredAccount;
	private TextView tv_title;// 弹出框的标题
	private GridView gv_setcar;// 车相关信息列表
	private List<Dictionary> list;
	private Dialog dialog;
	private List<CarnumberArea> list1;
	/**
	 * Set while an upper-casing rewrite of the plate is pending, so further text changes do not
	 * schedule a second one.
	 */
	private boolean carNumberUpperCased;
	/**
	 * 1 means the driver licence photo is being captured and 2 the car licence; onActivityResult
	 * reads it to pick the ImageView, file name and result field.
	 */
	private int licenceType;
	private Integer flag;
	private String sttr;
	// 注册验证码
	private EditText evRegisteridentIfyingCode;
	/**
	 * Status string read from the SMS reply; "0003" and "4085" are handled as errors and any other
	 * value counts as success.
	 */
	private String serverYanzCode;
	private Button tv_register_identifying_code;
	/**
	 * Phone number captured when the code was requested; the submit step requires it to equal the
	 * phone typed at submit time.
	 */
	private String yanzNumber;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String accountName;
	private int screenW ;
	private int screenH ;

	/**
	 * Main-thread handler that CountDownTask posts its label updates to; countdownSeconds is
	 * shared between that thread and the UI.
	 */
	private Handler mHandler = new Handler();
	int countdownSeconds = 180;

	/**
	 * Dictionary ids of the chosen type and length, sent alongside the display names.
	 */
	protected Integer carTypeId;
	protected Integer carLengthId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_buildshop);
		
		// Screen size is kept so onClick can size each picker dialog to 90% of the width and 70%
		// of the height.
		DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		screenH = dm .heightPixels;
		screenW = dm.widthPixels;
		
		et_shopname = (EditText) findViewById(R.id.et_shopname);
		et_divername = (EditText) findViewById(R.id.et_divername);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);
		et_carnumber = (EditText) findViewById(R.id.et_carnumber);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
		ll_tuijiantubiao = (LinearLayout) findViewById(R.id.ll_tuijiantubiao);
		rl_tuijian = (RelativeLayout) findViewById(R.id.rl_tuijian);
		bs_tjnumber = (EditText) findViewById(R.id.bs_tjnumber);

		bs_ivimge = (ImageView) findViewById(R.id.bs_ivimge);
		bs_txtuij = (TextView) findViewById(R.id.bs_txtuij);

		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		ll_image.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setOnClickListener(this);
		sc_image = (ImageView) findViewById(R.id.sc_image);
		sc_image.setOnClickListener(this);
		sc_image1 = (ImageView) findViewById(R.id.sc_image1);
		sc_image1.setOnClickListener(this);
		et_carbiao = (TextView) findViewById(R.id.et_carbiaos);
		et_carbiao.setOnClickListener(this);
		btn_type = (TextView) findViewById(R.id.btn_type);
		btn_type.setOnClickListener(this);
		btn_length = (TextView) findViewById(R.id.btn_length);
		btn_length.setOnClickListener(this);
		btn_weight = (TextView) findViewById(R.id.btn_weight);
		btn_weight.setOnClickListener(this);
		btn_volume = (TextView) findViewById(R.id.btn_volume);
		btn_volume.setOnClickListener(this);
		// 注册验证码
		evRegisteridentIfyingCode = (EditText) findViewById(R.id.ev_register_identifying_code);
		tv_register_identifying_code = (Button) findViewById(R.id.tv_register_identifying_code);
		tv_register_identifying_code.setOnClickListener(this);

		carNumberUpperCased = false;
		// Forces the plate to upper case. When any lowercase letter is present, it schedules a
		// rewrite 200 ms later and sets the flag so no second rewrite is queued. The rewrite's own
		// setText fires this callback again, but the text then has no lowercase letters. Example:
		// typing "ab12" becomes "AB12" with the cursor at position 4.
		et_carnumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				// Reads the whole current text rather than the changed range, so the rewrite
				// always covers every character typed so far.
				final String s1 = et_carnumber.getText().toString();
				if (!carNumberUpperCased) {
					for (int i = 0; i < s1.length(); i++) {
						if ((s1.charAt(i) >= 'a' && s1.charAt(i) <= 'z')) {
							carNumberUpperCased = true;
						}
					}

					if (carNumberUpperCased) {
						// The Handler is created inside a UI callback, so the delayed rewrite also
						// runs on the UI thread and may touch the EditText.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								et_carnumber.setText(s1.toUpperCase());
								carNumberUpperCased = false;
								et_carnumber.setSelection(s1.length());
							}
						}, 200);

					}
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		// Both lists start empty; each picker later replaces list with its own dictionary group.
		list = new ArrayList<Dictionary>();
		list1 = new ArrayList<CarnumberArea>();

		findViewById(R.id.fm_bs).setOnClickListener(this);
		// 创建File对象，用于存储拍照后的图片
		tempFile = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME);
		tempFile1 = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME1);
		System.out.println("PHOTO_FILE_PATH" + PHOTO_FILE_PATH);
		// Preferences file that showView fills with the registered account's fields after success.
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		editor = shared.edit();

		// Evaluated once at creation, when both upload results are still empty; the submit handler
		// checks result and result2 on its own.
		if(!"".equals(getPersons(result2))&&!"".equals(getPersons(result))){
			btn.setClickable(true);
		}else{
			btn.setClickable(false);
		}
		// Watches the SMS content URI, including descendants. When a message arrives, patternCode
		// keeps only its digits and puts them into the verification code field.
		SMSObserver content =new SMSObserver(new Handler(),this);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		content.setSMSReciverListener(new SMSReciverListener() {
			
			@Override
			public void smsReciverSuccess(String result) {
				Log.i(TAG, "sms code received");
				if(evRegisteridentIfyingCode!= null){
					evRegisteridentIfyingCode.setText(patternCode(result));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every click inflates a fresh picker dialog, but only the picker cases call show(); the
		// sizing at the end is applied to it in every case.
		View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) outerView.findViewById(R.id.tv_title);
		gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
		dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(outerView);
		
		switch (v.getId()) {
		// Needs a non-empty phone number. The button stays disabled until the server reply reports
		// an error or the countdown ends.
		case R.id.tv_register_identifying_code:
			phonenumber = et_phonenumber.getText().toString().trim();
			if ("".equals(phonenumber)) {
				Toast.makeText(this, "手机号不能为空", 500).show();
				return;
			}
			tv_register_identifying_code.setEnabled(false);
			tv_register_identifying_code.setClickable(false);
			getYanzCode();

			break;
		case R.id.iv_image:
			finish();
			break;
		// Type picker from dictionary group 1. The list field is replaced so the item listener
		// reads the same list the grid shows.
		case R.id.btn_type:
			list = GetRegion.getDic(1, this);
			tv_title.setText("请选择车型");
			gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(BuildShopActivity.this, list));
			dialog.show();
			gv_setcar.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					btn_type.setText(list.get(position).getParValue());
					carTypeId = list.get(position).getParId();
					dialog.dismiss();
					// length is only filled when the submit button reads the form, so before any
					// submit it is null and the length picker opens next. The second test compares
					// the String with a TextView object, so only the first test decides.
					if (!"车长".equals(length) && !"".equals(btn_type)) {
						onClick(btn_length);
					}
				}
			});
			break;
		case R.id.btn_length:
			// Length picker from dictionary group 2; a choice chains to the weight picker the same
			// way the type picker chains here.
			list = GetRegion.getDic(2, this);
			tv_title.setText("请选择车长");
			gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(BuildShopActivity.this, list));
			dialog.show();
			gv_setcar.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					btn_length.setText(list.get(position).getParValue());
					carLengthId = list.get(position).getParId();
					dialog.dismiss();
					if (!"载重".equals(weight) && !"".equals(btn_length)) {
						onClick(btn_weight);
					}
				}
			});
			break;
		case R.id.btn_weight:
			// Weight picker from dictionary group 4.
			list = GetRegion.getDic(4, this);
			tv_title.setText("请选择载重");
			gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(BuildShopActivity.this, list));
			dialog.show();
			gv_setcar.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The label shows the value with a ton suffix while weightValue keeps the bare
					// number; for example "10" shows as "10吨" and is later sent as 10.
					btn_weight.setText(list.get(position).getParValue() + "吨");
					weightValue = list.get(position).getParValue();
					dialog.dismiss();
					if (!"体积".equals(volume) && !"".equals(btn_weight)) {
						onClick(btn_volume);

					}
				}
			});
			break;
		case R.id.btn_volume:
			// Volume picker from dictionary group 5, the last picker in the chain; it opens
			// nothing after it.
			list = GetRegion.getDic(5, this);
			tv_title.setText("请选择体积");
			gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(BuildShopActivity.this, list));
			dialog.show();
			gv_setcar.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The label gets the cubic-metre suffix and volumeValue keeps the bare value
					// for the integer parse in showView.
					btn_volume.setText(list.get(position).getParValue() + "方");
					volumeValue = list.get(position).getParValue();
					dialog.dismiss();
				}
			});
			break;
		// A tap on the background hides the soft keyboard.
		case R.id.fm_bs:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		// Collapses the referrer area and installs the listener that expands it again; until this
		// branch has run once, tapping the expand icon has no handler.
		case R.id.ll_image:
			ll_tuijian.setVisibility(View.GONE);
			rl_tuijian.setBackgroundColor(getResources().getColor(R.color.gainsboro));
			bs_ivimge.setBackgroundResource(R.drawable.jt_dow_icon);
			bs_txtuij.setVisibility(View.VISIBLE);
			ll_tuijiantubiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_tuijian.setVisibility(View.VISIBLE);
					bs_txtuij.setVisibility(View.GONE);
					bs_ivimge.setBackgroundResource(R.drawable.jt_up_icon);
					rl_tuijian.setBackgroundColor(getResources().getColor(R.color.white));
				}
			});

			break;
		case R.id.et_carbiaos:
			// Province picker from dictionary group 3. It chains to the type picker only when type
			// equals the placeholder, which is only true after a submit has read the untouched
			// label.
			list = GetRegion.getDic(3, this);
			tv_title.setText("请选择省份");
			gv_setcar = (GridView) outerView.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(BuildShopActivity.this, list));
			dialog.show();
			gv_setcar.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					et_carbiao.setText(list.get(position).getParValue());
					dialog.dismiss();
					if ("车型".equals(type) && !"".equals(et_carbiao)) {
						onClick(btn_type);
					}
				}
			});
			break;
		case R.id.sc_image: {// 上传驾驶证照片
			// The popup only offers camera or gallery; licenceType is set right after showing it,
			// before the user can choose, so the later crop result knows which licence it belongs
			// to.
			menuWindow = new SelectPicPopupWindow(BuildShopActivity.this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.fm_bs), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			licenceType = 1;
			break;
		}
		case R.id.sc_image1: {// 上传行驶证照片
			menuWindow = new SelectPicPopupWindow(BuildShopActivity.this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.fm_bs), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			licenceType = 2;
			break;
		}
		// Submit: every field is read first, then the checks run in order and the first failure
		// shows a toast and returns. Label text equal to a placeholder means nothing was picked,
		// and "全部" is rejected as a value.
		case R.id.btn:
			shopname = et_shopname.getText().toString().trim();// 店铺名称
			divername = et_divername.getText().toString().trim();// 驾驶员
			phonenumber = et_phonenumber.getText().toString().trim();// 手机号码
			carnumber = et_carnumber.getText().toString().trim();// 车牌号
			type = btn_type.getText().toString().trim();// 车型
			carbiao = et_carbiao.getText().toString().trim();// 车归属地
			length = btn_length.getText().toString().trim();// 车长
			weight = btn_weight.getText().toString().trim();// 车载
			volume = btn_volume.getText().toString().trim();// 车体积
			tjnumber = bs_tjnumber.getText().toString().trim();// 推荐人（选填）
			yanzCode = evRegisteridentIfyingCode.getText().toString().trim();// 验证码

			if ("".equals(phonenumber)) {
				Toast.makeText(this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The shop name is optional: an empty name passes and a one-character name is
			// rejected.
			if(!"".equals(shopname) && shopname.length()<2){
				Toast.makeText(this, "姓名为2-20个字符之间", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(carnumber)) {
				Toast.makeText(this, "请填写您的车牌号", 500).show();
				return;
			}
			if ("归属地".equals(carbiao)) {
				Toast.makeText(this, "请选择您的归属地", 500).show();
				return;
			}
			if ("车型".equals(type)) {
				Toast.makeText(this, "请选择您的车型", 500).show();
				return;
			}
			if ("车长".equals(length)) {
				Toast.makeText(this, "请选择您的车长", 500).show();
				return;
			}
			if ("载重".equals(weight)) {
				Toast.makeText(this, "请选择车的载重", 500).show();
				return;
			}
			if ("体积".equals(volume)) {
				Toast.makeText(this, "请选择车的体积", 500).show();
				return;
			}
			if ("全部".equals(weightValue)) {
				Toast.makeText(this, "请正确选择载重", 500).show();
				return;
			}
			if ("全部".equals(volumeValue)) {
				Toast.makeText(this, "请正确选择体积", 500).show();
				return;
			}
			if("全部".equals(type)){
				Toast.makeText(this, "请正确选择车型", 500).show();
				return;
			}
			if("全部".equals(length)){
				Toast.makeText(this, "请正确选择车长", 500).show();
				return;
			}
			if(StringUtil.containsAny(shopname)){
				Toast.makeText(this, "店铺名称中存在非法字符，请修改", 500).show();
				return;
			}
			if ("".equals(yanzCode)) {
				Toast.makeText(this, "验证码不能为空", 500).show();
				return;
			}
			if(StringUtil.containsAny(divername)){
				Toast.makeText(this, "驾驶员姓名中存在非法字符，请修改", 500).show();
				return;
			}
			if(StringUtil.containsAny(phonenumber)){
				Toast.makeText(this, "手机号中存在非法字符，请修改", 500).show();
				return;
			}
			if(StringUtil.containsAny(carnumber)){
				Toast.makeText(this, "车牌号中存在非法字符，请修改", 500).show();
				return;
			}
			if (!StringUtil.checkMobilephone(phonenumber)) {
				Toast.makeText(this, "请输入正确的手机号", 500).show();
				return;
			}
			// Referrer lengths accepted here are 0, 6 and 11 or more. For example, 8 characters is
			// rejected, 6 is treated as an agent code and 11 as a phone number.
			if ((tjnumber.length() > 0 && tjnumber.length() < 6) || (6 < tjnumber.length() && tjnumber.length() < 11)) {
				Toast.makeText(this, "推荐人为6位推荐码或11位手机号码", 500).show();
				return;
			}
			if (!"".equals(tjnumber)&&tjnumber.length() == 11) {
				if (!StringUtil.checkMobilephone(tjnumber)) {
					Toast.makeText(this, "请输入正确的推荐人号码", 500).show();
					return;
				}
			}
			// The plate is validated with the province prefix attached, the same string sent as
			// plate_num.
			if (!StringUtil.isCarnumberNO(carbiao + carnumber)) {
				Toast.makeText(this, "请输入正确的车牌号", 500).show();
				return;
			}
			// result and result2 are cleared when an upload reply is unusable, so these checks
			// also catch failed uploads.
			if (result.length() == 0) {
				Toast.makeText(this, "请上传您的驾驶证", 500).show();
				return;
			}
			if (result2.length() == 0) {
				Toast.makeText(this, "请上传您的行驶证", 500).show();
				return;
			}

			// yanzNumber is written when the code request starts, so the code must have been
			// requested for this exact phone number.
			if (!yanzNumber.equals(phonenumber)) {
				Toast.makeText(this, "获取验证码时的手机号与注册时不同不一致", 500).show();
				return;
			}

			// With no referrer the registration is sent at once. A 6-character referrer goes
			// through the agent check and an 11-character one through the referrer check, and each
			// calls showView only on status "0000".
			if ("".equals(tjnumber)) {
				showView();
			} else {
				if (tjnumber.length() == 6) {
					getAgentmsg();
				} else if (tjnumber.length() == 11) {
					getTuijianrmsg();
				}
			}
		}
		// Sizes the dialog created at the top of this method, whether or not it is shown; for a
		// 1080x1920 screen that is 972x1344.
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenW*0.9);
        lp.height = (int) (screenH*0.7);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 获取渠道商信息
	 */
	private void getAgentmsg() {
		// Created on the UI thread, so handleMessage runs there. It reads body.Object from
		// result6: "9999" means no such agent and "0000" continues to registration. Other codes do
		// nothing, and a JSON error is only printed.
		Handler handler2 = new Handler() {
			private String statusCode;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 6) {
					Log.e("获取渠道商信息的json", "result6" + result6);
					try {
						statusCode = praseJson3(result6);
						if (statusCode.equalsIgnoreCase("9999")) {
							Toast.makeText(BuildShopActivity.this, "查找失败，不存在该渠道商", 500).show();
						}else if(statusCode.equalsIgnoreCase("0000")){
							Toast.makeText(BuildShopActivity.this, "查找成功，存在该渠道商", 500).show();
							showView();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		// init() sends the six-character code to findAgentIsExist.get, stores the reply in result6
		// and signals the handler with what = 6.
		new LogicClass(BuildShopActivity.this, "提示", "正在获取渠道商信息,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("sixCode", tjnumber);
				result6 = HttpUtil.getJson(paramMap, "findAgentIsExist.get");
				Message msg2 = new Message();
				msg2.what = 6;
				handler2.sendMessage(msg2);
			}
		}.start();
	}

	/**
	 * 获取推荐人信息
	 */
	private void getTuijianrmsg() {
		// Reads body.InvitationCheck from result5. "9999" means the referrer is not certified,
		// "8888" means the referrer does not exist, and "0000" continues to registration.
		Handler handler2 = new Handler() {
			private String statusCode;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 5) {
					Log.e("获取推荐人认证信息的json", "result5" + result5);
					try {
						statusCode = praseJson2(result5);
						if (statusCode.equalsIgnoreCase("9999")) {
							Toast.makeText(BuildShopActivity.this, "推荐人未认证，不可以推荐", 500).show();
						} else if (statusCode.equalsIgnoreCase("8888")) {
							Toast.makeText(BuildShopActivity.this, "该推荐人不存在", 500).show();
						} else if (statusCode.equalsIgnoreCase("0000")) {
							Toast.makeText(BuildShopActivity.this, "推荐人已认证，可以推荐", 500).show();
							showView();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		// init() sends the referrer phone to InvitationCheck.get as account_name and signals the
		// handler with what = 5.
		new LogicClass(BuildShopActivity.this, "提示", "正在获取推荐人认证信息,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_name", tjnumber);
				result5 = HttpUtil.getJson(paramMap, "InvitationCheck.get");
				Message msg2 = new Message();
				msg2.what = 5;
				handler2.sendMessage(msg2);
			}
		}.start();
	}

	/**
	 * Returns the body's string under the key "result:", written with the trailing colon. It
	 * throws JSONException when body or that key is absent.
	 */
	private String praseJson1(String json) throws JSONException {
		JSONObject jbo = new JSONObject(json);
		JSONObject jbo2 = jbo.getJSONObject("body");
		String result = jbo2.getString("result:");
		return result;
	}
	/**
	 * Returns the body object re-serialized; callers use it to test whether a body exists before
	 * reading a status from it.
	 */
	private String parseBody(String json) throws JSONException {
		JSONObject jbo = new JSONObject(json);
		JSONObject jbo2 = jbo.getJSONObject("body");
		String result = jbo2.toString().trim();
		return result;
	}

	/**
	 * Returns body.result, which for registration is either a status code or the account JSON.
	 */
	private String praseJson(String json) throws JSONException {
		JSONObject jbo = new JSONObject(json);
		JSONObject jbo2 = jbo.getJSONObject("body");
		String result = jbo2.getString("result");
		return result;
	}

	/**
	 * Returns body.Object, the agent-check status.
	 */
	private String praseJson3(String json) throws JSONException {
		JSONObject jbo = new JSONObject(json);
		JSONObject jbo2 = jbo.getJSONObject("body");
		String result = jbo2.getString("Object");
		return result;
	}

	/**
	 * Returns body.InvitationCheck, the referrer-check status.
	 */
	private String praseJson2(String json) throws JSONException {
		JSONObject jbo = new JSONObject(json);
		JSONObject jbo2 = jbo.getJSONObject("body");
		String result = jbo2.getString("InvitationCheck");
		return result;
	}

	/**
	 * Parses account JSON with Gson. If parsing throws, the exception is swallowed and the empty
	 * TSkAccount created first is returned; the result is also kept in the account field.
	 */
	public TSkAccount getPersons1(String result) {
		account = new TSkAccount();
		try {
			Gson gson = new Gson();
			account = gson.fromJson(result, new TypeToken<TSkAccount>() {
			}.getType());
		} catch (Exception e) {
		}
		return account;
	}

	/**
	 * Same Gson parse for an upload reply. It is called from upload threads and from showView, and
	 * each call overwrites the shared uploadedFiles field.
	 */
	public UploadFiles getPersons(String result) {
		uploadedFiles = new UploadFiles();
		try {
			Gson gson = new Gson();
			uploadedFiles = gson.fromJson(result, new TypeToken<UploadFiles>() {
			}.getType());
		} catch (Exception e) {
		}
		return uploadedFiles;
	}

	private void getYanzCode() {
		// An empty reply or empty body re-enables the code button. "0003" (user exists) and "4085"
		// (too many requests) also re-enable it, and any other status starts the countdown that
		// re-enables it later.
		Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 4) {
					Log.e("获取验证码的json", "result4 received");
					if(result4 == null||"".equals(result4)){
						Toast.makeText(BuildShopActivity.this, "网络连接异常，请重新连接您的网络", 500).show();
						tv_register_identifying_code.setEnabled(true);// 设置按钮可用
						tv_register_identifying_code.setClickable(true);
						return;
					}
					try {
						String str = parseBody(result4);
						if("".equals(str)||str==null){
							Toast.makeText(BuildShopActivity.this, "网络连接异常，请重新连接您的网络", 500).show();
							tv_register_identifying_code.setEnabled(true);// 设置按钮可用
							tv_register_identifying_code.setClickable(true);
							return;
						}
						serverYanzCode = praseJson1(result4);
						if (serverYanzCode.equalsIgnoreCase("0003")) {
							Toast.makeText(BuildShopActivity.this, "用户名已存在", 500).show();
							tv_register_identifying_code.setEnabled(true);
							tv_register_identifying_code.setClickable(true);
						} else if (serverYanzCode.equalsIgnoreCase("4085")) {
							Toast.makeText(BuildShopActivity.this, "申请次数超过10次，您将不能申请", 500).show();
							tv_register_identifying_code.setEnabled(true);
							tv_register_identifying_code.setClickable(true);
						}else {
							Toast.makeText(BuildShopActivity.this, "获取成功", 500).show();
							new Thread(new CountDownTask()).start();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		new LogicClass(BuildShopActivity.this, "提示", "正在获取验证码,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("mobile", phonenumber);
				// send_type 0 is sent with every code request from this screen.
				paramMap.put("send_type", 0);
				// Recorded before the request so the submit step can compare the phone that
				// received the code.
				yanzNumber = phonenumber;
				result4 = HttpUtil.getJson(paramMap, "sendSMS.send");
				Message msg1 = new Message();
				msg1.what = 4;
				handler1.sendMessage(msg1);
			}
		}.start();
	}

	private void showView() {

		// Maps registration status codes to messages. Any other body.result is parsed as the new
		// account, and a non-null account is saved, push-registered under its account name, and
		// the app moves to MyCarMessageActivity.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("建店json", "result1 received");
					if(result1 == null||"".equals(result1)){
						Toast.makeText(BuildShopActivity.this, "网络连接异常，请重新连接您的网络", 500).show();
						return;
					}
					try {
						String str2 = parseBody(result1);
						if("".equals(str2)||str2==null){
							Toast.makeText(BuildShopActivity.this, "网络连接异常，请重新连接您的网络", 500).show();
							return;
						}
						String str = praseJson(result1);
						if (str.equalsIgnoreCase("0003")) {
							Toast.makeText(BuildShopActivity.this, "手机号已经存在", 500).show();
						} else if (str.equalsIgnoreCase("0008")) {
							Toast.makeText(BuildShopActivity.this, "车牌号已经存在", 500).show();
						} else if (str.equalsIgnoreCase("0001")) {
							Toast.makeText(BuildShopActivity.this, "推荐人不存在", 500).show();
						} else if (str.equalsIgnoreCase("3333")) {
							Toast.makeText(BuildShopActivity.this, "渠道商不存在", 500).show();
						} else if (str.equalsIgnoreCase("0005")) {
							Toast.makeText(BuildShopActivity.this, "验证码不一致", 500).show();
						}
						else {
							registeredAccount = getPersons1(str);
							if (registeredAccount != null) {
								editor.putInt("account_type", registeredAccount.getAccountType());
								editor.putInt("is_auth", registeredAccount.getIs_auth());
								editor.putLong("AccountId", registeredAccount.getAccountId());
								editor.putInt("perfectionDegree", registeredAccount.getPerfectionDegree());
								editor.putString("accountName", registeredAccount.getAccountName());
								editor.putString("trading_password", TextUtils.isEmpty(registeredAccount.getTrading_password()) ? "" : "1");// 只记下是否已设交易密码，密码由后台核对
								editor.putString("nickName", registeredAccount.getNickName());
								editor.putString("aiRealName", registeredAccount.getAiRealName());
								// commit() writes synchronously, so the preferences are stored
								// before the next activity reads them.
								editor.commit();
								Toast.makeText(BuildShopActivity.this, "店铺创建成功", 500).show();
								new MyJpush().pushInit(BuildShopActivity.this, registeredAccount.getAccountName());
								finish();
								Intent intent = new Intent();
								intent.setClass(BuildShopActivity.this, MyCarMessageActivity.class);
								startActivity(intent);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		new LogicClass(BuildShopActivity.this, "提示", "正在创建店铺,请稍候...") {
			@Override
			public void init() {
				Message msg = new Message();
				// Both values come from the picker dictionaries; a value that is not an integer
				// throws NumberFormatException here.
				int d = Integer.parseInt(weightValue);
				int d2 = Integer.parseInt(volumeValue);
				// The area lookup key is the province prefix plus the plate's first character; for
				// example, "京" and "A123" give "京A".
				String carn = carbiao + (carnumber.subSequence(0, 1));
				list1 = GetRegion.getArea(carn, BuildShopActivity.this);
				
				// Each upload reply's msg is a comma-separated path list; the upload step cleared
				// any reply with fewer than two parts, so indexes 0 and 1 exist.
				String[] driverLicencePaths = getPersons(result).getMsg().split(",");
				String[] carLicencePaths = getPersons(result2).getMsg().split(",");
				Map<String, Object> o = new HashMap<String, Object>();

				o.put("shop_name", shopname);
				o.put("account_name", phonenumber);
				o.put("code", yanzCode);// 验证码由后台核对
				o.put("qrCode", "");
				o.put("logo", "");
				o.put("driver_name", divername);
				o.put("car_type", carTypeId);
				o.put("car_type_name", type);
				o.put("car_length", carLengthId);
				o.put("car_length_name", length);
				o.put("car_ton", d);
				o.put("car_square", d2);
				o.put("plate_num", carbiao + carnumber);
				o.put("driver_licence", "");
				o.put("car_licence", "");
				o.put("driver_licence_image1", driverLicencePaths[0]);
				o.put("driver_licence_image2", driverLicencePaths[1]);
				o.put("driver_licence_image3", driverLicencePaths[1]);
				o.put("driver_licence_image4", driverLicencePaths[1]);
				o.put("car_licence_image1", carLicencePaths[0]);
				o.put("car_licence_image2", carLicencePaths[1]);
				o.put("car_licence_image3", carLicencePaths[1]);
				o.put("car_licence_image4", carLicencePaths[1]);
				
				// When no area matches, province and city are sent as empty strings.
				if(list1.size()==0||list1==null){
					o.put("province","");
					o.put("province_name",  "");
					o.put("city",  "");
					o.put("city_name", "");
				}else{
					o.put("province", "" + list1.get(0).getArea_code1());
					o.put("province_name", list1.get(0).getArea_name1());
					o.put("city", "" + list1.get(0).getArea_code2());
					o.put("city_name", list1.get(0).getArea_name2());
				}
				// invitationCode is only sent when a referrer was entered and has already passed
				// its check.
				if (!"".equals(tjnumber)) {
					o.put("invitationCode", tjnumber);
				}
				// Registration is sent only when the second path of both uploads is non-empty;
				// otherwise the toast is shown through runOnUiThread because it is raised from
				// init().
				if(!"".equals(driverLicencePaths[1])&&!"".equals(carLicencePaths[1])){	
				result1 = HttpUtil.getJson(o, "usershop.reg");
				msg.what = 1;
				handler.sendMessage(msg);
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(BuildShopActivity.this, "请上传证件", 500).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 处理拍照、相册选择和剪切返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("--------data------->" + data);
		// Flow: a gallery pick or camera shot is cropped into tempFile1, and the crop result is
		// decoded, saved under the licence name, shown and uploaded. super is called on every
		// path.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "取消操作", Toast.LENGTH_SHORT).show();
		}
		else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			// 得到图片的全路径
			Uri uri = data.getData();
			crop(uri, Uri.fromFile(tempFile1));
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			crop(Uri.fromFile(tempFile), Uri.fromFile(tempFile1));
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			Bitmap bitmap;
			// An empty crop output falls back to the uncropped camera file; whichever file is
			// decoded is deleted afterwards.
			if (tempFile1.length() == (0)) {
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
			// Branches on the licence type set when the popup opened; the bitmap is saved first
			// because the upload reads it back from disk by path.
			if (licenceType == 1) {
				saveBitmap(bitmap, "driver_licence.jpg");
				sc_image.setImageBitmap(bitmap);
				new LogicClass(BuildShopActivity.this, "提示", "正在上传驾驶证照片,请稍候...") {
					@Override
					public void init() {
						String path = new StringBuilder().append(PHOTO_FILE_PATH).append("/driver_licence.jpg")
								.toString();
						// Runs in init(); the raw reply goes into result, which the submit step
						// checks.
						result = FileUpload.uploadFile(path);
						UploadFiles uploaded = getPersons(result);
						if (uploaded == null || uploaded.getMsg() == null || uploaded.getMsg().split(",").length < 2) {
							result = "";// 上传失败，提交时提示上传驾驶证
						}
					}

				}.start();
			}
			// Same flow for the car licence, writing car_licence_image.jpg and result2.
			if (licenceType == 2) {
				saveBitmap(bitmap, "car_licence_image.jpg");
				sc_image1.setImageBitmap(bitmap);
				new LogicClass(BuildShopActivity.this, "提示", "正在上传行驶证照片,请稍候...") {
					@Override 
					public void init() {
						String path = new StringBuilder().append(PHOTO_FILE_PATH).append("/car_licence_image.jpg")
								.toString();
						result2 = FileUpload.uploadFile(path);
						UploadFiles uploaded = getPersons(result2);
						if (uploaded == null || uploaded.getMsg() == null || uploaded.getMsg().split(",").length < 2) {
							result2 = "";// 上传失败，提交时提示上传行驶证
						}
					}

				}.start();

			}

		} else {
			Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @param fileName
	 *            保存名称
	 */
	public void saveBitmap(Bitmap bm, String fileName) {

		// Any existing file is deleted and rewritten. The bitmap is compressed as PNG, which is
		// lossless, so the quality value 90 has no effect.
		File f = new File(PHOTO_FILE_PATH, fileName);
		// 文件存在删除他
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
	 * 拍照的照片剪切
	 * 
	 * @param uri
	 * @param cutImgUri
	 */
	private void crop(Uri uri, Uri cutImgUri) {
		// Asks a crop activity for a 7:10 frame scaled to 280x400 (280/400 = 0.7). The image is
		// written to cutImgUri instead of being returned in the Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// 裁剪框宽高比
		intent.putExtra("aspectX", 7);
		intent.putExtra("aspectY", 10);

		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", "JPEG"); // 返回已剪裁格式的图片
		intent.putExtra("noFaceDetection", true); // 关闭人脸识别
		intent.putExtra("return-data", false); // 不通过Intent返回图片数据

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cutImgUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/******************************* 图片处理相关 ******************************************/
	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		// Only the mounted state counts; otherwise the camera choice silently does nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 确保目录存在并返回其绝对路径
	private static String getPath(String path) {
		// Static because the PHOTO_FILE_PATH initializer calls it when the class loads; the mkdirs
		// result is not checked.
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * 创建一个File对象
	 * 
	 * @param path
	 * @return
	 */
	private File getFile(String path) {
		// Creates an empty file when missing; an IOException is printed and the File is still
		// returned.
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
	 * 从Uri解码图片，失败时返回null
	 */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// decodeStream returns null for data it cannot decode, and a missing file also yields
			// null, so callers check for null.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		// Page tracking is paired with onPause under the same page name so each visit is counted
		// as one span.
		StatService.onResume(this);
		StatService.onPageStart(this, "建店");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "建店");
	}
	
	/**
	 * Assigned in onClick just before the popup is shown, so itemsOnClick can dismiss it.
	 */
	SelectPicPopupWindow menuWindow;
	/**
	 * 选择图片方式弹窗的点击事件
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before either intent starts, so it is not left on screen when
			// the result returns.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 在指定情况下启动照相机获取拍照返回的图片
				if (hasSdcard()) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes the full image to tempFile, which onActivityResult then
					// crops into tempFile1.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				}
				break;

			case R.id.btn_pick_photo:
				// 打开相册
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				break;

			default:
				break;
			}

		}

	};
	
	/**
	 * 过滤短信内容
	 */
	private String patternCode(String patternContent) {
		// Returns null for empty input; otherwise it drops every non-digit character. "Code 4821,
		// valid 10 minutes" becomes "482110", so digits elsewhere in the message join the code.
		if(TextUtils.isEmpty(patternContent)){
			return null;
		}
		String patternCoder = "[^0-9]";
		Pattern p = Pattern.compile(patternCoder);
		Matcher m = p.matcher(patternContent);
		Log.i("SmsReciver", "code parsed");
		return m.replaceAll("").trim();
	}
	
	/**
	 * Counts the shared countdownSeconds down once a second on its own thread, posting each value
	 * to the button. At zero it re-enables the button and resets the counter to 180 for the next
	 * request. The first label shown is 179 and the last is 0.
	 */
	class CountDownTask implements Runnable{

		@Override
		public void run() {
			while(countdownSeconds>0){
				countdownSeconds--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						tv_register_identifying_code.setText(countdownSeconds+"");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					tv_register_identifying_code.setEnabled(true);//设置按钮可用
					tv_register_identifying_code.setClickable(true);
					tv_register_identifying_code.setText("重新获取");
				}
			});
			// Resetting after the loop lets a later successful request start a full 180-second
			// countdown.
			countdownSeconds = 180;
		}

	}
}
