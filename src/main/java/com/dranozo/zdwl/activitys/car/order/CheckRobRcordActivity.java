/*
 * Shows a pull-to-refresh list of grab records for the order id passed in "id1". initRobRcordData
 * sends the request inside a LogicClass task, stores the body.Object JSON in bodyRcord and posts
 * message 1. mHandler then turns that JSON into rcordList with Gson, fills the route labels from
 * the first record and sets a fresh adapter. Refresh and load-more wait 2 seconds, change the page
 * size and fetch again.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderGrab;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.RobRcordAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckRobRcordActivity extends Activity implements XListView.IXListViewListener {
	
	public static final String TAG="CheckRobRcordActivity";
	
	private XListView xlistview;	
	private Handler xhandler;
	private TextView start;
	private TextView end;
	/**
	 * Sent as pageSize while pageNum stays 1, so a larger value refetches more rows from the
	 * start. After two load-mores it is 5+5+5 = 15.
	 */
	private int page=5;	
	private SimpleDateFormat sdf; 
	private long id1;
	
	private Gson gson;
	/**
	 * Shared between the request code, which writes it before sending message 1, and
	 * handleMessage, which reads it.
	 */
	private String bodyRcord;//json解析
	private List<TYwOrderGrab> rcordList;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: 
					Type listacceptType = new TypeToken<ArrayList<TYwOrderGrab>>() {}.getType();  					
					gson = new Gson();
					//将传过来的json字符串转换为指定类型
					rcordList = gson.fromJson(bodyRcord, listacceptType);
					Log.i(TAG, "list.size() = "+rcordList.size());
					// An empty result leaves the start and end labels as they were, but the list
					// still gets an empty adapter.
					if(rcordList.size()!=0){
						start.setText(rcordList.get(0).getTransBegin());
						end.setText(rcordList.get(0).getTransEnd());
					}
					// A new adapter replaces the old one on every load, so the list shows the
					// whole refetched page.
					RobRcordAdapter adapter=new RobRcordAdapter(CheckRobRcordActivity.this, rcordList);
					xlistview.setAdapter(adapter);
					break;
				}			
		}
	
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_rob_rcord);
		// Defaults to 0 if the starter gave no id.
		id1=getIntent().getLongExtra("id1", 0);
		start=(TextView) findViewById(R.id.tv_rob_rcord_start);
		end=(TextView) findViewById(R.id.tv_rob_rcord_end);
		xhandler = new Handler();
		xlistview=(XListView) findViewById(R.id.rob_rcord_xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		
		sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

		initRobRcordData();
		
	}
	
	/**
	 * 初始化抢单记录数据
	 */
	private void initRobRcordData(){
		new LogicClass(this,"提示","正在获取数据,请稍候..."){

			@Override
			public void init() {
				
				Map<String, Comparable> paramMap=new HashMap<String, Comparable>();
				paramMap.put("id1", ""+id1);
				paramMap.put("status2", "2");
				paramMap.put("pageNum", 1);
				paramMap.put("pageSize", page);
				String resultRcord=HttpUtil.getJson(paramMap, "findShipperGrabDetails.get");
				ObjectMapper mapper=new ObjectMapper();
				try {
					JsonNode jsonNode=mapper.readTree(resultRcord);
					// Keeps only the body.Object subtree, written back out as a JSON string for
					// Gson to parse.
					bodyRcord=jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "货主接单body = "+bodyRcord);
					Message msg = Message.obtain();
					msg.what = 1; 
					mHandler.sendMessage(msg); 
				} catch (JsonProcessingException e) {
					// On a parse error no message is sent, so the list keeps its previous
					// contents.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			}.start();		
	}
	@Override
	public void onRefresh() {
		xhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Refresh goes back to the first 5 records.
				page=5;
				onLoad();
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		xhandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page+=5;
				onLoad();
			}
		}, 2000);
		
	}
	
	private void onLoad() {
		// Stops both header and footer indicators before the new request, not when its data
		// arrives.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		initRobRcordData();
		
		// Replaces the field's date pattern with a time pattern for the "last refreshed" label.
		sdf = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
		xlistview.setRefreshTime(sdf.format(new Date()));
	}
}
