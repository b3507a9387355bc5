/*
 * Builds the driver's personal page: a header with avatar, name, verification state, balance and
 * reward totals, plus an eight-entry menu that opens other screens. onCreateView binds the views
 * and the menu, and onStart triggers getMyMsg on every start. getMyMsg hands a request to
 * LogicClass, whose init() stores the response in result and sends message 1 to a handler created
 * on the calling thread. That handler parses the data, writes it into the "dranozo" preferences,
 * fills the balance and reward views, and then calls inits. inits reads those preferences back to
 * set the labels and starts a thread that downloads and crops the avatar, delivering it through
 * the bitmap field and message 2.
 */
package com.dranozo.zdwl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.StreamlineUserinfo;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.DriverWsMsgActivity;
import com.dranozo.zdwl.activitys.car.MyCarMessageActivity;
import com.dranozo.zdwl.activitys.car.orderManager.DriverOrderManagerActivity;
import com.dranozo.zdwl.activitys.car.orderManager.RealtimeGrabActivity;
import com.dranozo.zdwl.activitys.message.MessageActivity;
import com.dranozo.zdwl.activitys.myself.AboutourActivity;
import com.dranozo.zdwl.activitys.myself.DriverUploadphotoActivity;
import com.dranozo.zdwl.activitys.myself.MyFuliActivity;
import com.dranozo.zdwl.activitys.myself.MyWalletActivity;
import com.dranozo.zdwl.activitys.myself.SetActivity;
import com.dranozo.zdwl.activitys.myself.UpdateNicknameActivity;
import com.dranozo.zdwl.activitys.myself.ad.AdActivity;
import com.dranozo.zdwl.adapter.MySelfAdapter;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverMySelfFrag extends BaseFragment implements View.OnClickListener {
	private SharedPreferences shared;
	private ListView lvMy;
	/**
	 * Menu labels; the switch in the item listener relies on this order, so reordering the array
	 * changes which screen each position opens.
	 */
	private String[] itemNames;

	private MySelfAdapter adapter;
	private ImageView img_head;
	private TextView tv_username, tv_usernumber, tv_audit, tv_wsxinxi,
			tv_my_money, tv_userDistance, tv_totalMoney;
	private RelativeLayout rl_balance, iv_updateniname, rl_fuli1, rl_fuli2;
	private ImageView iv_setting, iv_inner;
	private Bitmap bitmap;
	private String nickName, accountName, headPic, mon, note;
	/**
	 * Copy of the "is_auth" preference set by inits: 0 unverified, 1 under review, 2 verified, 3
	 * rejected; it gates ad management and is passed to the settings, upload and info screens.
	 */
	private int authStatus;
	private Activity mActivity;
	private StreamlineUserinfo account;
	/**
	 * Written by the request in getMyMsg and read by its handler after message 1 arrives, so it
	 * holds the latest response only.
	 */
	private String result = "";// 用于httpUtils返回的json数据
	private SharedPreferences.Editor editor;
	/** 描边 */
	private static final int STROKE_WIDTH = 4;
	private long account_id;
	private String account_name;
	private Integer rewardMoney;
	private Double userDistance, distanceRewardMoney;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_dri_myself, null);
		mActivity = getActivity();
		shared = mActivity.getSharedPreferences("dranozo", mActivity.MODE_PRIVATE);
		editor = shared.edit();

		lvMy = (ListView) v.findViewById(R.id.lv_dri_my);
		tv_username = (TextView) v.findViewById(R.id.tv_username);
		tv_usernumber = (TextView) v.findViewById(R.id.tv_usernumber);
		tv_audit = (TextView) v.findViewById(R.id.tv_audit);
		iv_inner = (ImageView) v.findViewById(R.id.iv_inner);
		iv_setting = (ImageView) v.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);

		rl_balance = (RelativeLayout) v.findViewById(R.id.rl_balance);
		rl_balance.setOnClickListener(this);
		tv_my_money = (TextView) v.findViewById(R.id.tv_my_money);

		tv_wsxinxi = (TextView) v.findViewById(R.id.tv_wsxinxi);
		tv_wsxinxi.setText(Html.fromHtml("<u>完善信息</u>"));
		tv_wsxinxi.setOnClickListener(this);

		iv_updateniname = (RelativeLayout) v.findViewById(R.id.iv_updateniname);
		iv_updateniname.setOnClickListener(this);

		img_head = (ImageView) v.findViewById(R.id.img_head);
		img_head.setOnClickListener(this);

		rl_fuli1 = (RelativeLayout) v.findViewById(R.id.rl_fuli1);
		rl_fuli1.setOnClickListener(this);
		rl_fuli2 = (RelativeLayout) v.findViewById(R.id.rl_fuli2);
		rl_fuli2.setOnClickListener(this);
		tv_userDistance = (TextView) v.findViewById(R.id.tv_userDistance);
		tv_totalMoney = (TextView) v.findViewById(R.id.tv_totalMoney);

		// Falls back to 0 when no id has been stored; the request in getMyMsg reads the preference
		// again rather than this field.
		account_id = shared.getLong("AccountId", shared.getLong("AccountId", 0));
		account_name = shared.getString("accountName", "");

		itemNames = new String[] { "我的店铺", "广告管理", "我的钱包", "我的消息", "抢单管理",
				"实时抢单", "系统管理", "关于我们" };

		adapter = new MySelfAdapter(itemNames, mActivity);
		lvMy.setAdapter(adapter);

		lvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(mActivity, MyCarMessageActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 1:
					// Only a verified account (status 2) may open ad management; any other status
					// just shows a toast.
					if (authStatus == 2) {

						Intent intent2 = new Intent();
						intent2.setClass(mActivity, AdActivity.class);
						mActivity.startActivity(intent2);
						mActivity.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);

					} else {

						Toast.makeText(mActivity, "实名认证审核通过后才能进入广告管理",
								500).show();

					}

					break;
				case 2:
					Intent intent1 = new Intent();
					intent1.setClass(mActivity, MyWalletActivity.class);
					Bundle bundle = new Bundle();
					// mon stays null until the first profile response has set it, so an early tap
					// passes a null "num".
					bundle.putString("num", mon);
					intent1.putExtra("bundle", bundle);
					mActivity.startActivity(intent1);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(mActivity, MessageActivity.class);
					mActivity.startActivity(intent3);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 4:
					Intent intent4 = new Intent();
					intent4.setClass(mActivity, DriverOrderManagerActivity.class);
					mActivity.startActivity(intent4);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 5:
					Intent intent5 = new Intent();
					intent5.setClass(mActivity, RealtimeGrabActivity.class);
					mActivity.startActivity(intent5);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 6:
					Intent intent6 = new Intent();
					intent6.setClass(mActivity, SetActivity.class);
					intent6.putExtra("auth_status", authStatus);
					mActivity.startActivity(intent6);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				case 7:
					Intent intent7 = new Intent();
					intent7.setClass(mActivity, AboutourActivity.class);
					mActivity.startActivity(intent7);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;

				default:
					break;
				}

			}
		});
		return v;
	}

	private void inits() {
		nickName = shared.getString("nickName", "");
		accountName = shared.getString("accountName", "");
		// Reads the value the profile handler has just committed, so the label reflects the server
		// response whenever inits is called from there.
		authStatus = shared.getInt("is_auth", 0);
		headPic = shared.getString("head_pic", "");
		if (authStatus == 1) {
			tv_audit.setText("认证中");

		}
		if (authStatus == 2) {
			tv_audit.setText("已认证");
			tv_wsxinxi.setText("查看信息");

		}
		if (authStatus == 3) {
			tv_audit.setText("未通过认证");
		}
		if (authStatus == 0) {
			tv_audit.setText("未认证");
		}
		tv_username.setText(nickName);
		tv_usernumber.setText(accountName);
		// An empty path means no avatar, so no download thread is started and the layout's default
		// image stays.
		if (!"".equals(headPic)) {

			final String url = MyConstant.WANGZHI + headPic;

			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					// Message 2 is sent after toRoundBitmap finishes; a failed download or crop
					// leaves bitmap null and the image unchanged.
					if (msg.what == 2) {

						if (bitmap != null) {
							img_head.setImageBitmap(bitmap);

						}

					}
				}
			};
			new Thread() {
				public void run() {

					Message msg = new Message();
					// Runs the network download and drawing off the main thread; the handler
					// applies the result on the thread that created it.
					bitmap = toRoundBitmap(url);// 设置图片圆角
					msg.what = 2;
					handler.sendMessage(msg);
				}

			}.start();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		note = shared.getString("note1", "");
		// "1" marks a nickname that has already been changed once, which hides this indicator and
		// blocks the rename screen in onClick.
		if (note.equalsIgnoreCase("1")) {

			iv_inner.setVisibility(View.GONE);
		} else {

			iv_inner.setVisibility(View.VISIBLE);
		}
		// Runs on every start, so returning from another screen refreshes the balance and
		// verification state.
		getMyMsg();

	}

	private void getMyMsg() {

		final Handler handler = new Handler() {
			private StreamlineUserinfo userInfo;
			private String str;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 1 is sent by the LogicClass request once result holds the response text.
				if (msg.what == 1) {
					Log.e("我的信息的json", "result" + result);
					try {
						// If parsing throws, str keeps its earlier value, which is null on the
						// first response, and Gson then yields null.
						str = praseJson1(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					userInfo = getPersons2(str);

					// Any non-string object passes this test, so inits runs even when userInfo is
					// null and only the preference writes are skipped.
					if (!"".equals(userInfo)) {
						if (userInfo != null) {

							editor.putString("head_pic",
									userInfo.getHead_pic());

							// is_gps is only ever set to 1, and only for a verified account; other
							// statuses leave its earlier value in place.
							if(userInfo.getIsChecked()==2){
							editor.putInt("is_gps", 1);
							}
							editor.putInt("is_auth", userInfo.getIsChecked());

							editor.putString("drivingLicensePath",
									userInfo.getDrivingLicensePath());

							// Committed synchronously so that the inits call below reads the new
							// head_pic and is_auth values.
							editor.commit();
							
							mon=String.valueOf(userInfo.getUsedmoney());
							tv_my_money.setText(mon);
							rewardMoney=userInfo.getRewardMoney();
							userDistance=userInfo.getUserDistance();
							distanceRewardMoney=userInfo.getDistanceRewardMoney();
							tv_userDistance.setText(String.valueOf(userDistance+""));
							// Adds the distance reward to the integer reward; for example 12.5 + 3
							// gives 15.5, shown as "15.50" by the two-decimal format.
							double totalmony=distanceRewardMoney+rewardMoney;
							DecimalFormat df = new DecimalFormat("0.00");
							String moneyStr = df.format(totalmony);
							tv_totalMoney.setText(moneyStr+"");

						}
						inits();
					}

				}

			}
		};
		new LogicClass(mActivity, "提示", "正在努力,请稍候...") {

			@Override
			public void init() {
				Message msg = new Message();
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId",
						shared.getLong("AccountId", 0));
				// Sends the account id, name and a fixed reward type of 1; the response is
				// expected to be a JSON text for praseJson1.
				paramMap.put("rewardType", 1);
				paramMap.put("account_name", account_name);
				result = HttpUtil.getJson(paramMap,
						"selectStreamlineUserinfo.get");
				msg.what = 1;
				handler.sendMessage(msg);

			}
		}.start();

	}

	@Override
	public View initView() {
		// Returns nothing because the layout is built in onCreateView instead.
		return null;
	}

	@Override
	public void initJsonData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_setting:// 设置

			intent.setClass(mActivity, SetActivity.class);
			intent.putExtra("auth_status", authStatus);
			mActivity.startActivity(intent);
			break;

		case R.id.img_head:// 实名认证头像处理
			Bundle bundle2 = new Bundle();
			bundle2.putInt("sta", authStatus);
			intent.putExtra("bundle2", bundle2);
			intent.setClass(mActivity, DriverUploadphotoActivity.class);
			// Starts the avatar and real-name upload screen with request code 10000 and the
			// current verification status in "sta".
			startActivityForResult(intent, 10000);
			break;
		case R.id.iv_updateniname:
			// note is set in onStart, so it is non-null whenever this view can be clicked.
			if (note.equalsIgnoreCase("1")) {

				Toast.makeText(mActivity, "昵称已经修改过，只能修改一次", 500).show();
			} else {
				intent.setClass(mActivity, UpdateNicknameActivity.class);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.tv_wsxinxi:

			Bundle bundle = new Bundle();
			bundle.putInt("sta", authStatus);
			intent.putExtra("bundle1", bundle);
			intent.setClass(mActivity, DriverWsMsgActivity.class);

			mActivity.startActivity(intent);
			break;
		case R.id.rl_balance:

			Bundle bundle3 = new Bundle();
			bundle3.putString("num", mon);
			intent.putExtra("bundle", bundle3);
			intent.setClass(mActivity, MyWalletActivity.class);
			mActivity.startActivity(intent);

			break;

		case R.id.rl_fuli1:

			intent.setClass(mActivity, MyFuliActivity.class);
			startActivity(intent);
			break;

		// Both reward areas open the same screen.
		case R.id.rl_fuli2:

			intent.setClass(mActivity, MyFuliActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Expects a shape like {"body":{"Object":{...}}} and returns the "Object" value as JSON text;
	 * a missing key throws JSONException.
	 */
	private String praseJson1(String jsonStr) throws JSONException {

		JSONObject json = new JSONObject(jsonStr);
		JSONObject body = json.getJSONObject("body");

		String str = body.getString("Object");
		return str;

	}

	/**
	 * If Gson throws, the exception is swallowed and the empty StreamlineUserinfo created first is
	 * returned, so the handler treats it like a parsed record; a null input makes Gson return null
	 * instead.
	 */
	public StreamlineUserinfo getPersons2(String JsonStr) {
		account = new StreamlineUserinfo();
		try {
			Gson gson = new Gson();
			account = gson.fromJson(JsonStr,
					new TypeToken<StreamlineUserinfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return account;
	}

	/**
	 * Downloads and decodes an image with a 5 second connect timeout; I/O errors and undecodable
	 * data return null, while a malformed URL leaves the connection target null so the call throws
	 * instead.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;

		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(5000);

			conn.setDoInput(true);
			conn.connect();
			InputStream inputStream = conn.getInputStream();// 输入流
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Crops the downloaded image to a square, masks it to a circle and draws a white ring; any
	 * failure, including a null download, returns null.
	 */
	public static Bitmap toRoundBitmap(String imageUrl) {
		Bitmap roundBitmap = null;
		try {
			Bitmap bitmap = getHttpBitmap(imageUrl);// 将原图片做成圆图片
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Rect src, dst;
			float roundPx = 0;
			float left = 0, top = 0, right = width, bottom = height, dst_left = 0, dst_top = 0, dst_right = width, dst_bottom = width;
			// A tall image keeps its top square, e.g. 200x300 takes source rows 0 to 200 into a
			// 200x200 canvas with corner radius 100.
			if (width <= height) {
				roundPx = width / 2;
				top = 0;
				bottom = width;
				left = 0;
				right = width;
				height = width;
				dst_left = 0;
				dst_top = 0;
				dst_right = width;
				dst_bottom = width;
			} else {
				roundPx = height / 2;
				// A wide image is centred horizontally, e.g. 300x200 gives clip 50 and source
				// columns 50 to 250; the halving is integer division before conversion.
				float clip = (width - height) / 2;
				left = clip;
				right = width - clip;
				top = 0;
				bottom = height;
				width = height;
				dst_left = 0;
				dst_top = 0;
				dst_right = height;
				dst_bottom = height;
			}
			roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建圆形LOGO
			// 开始绘制图片
			Canvas canvas = new Canvas(roundBitmap);
			Paint paint = new Paint();
			src = new Rect((int) left, (int) top, (int) right, (int) bottom);
			dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
					(int) dst_bottom);
			RectF rectF = new RectF(dst);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xffffffff);
			paint.setStrokeWidth(STROKE_WIDTH);// 画笔宽度(描边)
			// A rounded rectangle with radius equal to half its side is a full circle, filled
			// opaque white to serve as the mask.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the photo's pixels only where the white circle was drawn and leaves the
			// corners transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);

			paint.reset();
			paint.setColor(0xffffffff);// 画笔颜色
			paint.setStyle(Paint.Style.STROKE);// 描边
			paint.setStrokeWidth(STROKE_WIDTH);// 画笔宽度(描边)
			paint.setAntiAlias(true);// 抗锯齿
			// For a 200-pixel square the ring is centred at (100,100) with radius 98; a stroke
			// width of 4 spans radius 96 to 100, so its outer edge meets the bitmap edge.
			canvas.drawCircle(width / 2, width / 2, width / 2 - 2, paint);// 画圆形边框
		} catch (Exception e) {
			roundBitmap = null;
		}

		return roundBitmap;
	}
	   /**
	    * 统计
	    */
		@Override
		public void onResume() {
			// The page name must match the one passed to onPageEnd in onPause so that the
			// statistics service pairs the start and end of each visit.
			StatService.onPageStart(getActivity(), "车主我的页面");
			super.onResume();
		}

		@Override
		public void onPause() {
			StatService.onPageEnd(getActivity(), "车主我的页面");
			super.onPause();
		 }

}
