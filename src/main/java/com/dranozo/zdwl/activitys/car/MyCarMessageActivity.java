/*
 * Shows the signed-in account's cars in a list and its published transport lines in a grid, and
 * offers sharing through the Umeng share SDK. onCreate starts two separate requests. Each goes
 * through a LogicClass whose init() calls HttpUtil.getJson with the account id from the "dranozo"
 * preferences, stores the raw reply in result or result1, and posts a message to a Handler. That
 * handler pulls body.Object out of the reply, turns it into beans with Gson and sets a new
 * adapter. The share popup sends a link made of MyConstant.VOTE_URL followed by the same account
 * id.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.MyCarAdapter;
import com.dranozo.zdwl.adapter.MyLineAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarMessageActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call; the same holds for
	 * rl_btn and rl_btn1, while listview and gridview are looked up by hand.
	 */
	@ViewInject(R.id.mm_iv)
	private ImageView imageView;

	private GridView gridview;

	@ViewInject(R.id.rl_btn)
	private Button rl_btn;

	@ViewInject(R.id.rl_btn1)
	private Button rl_btn1;
	

	private ListView listview;
	private ArrayList<TSkCar> carmsg;
	private ArrayList<TSkTransportLineRelease> linsmsg;
	/**
	 * Replaced by a new popup each time rl_btn1 is pressed.
	 */
	ShardedPopupWindow menuWindow;
	private SharedPreferences shared;
	/**
	 * Raw reply of the car query, written in init() and read by the what == 1 handler; result1
	 * plays the same part for the line query.
	 */
	private String result = "";
	private String result1 = "";
	private MyCarAdapter adapter;

	private CheckBox cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(MyCarMessageActivity.this);
		setContentView(R.layout.mycarmessage);
		// Must come after setContentView and before the setOnClickListener calls below, because it
		// is what fills the annotated view fields.
		ViewUtils.inject(MyCarMessageActivity.this);

		listview = (ListView) findViewById(R.id.mm_listview);
		gridview = (GridView) findViewById(R.id.mm_gridview);

		imageView.setOnClickListener(this);
		rl_btn.setOnClickListener(this);
		rl_btn1.setOnClickListener(this);

		// Both requests read AccountId from here; a missing id becomes 0 and is sent as is.
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);

		// The two requests do not depend on each other: each writes its own result field, uses its
		// own handler and fills its own view, so their replies may arrive in either order.
		getCarmsgJson();

		getLinemsg();

	}

	private void getLinemsg() {

		// Created with no looper argument on the thread running onCreate, so handleMessage runs on
		// the UI thread, where setting the grid adapter is allowed.
		Handler handler = new Handler() {
			private String str;
			private List<TSkTransportLineRelease> lineList;
			private MyLineAdapter adapter1;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 2) {
					Log.e("线路信息的json", "result1" + result1);
					try {
						// If the reply is not valid JSON or lacks body.Object, str keeps its
						// earlier value (null on the first call) and is still handed to
						// getPersons2.
						str = praseJson1(result1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					lineList = getPersons2(str);
					adapter1 = new MyLineAdapter(MyCarMessageActivity.this,
							lineList);
					gridview.setAdapter(adapter1);

				}
			}

		};
		new LogicClass(MyCarMessageActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Fixed query with no paging: the first 50 lines of type 0 for this account.
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				paramMap.put("line_type", 0);
				paramMap.put("startLimit", 0);
				paramMap.put("pageSize", 50);
				result1 = HttpUtil.getJson(paramMap,
						"SelectTransportLineReleaseByAccountID.get");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}

		}.start();

	}

	public void getCarmsgJson() {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					Log.e("json", "result" + result);
					String st = "";
					try {
						// On a parse error st stays the empty string and still goes to
						// getPersons1.
						st = praseJson(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					List<TSkCar> carbeen = getPersons1(st);

					adapter = new MyCarAdapter(MyCarMessageActivity.this, carbeen);
					listview.setAdapter(adapter);

				}
			}
		};
		new LogicClass(MyCarMessageActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				paramMap.put("isUse", -1);
				paramMap.put("isChecked", -1);
				result = HttpUtil.getJson(paramMap,
						"SelectUserCarInfoByAccountID.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}

		}.start();
	}

	/**
	 * Returns the text of body.Object; if Object holds an array, getString gives its JSON text,
	 * which Gson then parses. Throws JSONException when body or Object is absent.
	 */
	private String praseJson(String json) throws JSONException {

		JSONObject object = new JSONObject(json).getJSONObject("body");
		String str1 = object.getString("Object");

		return str1;
	}

	/**
	 * Any Gson exception is swallowed, and the fresh empty list assigned to carmsg is returned
	 * instead, so a bad reply shows an empty list. The result is also kept in carmsg.
	 */
	private List<TSkCar> getPersons1(String result) {
		carmsg = new ArrayList<TSkCar>();
		try {
			Gson gson = new Gson();
			carmsg = gson.fromJson(result,
					new TypeToken<List<TSkCar>>() {
			}.getType());

		} catch (Exception e) {

		}

		return carmsg;

	}

	/**
	 * Same extraction as praseJson, used for the line reply.
	 */
	private String praseJson1(String json) throws JSONException {

		JSONObject object = new JSONObject(json).getJSONObject("body");
		String str1 = object.getString("Object");

		return str1;
	}

	/**
	 * Same conversion as getPersons1, for lines; the result is also kept in linsmsg.
	 */
	private List<TSkTransportLineRelease> getPersons2(String result) {
		linsmsg = new ArrayList<TSkTransportLineRelease>();
		try {
			Gson gson = new Gson();
			linsmsg = gson.fromJson(result,
					new TypeToken<List<TSkTransportLineRelease>>() {
			}.getType());

		} catch (Exception e) {

		}

		return linsmsg;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// This button and the back image both close this page and open CarHomeActivity; finish()
		// also plays the slide animation set below.
		case R.id.rl_btn:// 车货首页
			finish();
			Intent in1 = new Intent();
			in1.setClass(MyCarMessageActivity.this, CarHomeActivity.class);
			startActivity(in1);
			break;
		case R.id.mm_iv:// 返回
			finish();
			Intent in = new Intent();
			in.setClass(MyCarMessageActivity.this, CarHomeActivity.class);
			startActivity(in);
			break;
		case R.id.rl_btn1:
			 // itemsOnClick gets the taps on the popup's platform rows; the popup is anchored to
			 // the car_msg view at bottom centre.
			 menuWindow = new ShardedPopupWindow(MyCarMessageActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.car_msg),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Built on every tap, including taps that match no platform case.
			UMImage image = new UMImage(MyCarMessageActivity.this,
					MyConstant.FX_LOGO);
			
			switch (v.getId()) {
			
			case R.id.ll_wx://微信
				// The four platform cases differ only in SHARE_MEDIA. The target link is VOTE_URL
				// followed by the stored account id, so an id of 1024 gives VOTE_URL + "1024", and
				// 0 is appended when no id is stored.
				new ShareAction(MyCarMessageActivity.this)
				.setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener)
				.withText(MyConstant.FX_CONTENT)
				.withMedia(image)
				.withTargetUrl(MyConstant.VOTE_URL+getSharedPreferences("dranozo", Context.MODE_PRIVATE)
						.getLong("AccountId", 0))
						.share();
				break;
			case R.id.ll_wxfrid://朋友圈
				new ShareAction(MyCarMessageActivity.this)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener)
				.withText(MyConstant.FX_CONTENT)
				.withMedia(image)
				.withTargetUrl(MyConstant.VOTE_URL+getSharedPreferences("dranozo", Context.MODE_PRIVATE)
						.getLong("AccountId", 0))
						.share();
				break;
			case R.id.ll_qq://QQ好友
				new ShareAction(MyCarMessageActivity.this)
				.setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withText(MyConstant.FX_CONTENT)
				.withMedia(image)
				.withTargetUrl(MyConstant.VOTE_URL+getSharedPreferences("dranozo", Context.MODE_PRIVATE)
						.getLong("AccountId", 0))
						.share();
				break;
			case R.id.ll_qzero://QQ空间
				new ShareAction(MyCarMessageActivity.this)
				.setPlatform(SHARE_MEDIA.QZONE)
				.setCallback(umShareListener)
				.withText(MyConstant.FX_CONTENT)
				.withMedia(image)
				.withTargetUrl(MyConstant.VOTE_URL+getSharedPreferences("dranozo", Context.MODE_PRIVATE)
						.getLong("AccountId", 0))
						.share();
				
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * Reports each share's outcome with a short toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(MyCarMessageActivity.this, platform + " 分享成功",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MyCarMessageActivity.this, platform + " 分享失败",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MyCarMessageActivity.this, platform + " 分享取消",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so this page can be left only through the back image or the home
		// button; other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	     super.onActivityResult(requestCode, resultCode, data);
	     
	     // Hands the result back to the Umeng SDK so that platforms reporting through an activity
	     // result can reach umShareListener.
	     UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	     
	}  	
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		// The page name must match the one in onPageEnd so the stats service can pair start and
		// end.
		StatService.onPageStart(this, "我的货运（店铺）");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "我的货运（店铺）");
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish call, including those in onClick, so each exit slides out.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
