/*
 * Shows a driver's real-time grab orders as a paged pull-to-refresh list, five orders per request.
 * onStart, pull-to-refresh and load-more all end in getRealtimeOrderJson. That method hands the
 * request to LogicClass, which stores the raw response in the shared field result. It then sends
 * message 1 to a Handler that parses the body, appends the orders to orderList and pushes them to
 * the adapter. startLimit is the paging offset shared by all these paths, and -1 in it marks the
 * last page. The stop-grab button and the back key both write classFlag 3 and return to
 * CarHomeActivity.
 */
package com.dranozo.zdwl.activitys.car.orderManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.TYwOrderGrabCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.adapter.RealtimeAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeGrabActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener {

	private TextView re_watchall;
	private TextView re_stopgrab;
	/**
	 * Offset of the next page, in steps of the page size 5, or -1 once a short page has shown
	 * there is nothing more to load.
	 */
	private Integer startLimit = 0;
	private ArrayList<TYwOrderGrabCar> orders;
	private List<TYwOrderGrabCar> list;
	private XListView xlistview;
	private SharedPreferences shared;
	//列表适配器
	private RealtimeAdapter adapter;
	//列表数据
	private List<TYwOrderGrabCar> orderList;
	
	private Handler xhandler;
	//加载完整json数据 
	private String result = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_realtimegrab);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		re_watchall = (TextView) findViewById(R.id.re_watchall);
		re_watchall.setOnClickListener(this);
		re_stopgrab = (TextView) findViewById(R.id.re_stopgrab);
		re_stopgrab.setOnClickListener(this);
		xlistview =(XListView) findViewById(R.id.huo_order_xlistview);
		list = new ArrayList<TYwOrderGrabCar>();
        xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		xhandler = new Handler();
		orderList =new ArrayList<TYwOrderGrabCar>();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground reloads from the first page, so orderList is cleared
		// first; getPersons1 only ever appends to it.
		startLimit = 0;
		orderList.clear();
		getRealtimeOrderJson();
	}
	
	//实时抢单列表
	private void getRealtimeOrderJson() {
		// Created here on the calling thread's looper, so handleMessage runs on that thread and
		// may touch the list view.
		Handler handler = new Handler(){
			String str;
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					Log.e("实时抢单列表的json","result"+result);
					try {
						str = praseJson(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// getPersons1 appends to and returns the same orderList, so this reassignment
					// keeps that list as the adapter's data.
					orderList = getPersons1(str);
					// adapter is nulled in onStop, so after the activity comes back a new adapter
					// is built and attached to the list view again.
					if(adapter== null){
						adapter = new RealtimeAdapter(RealtimeGrabActivity.this, orderList);
						xlistview.setAdapter(adapter);
						
					}else{
						adapter.setList(orderList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		// init() fills result before sending message 1, so the handler reads the response through
		// that field and not through the message.
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				//请求参数
				paramMap.put("CarId", shared.getLong("AccountId",0));
				paramMap.put("startLimit",startLimit);
				paramMap.put("pageSize",5);
				result = HttpUtil.getJson(paramMap,"SelectCarGrabInfoOne.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
		
	}
	@Override
	public void onStop() {
		super.onStop();
		// Forces the next response to build and attach a fresh adapter.
		adapter = null;
	}
		
	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current
	 * HH:mm:ss time.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, resets paging and reloads. onLoad runs right after the request is
		// issued, so the indicators stop before the response is handled.
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startLimit = 0;
				orderList.clear();
                getRealtimeOrderJson();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// The sentinel set by getPersons1 after a short page: only the indicators are stopped and
		// a "no more" toast is shown.
		if(startLimit == -1){
			onLoad();
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
		}else{
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Advances to the next page, e.g. 0, then 5, then 10 for the third page.
					startLimit+=5;
                    getRealtimeOrderJson();
					onLoad();
				}
			}, 2000);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.re_watchall: //查看全部订单
			finish();
			Intent intent = new Intent();
			intent.setClass(this, DriverOrderManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.re_stopgrab: //停止抢单
			SharedPreferences sp = getSharedPreferences("dranozo",MODE_PRIVATE);
			// Same preference file as read in onCreate. The back key in onKeyUp writes the same
			// value.
			sp.edit().putInt("classFlag", 3).commit();
			Intent dintent = new Intent(RealtimeGrabActivity.this,CarHomeActivity.class);
			startActivity(dintent);
			finish();
			break;
		}
	}
	
	//解析JSON
	private String praseJson(String str) throws JSONException {
		JSONObject jsonObject = new JSONObject(str);
		JSONObject jsonObject2 = jsonObject.getJSONObject("body");
		String object = jsonObject2.getString("Object");
		return object;
	}

	/**
	 * Parses the list JSON with Gson and appends each order to orderList. Any exception is
	 * swallowed, which leaves orderList and startLimit as they were.
	 */
	private List<TYwOrderGrabCar> getPersons1(String jsonString) {
		orders = new ArrayList<TYwOrderGrabCar>();
		try {
			Gson gson = new Gson();
			orders = gson.fromJson(jsonString, new TypeToken<List<TYwOrderGrabCar>>() {
			}.getType());
			//将加载更多的数据保存到网络原数据中
			for(TYwOrderGrabCar bean : orders){
				orderList.add(bean);
			}
			// With 12 orders on the server, requests at offsets 0 and 5 return 5 each and offset
			// 10 returns 2, so startLimit becomes -1 and the next load-more only shows the toast.
			if(orders.size()<5){
				startLimit = -1;
			}
		} catch (Exception e) {
		}
		return orderList;
	}
	
	 @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				SharedPreferences sp = getSharedPreferences("dranozo",MODE_PRIVATE);
				sp.edit().putInt("classFlag", 3).commit();
				Intent dintent = new Intent(RealtimeGrabActivity.this,CarHomeActivity.class);
				startActivity(dintent);
				 finish();
				break;

			default:
				break;
			}
			// The back key still reaches the superclass after the activity has already been
			// finished here.
			return super.onKeyUp(keyCode, event);
	     }
}
