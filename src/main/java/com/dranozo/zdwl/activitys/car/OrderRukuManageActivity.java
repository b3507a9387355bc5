/*
 * Shows the cargo plan detail lines of one inbound order in a list, reloading them every time the
 * screen starts. The order number from the in_trade_no extra is read in onCreate and sent by
 * getRukuOrderJson through a LogicClass request. The reply lands in the shared result field, and a
 * Handler then passes it through praseJson and getPersons1 into the adapter.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.TYwOrderCargoPlanDetails;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.RukuMangeAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRukuManageActivity extends Activity implements
		View.OnClickListener {
	private List<TYwOrderCargoPlanDetails> list;
	private RukuMangeAdapter adapter;

	private List<TYwOrderCargoPlanDetails> planDetailList;
	private String result = "";
	/*
	 * 获取到的传过来的单号
	 */
	private String innum;
	private Integer startLimit = 0;
	private SharedPreferences shared;
	/*
	 * 保存数据集合的对象
	 */
	private ArrayList<TYwOrderCargoPlanDetails> planDetails;

	private ImageView iv_image;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_rukumanage);

		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		list = new ArrayList<TYwOrderCargoPlanDetails>();
		planDetailList = new ArrayList<TYwOrderCargoPlanDetails>();

		innum = getIntent().getStringExtra("in_trade_no");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These resets run on every start, so returning to this screen always fetches fresh data.
		startLimit = 0;
		planDetailList.clear();
		getRukuOrderJson(); // 获取json
	}

	/**
	 * 加载Json数据
	 */
	private void getRukuOrderJson() {
		// The handler is created on the main thread in onStart, so list updates happen there while
		// init does the network call.
		final Handler handler = new Handler() {
			private String str;
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("出库管理的json", "result" + result);
					try {
						// On a parse failure str keeps its old value, null the first time, and the
						// list shown becomes empty.
						str = praseJson(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					planDetailList = getPersons1(str);
					// The adapter is created once; later replies replace its list and call
					// notifyDataSetChanged.
					if (adapter == null) {
						adapter = new RukuMangeAdapter(OrderRukuManageActivity.this, planDetailList);
						listview.setAdapter(adapter);
					} else {
						adapter.setList(planDetailList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			public void init() {
				Map<String, String> paramMap = new HashMap<String, String>();
				// The inbound number is sent under the out_trade_no parameter name.
				paramMap.put("out_trade_no", innum);
				result = HttpUtil.getJson(paramMap,"findCargoPlanInfoDetails.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			this.finish();
			break;
		}
	}

	/**
	 * 获取body中Object的json数据
	 */
	private String praseJson(String result) throws JSONException {
		JSONObject jasonObject = new JSONObject(result);
		// The body.Object value comes back as text, so a JSON array arrives as its JSON string for
		// Gson.
		String str = jasonObject.getJSONObject("body").getString("Object");
		return str;
	}

	/**
	 * 解析json数据保存入集合
	 */
	private List<TYwOrderCargoPlanDetails> getPersons1(String result) {
		planDetails = new ArrayList<TYwOrderCargoPlanDetails>();
		try {
			Gson gson = new Gson();
			// A Gson exception leaves the empty list from above in place, and a null result is
			// replaced below, so the caller always gets a list.
			planDetails = gson.fromJson(result,
					new TypeToken<List<TYwOrderCargoPlanDetails>>() {
					}.getType());
		} catch (Exception e1) {
		}
		if (planDetails == null) {
			planDetails = new ArrayList<TYwOrderCargoPlanDetails>();
		}
		return planDetails;
	}

}
