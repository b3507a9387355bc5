/*
 * A fragment that lists the driver's orders waiting to be grabbed, paged five at a time and backed
 * by a pull-to-refresh list. Loading starts from setUserVisibleHint through onVisible, from
 * initJsonData when the fragment was marked visible before it had a view, from onStart after the
 * first visit, and from pull-to-refresh and load-more. Each path calls initUnGrabData, which
 * fetches into the shared field result and hands parsing to a Handler. That handler appends orders
 * to orderList, rebuilds or updates the adapter, and shows a tips view in place of an empty list.
 * startLimit is the shared page offset, and -1 in it means the last page has been reached.
 */
package com.dranozo.zdwl.activitys.car.orderManager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.TYwOrderGrabCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.UnGrabedAdapter;
import com.dranozo.zdwl.fragment.BaseFragment;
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

/**
 * 司机端待抢单
 */
public class UnGrabedFragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Offset of the next page, advanced by 5 per load-more. getPersons1 sets it to -1 when a page
	 * returns fewer than 5 orders.
	 */
	private Integer startLimit = 0;
	private ArrayList<TYwOrderGrabCar> orders;
	private List<TYwOrderGrabCar> list;
	private List<TYwOrderGrabCar> addList;
	private XListView xlistview;
	private SharedPreferences shared;
	private View view;
	//列表适配器
	private UnGrabedAdapter adapter;
	//列表数据
	private List<TYwOrderGrabCar> orderList;
	/**
	 * Stays true until onLoad or onPause runs, so onStart skips the reload on first entry and
	 * leaves loading to the visibility callbacks.
	 */
	private boolean isFirst = true;  //标记是不是第一次进入
	
	private Handler xhandler;
	//加载完整json数据 
	private String result;
	protected boolean isVisible;
	private TextView orderTips;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goods_ordermanage, container, false);
		shared = getActivity().getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
		xlistview =(XListView) view.findViewById(R.id.huo_order_xlistview);
		orderTips = (TextView) view.findViewById(R.id.tv_ordermag_tips);
		list = new ArrayList<TYwOrderGrabCar>();
        xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		xhandler = new Handler();
		orderList = new ArrayList<TYwOrderGrabCar>();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Later returns to the foreground restart from the first page. The null check is there
		// because orderList is only created in onCreateView.
		if(!isFirst){
			startLimit = 0;
			if(orderList != null){
				orderList.clear();
			}
			initUnGrabData();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		adapter = null;
	}

	private void initUnGrabData() {
		// Setting the visibility hint can happen before onCreateView or after detachment; the
		// request and the views both need the activity and the inflated view.
		if (getActivity() == null || view == null) {// 还没加入界面或已离开界面
			return;
		}
		// Re-read here because the activity is only known to be present once the guard above has
		// passed.
		shared = getActivity().getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
		Handler handler = new Handler(){
			String str;
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					Log.e("待抢单的json","result"+result);
					try {
						str = praseJson(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// getPersons1 returns orderList itself with the new page appended, so this
					// keeps the adapter bound to the same accumulating list.
					orderList = getPersons1(str);
					// adapter is nulled in onStop and onPause, so the first response after either
					// of them creates a new adapter.
					if(adapter== null){
						adapter = new UnGrabedAdapter(getActivity(),orderList);
						xlistview.setAdapter(adapter);					
					}else{
						adapter.setList(orderList);
						adapter.notifyDataSetChanged();
					}
					// The tips view replaces the list only when no orders have been accumulated at
					// all; a short later page keeps the list visible.
					if(orderList.size() == 0){
						xlistview.setVisibility(View.GONE);
						orderTips.setVisibility(View.VISIBLE);
					}else {
						xlistview.setVisibility(View.VISIBLE);
						orderTips.setVisibility(View.GONE);
					}
				}
			}
		};
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {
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
	public View initView() {
		return null;
	}

	@Override
	public void initJsonData() {
		// Covers the case where setUserVisibleHint(true) came before the view existed, when
		// initUnGrabData returned early.
		if (isVisible) {// 先被设为可见、后加入界面时，在这里加载
			onVisible();
		}
	}

	
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
		// Any refresh or load-more ends the first-entry state, so later onStart calls reload.
		isFirst = false;
	}

	@Override
	public void onRefresh() {
		// After 2000 ms, resets the offset and list, reloads the first page, and stops the
		// indicators without waiting for the response.
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startLimit = 0;
				orderList.clear();
				initUnGrabData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// A previous short page set -1, so no request is made and only the "no more" toast
		// appears.
		if(startLimit == -1){
			onLoad();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		}else{
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startLimit+=5;
					initUnGrabData();
					onLoad();
				}
			}, 2000);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks the first visit as over and drops the adapter, so the next response rebinds a
		// fresh one.
		isFirst = false;
		adapter = null;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back from the superclass rather than taken from the argument, and it is
		// recorded in isVisible for initJsonData.
		if (this.getUserVisibleHint()){
			isVisible = true;
			onVisible();
		}
		else{
			isVisible = false;
			onInvisible();
		}
	}
	
	//页面不可见时
	private void onInvisible() {
		
	}

	public void onVisible(){
		// Every time the fragment becomes visible, the list reloads from offset 0.
		startLimit = 0;
		if(orderList != null){
			orderList.clear();
		}
		initUnGrabData();
    }

	//解析JSON
	private String praseJson(String str) throws JSONException {
		JSONObject jsonObject = new JSONObject(str);
		JSONObject jsonObject2 = jsonObject.getJSONObject("body");
		String object = jsonObject2.getString("Object");
		return object;
	}

	/**
	 * Uses Gson to turn the body's Object string into orders and appends them to orderList. For
	 * example, a first page of 3 orders makes startLimit -1. Any parse exception shows a toast and
	 * leaves the list and offset unchanged.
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
			if(orders.size()<5){
				startLimit = -1;
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();// 请求失败：不只显示暂无订单
		}
		return orderList;
	}
}
