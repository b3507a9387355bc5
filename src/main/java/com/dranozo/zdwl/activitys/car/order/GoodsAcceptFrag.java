/*
 * Loads the grab-order list for the account saved in preferences and shows it in a pull-to-refresh
 * list. onCreateView starts a background thread that requests findShipperGrabInformation.get and
 * stores body.Object as a JSON string in bodyAccept. It then sends message 1 to mHandler, which
 * parses that string into TYwOrderGrab objects and sets a new adapter. Refresh and load-more wait
 * two seconds, change page, then rerun the same request through onLoad.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderGrab;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.RobOrderAdapter;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.xlist.XListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专为车主抢单的Frag
 */
public class GoodsAcceptFrag extends OrderBaseFragment {
	public static final String TAG = "GoodsAcceptFrag";
	private XListView xlistview;
	private Handler xhandler;
	/**
	 * Sent as pageSize while pageNum stays 1, so load-more widens one page by five rows (5, 10,
	 * 15…) instead of fetching the next page; refresh resets it to 5.
	 */
	private int page = 5;
	private SimpleDateFormat sdf;
	/**
	 * Written by the worker thread and read by mHandler only after message 1 arrives.
	 */
	private String bodyAccept;
	private List<TYwOrderGrab> acceptList;
	private SharedPreferences sp;
	private RobOrderAdapter robOrderAdapter;

	@Override
	public void onLoadMore() {
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page += 5;
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 5;
				onLoad();
			}
		}, 2000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.car_order_list, container, false);
		xhandler = new Handler();
		sp = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		xlistview = (XListView) view.findViewById(R.id.car_order_xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		initGoodsAcceptData();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		return view;
	}

	@Override
	public int orderStatus() {
		// Status code handed to OrderBaseFragment for this tab.
		return 0;
	}

	/**
	 * A fresh adapter replaces the old one on every response, so the whole list is rebuilt, not
	 * appended.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson;
			switch (msg.what) {
			case 1: // 车主接单Adapter
				Type listacceptType = new TypeToken<ArrayList<TYwOrderGrab>>() {
				}.getType();
				gson = new Gson();
				acceptList = gson.fromJson(bodyAccept, listacceptType);
				Log.i(TAG, "list.size() = " + acceptList.size());
				robOrderAdapter = new RobOrderAdapter(getActivity(),
						acceptList, false);
				xlistview.setAdapter(robOrderAdapter);
				break;
			default:
				break;
			}
		}
	};

	// 初始化车主接单列表数据
	private void initGoodsAcceptData() {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// With no saved AccountId, 0 is used and sent as the string "0".
				long accountId = sp.getLong("AccountId", 0);
				paramMap.put("shipperId", accountId + "");
				paramMap.put("pageSize", page);
				paramMap.put("pageNum", 1);
				String resultAccept = HttpUtil.getJson(paramMap,
						"findShipperGrabInformation.get");
				ObjectMapper mapper = new ObjectMapper();
				JsonNode jsonNode;
				try {
					jsonNode = mapper.readTree(resultAccept);
					bodyAccept = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "货主接单body = " + bodyAccept);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void onLoad() {
		// The indicators stop right away, and the new rows arrive later through mHandler.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		initGoodsAcceptData();
		sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}
}
