/*
 * Shows the car owner's grab list in a pull-to-refresh list, fetching it through LogicClass and
 * passing the result to mHandler for display. initCarRobOrderData sends the account id from the
 * "dranozo" preferences, with pageNum fixed at 1 and pageSize taken from page. It stores the
 * body.Object JSON text in bodyRob and then posts message 3. mHandler turns bodyRob into robList
 * and installs a new RobOrderAdapter. Paging grows the page size instead of the page number, so
 * each load fetches the whole list again from the start.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.annotation.SuppressLint;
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

/**
 * 车主抢单列表
 * 
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" }) public class RobListFrag  extends OrderBaseFragment{

	// 抢单list
	private List<TYwOrderGrab> robList;

	// Built with a date pattern in onCreateView, but each onLoad replaces it with an HH:mm:ss
	// formatter, and only that one stamps the refresh time.
	private SimpleDateFormat sdf;

	// 上拉下拉刷新
	private XListView xlistview;

	private RobOrderAdapter robOrderAdapter;

	private SharedPreferences sp;

	// 抢单结果
	private String bodyRob;

	// Runs the delayed refresh and load-more callbacks; fetch results travel through mHandler
	// instead.
	private Handler xhandler;

	// Rows asked for in the single page-1 request: starts at 5, grows by 5 per load-more and goes
	// back to 5 on refresh, so two load-mores after opening send pageSize 15.
	private int page = 5;

	@Override
	public int orderStatus() {
		return 11;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("dranozo", android.content.Context.MODE_PRIVATE);
		view = inflater.inflate(R.layout.car_order_list, container, false);
		xhandler = new Handler();
		xlistview = (XListView) view.findViewById(R.id.car_order_xlistview);
		xlistview.setPullLoadEnable(true);
		// The fragment itself receives the pull and load callbacks, onRefresh and onLoadMore.
		xlistview.setXListViewListener(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		 
		initCarRobOrderData();
		return view;
	}

	private void initCarRobOrderData() {

			new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {

				@Override
				public void init() {
					// Falls back to 0 when no AccountId is stored.
					long accountId = sp.getLong("AccountId", 0);
					// 抢单请求参数
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// The id is sent as a string, while pageSize and pageNum go in as integers.
					paramMap.put("carownerId", accountId + "");
					paramMap.put("pageSize", page);
					paramMap.put("pageNum", 1);

					// 车主抢单结果
					String resultRob = HttpUtil.getJson(paramMap, "findCarOwnerGrabInfo.get");
					ObjectMapper mapper = new ObjectMapper();
					try {
						JsonNode jsonNode = mapper.readTree(resultRob);
						// Kept in a field for mHandler to read; it is written before sendMessage,
						// so the handler sees this response.
						bodyRob = jsonNode.get("body").get("Object").toString();
						Log.i("OrderBaseFragment", "车主抢单body = " + bodyRob);
						Message msg = Message.obtain();
						msg.what = 3;
						// If readTree throws, no message is sent and the list already shown stays
						// as it is.
						mHandler.sendMessage(msg);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}.start();
		}

	// Created while the fragment is constructed, so it is bound to that thread's looper;
	// handleMessage sets the list adapter, so that thread has to be the UI thread.
	final Handler mHandler = new Handler() {
		
		private Gson gson;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Type listRobType = new TypeToken<ArrayList<TYwOrderGrab>>() {
				}.getType();
				gson = new Gson();
				// Reads the shared bodyRob field rather than anything carried in msg, so it shows
				// whichever response was stored last.
				robList = gson.fromJson(bodyRob, listRobType);
				Log.i("OrderBaseFragment", "list.size() = " + robList.size() );
				// Each load builds a new adapter over the full list just fetched and replaces the
				// previous one.
				robOrderAdapter = new RobOrderAdapter(getActivity(), robList,true);
				xlistview.setAdapter(robOrderAdapter);
				break;
			default:
				break;
			}
		}
	};

	// 上拉下拉刷新

	@Override
	public void onRefresh() {
		// The 2-second delay comes before page is reset and the fetch starts.
		xhandler.postDelayed(new Runnable() {

			public void run() {
				page = 5;
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Widens the single page instead of moving on: 5 becomes 10, and the next request
				// returns the first 10 rows again.
				page = page + 5;

				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		// Both indicators are stopped whichever gesture led here; then the data is requested again
		// with the current page.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();

		initCarRobOrderData();

		sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

}
