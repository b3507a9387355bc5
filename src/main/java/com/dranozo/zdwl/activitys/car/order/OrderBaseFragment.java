/*
 * Shows a page-by-page list of orders in an XListView, fetching five orders at a time for either
 * the car side or the goods side, chosen by the classType extra of the hosting activity's intent.
 * A fetch runs inside a LogicClass init() callback. It stores the response's body.Object node as
 * JSON text in a field and posts message 1 or 2 to mHandler, which turns that text into TYwOrder
 * objects, appends them to list or goodsList and refreshes the adapter. Every path shares the
 * offset startLimit: visibility, onStart, pull-to-refresh and adapter callbacks reset it to 0 and
 * clear the list, load-more adds 5, and -1 marks the last page. Subclasses choose which orders
 * appear through orderStatus().
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrder;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.CarOrderAdapter;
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
 * 订单基类Fragment
 */
public abstract class OrderBaseFragment extends Fragment implements
		XListView.IXListViewListener {

	protected View view;
	private XListView xlistview;
	private Handler xhandler;
	private SimpleDateFormat sdf;
	/**
	 * Offset of the next page sent to the server. It is 0 for the first page, grows by 5 on each
	 * load-more, and becomes -1 once a page came back with fewer than 5 orders, which onLoadMore
	 * treats as the end.
	 */
	private int startLimit = 0;
	private SharedPreferences sp;
	/**
	 * Read from the intent in onVisible: 1 selects the car request and list, 2 selects the goods
	 * request and goodsList, and any other value loads nothing.
	 */
	private int classType;
	private List<TYwOrder> list;
	private List<TYwOrder> goodsList;
	/**
	 * JSON text of the response's body.Object node, written by the request callback and read by
	 * mHandler on message 1; bodyNodeGoods plays the same role for message 2.
	 */
	private String bodyNode;
	private String bodyNodeGoods;
	/**
	 * Created lazily when the first page arrives and set to null in onPause, so the first page
	 * after a pause builds and attaches a new adapter.
	 */
	private CarOrderAdapter myAdapter;
	private TextView orderTips;
	private List<TYwOrder> addList;
	private List<TYwOrder> addGoodsList;
	private View popView;
	protected Context mContext;

	public static final String TAG = "OrderBaseFragment";
	private static final String ACTION = "com.dranozo.refuseSuccess";
	protected static ArrayList<Map<String,Object>> mlistItems;
	
	/**
	 * Last visibility passed to setUserVisibleHint; lets onCreateView start the load when the
	 * fragment became visible before its view existed.
	 */
	protected boolean isVisible;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context rather than the activity itself.
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.car_order_list, container, false);
		xhandler = new Handler();
		xlistview = (XListView) view.findViewById(R.id.car_order_xlistview);
		orderTips = (TextView) view.findViewById(R.id.tv_order_tips);
		xlistview.setPullLoadEnable(true);// 上拉加载更多
		xlistview.setXListViewListener(this);
		list = new ArrayList<TYwOrder>();
		goodsList = new ArrayList<TYwOrder>();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (isVisible) {// 先被设为可见、后加入界面时，在这里加载
			onVisible();
		}
		return view;
	}

	/**
	 * 获取车主数据
	 */
	private void initCarData() {
		if (getActivity() == null) {// 已离开界面
			return;
		}
		// Sends tradeStatus from the subclass, the account id from the dranozo preferences as a
		// string (0 if absent), page size 5 and the current startLimit to tradeMultiC.get.
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				sp = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
				long accountId = sp.getLong("AccountId", 0);
				Map<String,Object> paramMap = new HashMap<String,Object>();
				paramMap.put("tradeStatus", orderStatus());
				paramMap.put("accountId", accountId+"");
				paramMap.put("pageSize", 5);
				paramMap.put("startLimit", startLimit);
				String result = HttpUtil.getJson(paramMap, "tradeMultiC.get");
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result);
					// Only the body.Object node is kept; if parsing throws, the stack trace is
					// printed, no message is sent and the list stays as it was.
					bodyNode = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "body = " + bodyNode);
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

	/**
	 * 获取货主数据
	 */
	private void initGoodsData() {
		if (getActivity() == null) {// 已离开界面
			return;
		}
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {
			public void init() {
				sp = getActivity().getSharedPreferences("dranozo",Context.MODE_PRIVATE);
				long accountId = sp.getLong("AccountId", 0);
				Map<String,Object> paramMap = new HashMap<String,Object>();
				paramMap.put("tradeStatus", orderStatus());
				paramMap.put("accountId", accountId+"");
				paramMap.put("pageSize", 5);
				paramMap.put("startLimit", startLimit);
				// Same request as initCarData but through tradeMulti.get, with the result routed
				// to message 2 and goodsList.
				String resultGoods = HttpUtil.getJson(paramMap, "tradeMulti.get");
				ObjectMapper mapper = new ObjectMapper();

				try {
					JsonNode jsonNode = mapper.readTree(resultGoods);
					bodyNodeGoods = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "body = " + bodyNodeGoods);
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Receives the fetched pages: message 1 feeds list, message 2 feeds goodsList. Each page is
	 * appended, so a caller that wants a fresh list must clear it and reset startLimit first, as
	 * every reload path here does.
	 */
	final Handler mHandler = new Handler() {
		private Gson gson;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Type listType = new TypeToken<ArrayList<TYwOrder>>() {
				}.getType();
				gson = new Gson();
				addList = gson.fromJson(bodyNode, listType);

				for (TYwOrder bean : addList) {
					list.add(bean);
				}
				// A short page means there is nothing more. For example, at startLimit 10 a reply
				// of 3 orders sets startLimit to -1, and the next pull-up only shows the no-more
				// toast.
				if (addList.size() < 5) {
					startLimit = -1;
				}
				if (myAdapter == null) {
					myAdapter = new CarOrderAdapter(getActivity(), list, classType);
					// When the adapter reports a finished action, the list for the current
					// classType is emptied and reloaded from offset 0.
					myAdapter.setOnRequestSuccessListener(new CarOrderAdapter.OnRequestSuccessListener() {
						
						@Override
						public void requestSuccess() {
							if(classType == 1){
								startLimit = 0;
								list.clear();
								initCarData();
							}else if(classType == 2){
								startLimit = 0;
								goodsList.clear();
								initGoodsData();
							}
						}
					});
					xlistview.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				} else {
					myAdapter.setmList(list);
					myAdapter.notifyDataSetChanged();
				}
					// An empty result hides the list and shows the tips text in its place.
					if (list.size() == 0) {
						xlistview.setVisibility(View.GONE);
						orderTips.setVisibility(View.VISIBLE);
					} else {
						xlistview.setVisibility(View.VISIBLE);
						orderTips.setVisibility(View.GONE);
					}
				Log.i(TAG, "车主list.size() = "+list.size());
				break;

			case 2:
				Type listGoodsType = new TypeToken<ArrayList<TYwOrder>>() {
				}.getType();
				gson = new Gson();
				addGoodsList = gson.fromJson(bodyNodeGoods, listGoodsType);
				Log.i(TAG, "货主list.size() = "+goodsList.size());

				for (TYwOrder bean : addGoodsList) {
					goodsList.add(bean);
				}
				if (addGoodsList.size() < 5) {
					startLimit = -1;
				}
				if (myAdapter == null) {
					// Mirrors the car branch, using goodsList and bodyNodeGoods.
					myAdapter = new CarOrderAdapter(getActivity(), goodsList,classType);
					myAdapter.setOnRequestSuccessListener(new CarOrderAdapter.OnRequestSuccessListener() {
						
						@Override
						public void requestSuccess() {
							if(classType == 1){
								startLimit = 0;
								list.clear();
								initCarData();
							}else if(classType == 2){
								startLimit = 0;
								goodsList.clear();
								initGoodsData();
							}
						}
					});
					xlistview.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				} else {
					myAdapter.setmList(goodsList);
					myAdapter.notifyDataSetChanged();
				}
					if (goodsList.size() == 0) {
						xlistview.setVisibility(View.GONE);
						orderTips.setVisibility(View.VISIBLE);
					} else {
						xlistview.setVisibility(View.VISIBLE);
						orderTips.setVisibility(View.GONE);
					}
			}

		}

	};

	// 下拉刷新
	@Override
	public void onRefresh() {
		// After a 2-second delay, restarts from offset 0 with an emptied list. onLoad then stops
		// the refresh animation without waiting for the request to finish.
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
					startLimit = 0;
				if (classType == 1) {
					list.clear();
					initCarData();
				} else if (classType == 2) {
					goodsList.clear();
					initGoodsData();
				} 
				if (myAdapter != null) {// 列表已清空，通知正在显示它的适配器
					myAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// -1 means the last page was already short, so no request is made.
		if (startLimit == -1) {
			onLoad();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();

		} else {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Moves the offset forward one page, for example from 0 to 5; the handler then
					// appends the new orders to the existing list.
					startLimit = startLimit + 5;
					if (classType == 1) {
						initCarData();
					} else if (classType == 2) {
						initGoodsData();
					}
					Log.i(TAG,"订单状态"+orderStatus());
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}, 2000);
		}
	}

	private boolean isFirst = true;

	/**
	 * Ends both XListView animations and stamps the current time as the refresh time. It also
	 * clears isFirst so that later onStart calls reload.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Replaces the date-only format set in onCreateView with a time-of-day format.
		sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
		isFirst = false;
	}

	/**
	 * Dropping the adapter makes the next delivered page create and attach a fresh one.
	 */
	public void onPause() {
		super.onPause();
		isFirst = false;
		myAdapter = null;
	}
	
	@Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // Each change to visible triggers a full reload through onVisible.
        if (this.getUserVisibleHint()) {
        	//界面可见时触发的方法 ，例如，初始化数据，读取网络等
        	isVisible = true;
        	onVisible();
        } else {
        	//界面不可见时触发的方法
        	isVisible = false;
        	onInvisible();
        }
    }

  private void onInvisible() {
	
}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped on the first start, when onVisible handles the initial load. After a pause or a
		// finished refresh, the list is cleared and reloaded from offset 0.
		if(!isFirst){
			 startLimit = 0;
			 if(classType == 1){
				 if(list!=null){
					 list.clear();
				 }
				 initCarData();
			 }else if(classType == 2){
				 if(goodsList!=null){
					 goodsList.clear();
				 }
				 initGoodsData();
			 }
		}
	}

	
	public void onVisible() {
			// setUserVisibleHint can arrive before onCreateView; returning here defers the load to
			// onCreateView, which checks isVisible.
			if (view == null) {// 还没加入界面：建视图时再加载
				return;
			}
			// Defaults to 0 when the extra is missing, in which case neither branch runs.
			classType = this.getActivity().getIntent().getIntExtra("classType", 0);
			startLimit = 0;
			if(classType == 1){
				if( list!=null){
					list.clear();
				}
				initCarData();
			}else if(classType == 2){
				if(goodsList!=null){
					goodsList.clear();
				}
				initGoodsData();
			}
	}
	/**
	 * 订单状态,由不同子类实现以便区分
	 */
	public abstract int orderStatus();
}
