/*
 * Shows the car owner's paid orders in a paged pull-to-refresh list of five rows per request,
 * loading on becoming visible and again on later starts. All loads pass through initPayedData:
 * LogicClass posts CarId, the startLimit offset and pageSize 5 to SelectCarGrabInfoThree.get and
 * keeps the raw reply in result. A handler created for that call then extracts body.Object,
 * appends the parsed orders to orderList and binds them to a PayedAdapter. startLimit is shared by
 * the paging methods: load-more adds 5; refresh, onVisible and onStart reset it to 0 and clear
 * orderList; a page with fewer than 5 rows sets it to -1, which stops load-more. The adapter field
 * is cleared on pause and stop, so the next load attaches a fresh adapter.
 */
package com.dranozo.zdwl.activitys.car.orderManager;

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
import com.dranozo.zdwl.adapter.PayedAdapter;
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

public class PayedFragment extends BaseFragment implements XListView.IXListViewListener {

		/**
		 * Tracks the visibility hint so initJsonData can load a tab that became visible before its
		 * view was created.
		 */
		protected boolean isVisible;
			
		/** 上拉加载更多*/
		private Handler xhandler;
		
		private View view;
		
		/**
		 * Offset sent with the next request; it starts at 0 and moves by 5 per load-more. -1 marks
		 * that the previous reply had fewer than 5 rows.
		 */
		private Integer  startLimit=0;
		
		private List<TYwOrderGrabCar> list;
		/**
		 * All pages loaded since the last reset; getPersons1 adds to it in place and hands the
		 * same list back.
		 */
		private List<TYwOrderGrabCar> orderList;
		private TextView orderTips; 
		private List<TYwOrderGrabCar> addList;
		
		private PayedAdapter adapter;
		private XListView xlistview;
		private SharedPreferences shared;

		/**
		 * Filled by the request and read by the handler when message 1 arrives.
		 */
		private String result;
		/**
		 * Stays true until the first onLoad or onPause, so onStart does not reload on the first
		 * start.
		 */
		private boolean isFirst=true;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
					
			view = inflater.inflate(R.layout.goods_ordermanage,container, false);
			shared = getActivity().getSharedPreferences("dranozo",android.content.Context.MODE_PRIVATE);
			xlistview = (XListView) view.findViewById(R.id.huo_order_xlistview);
			orderTips = (TextView) view.findViewById(R.id.tv_ordermag_tips);
			list=new ArrayList<TYwOrderGrabCar>();
			xlistview.setPullLoadEnable(true);
			xlistview.setXListViewListener(this);		
			xhandler = new Handler();
			orderList = new ArrayList<TYwOrderGrabCar>();
			return view;
		}
			
		

		
		/** 非首次显示时重新加载已支付数据 */
		@Override
		public void onStart() {
			super.onStart();
			// Later starts reload from offset 0 after clearing, so the first page is not appended
			// to rows already shown.
			if(!isFirst){
			startLimit=0;
			if (orderList!=null) {
				orderList.clear();
			}
			initPayedData();
			}
			
		}
		
		@Override
		public void onStop() {
			super.onStop();
			// Clearing the adapter makes the next load create and attach a new PayedAdapter
			// instead of updating the old one.
			adapter=null;
		}
		
		private void initPayedData() {
			if (getActivity() == null || view == null) {// 还没加入界面或已离开界面
				return;
			}
			shared=getActivity().getSharedPreferences("dranozo",android.content.Context.MODE_PRIVATE);
			// Made per request and bound to the looper of the calling thread; the reply is
			// delivered to it as message 1.
			Handler handler = new Handler() {
				private String str;
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						Log.e("已支付的json", "result" + result);
						try {
							// When the reply is not valid JSON or has no body.Object, str remains
							// null, and getPersons1 then shows its parse-error toast and returns
							// the list as it was.
							str = praseJson(result);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
				      	// The returned list is orderList itself, so the adapter keeps pointing at
				      	// the list that has just been extended.
				      	orderList=getPersons1(str);
						if (adapter == null) {
							adapter = new PayedAdapter(getActivity(), orderList);
							xlistview.setAdapter(adapter);
						} else {
							adapter.setList(orderList);
							adapter.notifyDataSetChanged();
						}
						// With no rows after parsing, the tips text replaces the list view.
						if (orderList.size() == 0) {
							xlistview.setVisibility(View.GONE);
							orderTips.setVisibility(View.VISIBLE);
						} else {
							xlistview.setVisibility(View.VISIBLE);
							orderTips.setVisibility(View.GONE);
						}
					}
				}
			};
			new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {

				@Override
				public void init() {
					Map<String, Object> parammap = new HashMap<String, Object>();
					// CarId is the stored AccountId, or 0 when none is saved.
					parammap.put("CarId", shared.getLong("AccountId", 0));
					// Taken at the moment the request is built, after the caller has set or
					// advanced the offset.
					parammap.put("startLimit", startLimit);			
					parammap.put("pageSize", 5);
					result = HttpUtil.getJson(parammap, "SelectCarGrabInfoThree.get");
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
            if (isVisible) {// 先被设为可见、后加入界面时，在这里加载
                onVisible();
            }
        }

        /**刷新view*/
		private void onLoad() {
			// Stops both indicators, writes the current time as the refresh time and clears
			// isFirst, so later onStart calls reload.
			xlistview.stopRefresh();
			xlistview.stopLoadMore();

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			xlistview.setRefreshTime(sdf.format(new Date()));
	        isFirst=false;
		}
		/** 下拉刷新重 新加载原数据*/
		@Override
		public void onRefresh() {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {		
					// Starting over at offset 0 with an empty list also removes a -1 end marker
					// left by an earlier short page.
					startLimit=0;				
					orderList.clear();
					initPayedData();
					onLoad();
				}
			}, 2000);
		}
		/** 上拉加载 在原数据基础上加载5条*/
		@Override
		public void onLoadMore() {
			// With the end marker set, no request is sent; the indicators stop and a toast says
			// there is nothing more.
			if (startLimit==-1) {
				onLoad();
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
			}else {
				xhandler.postDelayed(new Runnable() {
					@Override
					public void run() {	
						// Moves the offset to the next block of 5, for example 5 to 10; the reply
						// is added after the current rows.
						startLimit= startLimit+5;		
						initPayedData();
						onLoad();
					}
				}, 2000);
			}		
		}

	    @Override
	    public void onPause() {
	        super.onPause();
	        // After a pause, onStart reloads, and the load builds a new adapter.
	        isFirst=false;
	        adapter=null;
	    }

	    @Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// Uses getUserVisibleHint after the super call rather than the argument.
			if (getUserVisibleHint()) {
				isVisible = true;
				onVisible();
			} else {
				isVisible = false;
				onInvisible();
			}
		}

		private void onInvisible() {

		}
		/**切换不同tab刷新view */
		public void onVisible() {
			// Becoming visible always reloads from the first page, so earlier pages are not added
			// twice.
			startLimit=0;
			if (orderList!=null) {
				orderList.clear();
			}
			initPayedData();
		}
		private String praseJson(String result) throws JSONException {
			JSONObject resultobj=new JSONObject(result);
			JSONObject mbody = resultobj.getJSONObject("body");
			// Missing body or Object makes JSONObject throw JSONException, which the handler
			// catches.
			String str = mbody.getString("Object");
			return str;
		}
		
		/**gson解析*/
		private ArrayList<TYwOrderGrabCar> orders;
		private List<TYwOrderGrabCar> getPersons1(String result) {
			// orders receives only the newly parsed page, while orderList keeps the running total.
			orders = new ArrayList<TYwOrderGrabCar>();
			try {
				Gson gson = new Gson();
				orders = gson
						.fromJson(
								result,
								new TypeToken<List<TYwOrderGrabCar>>() {
								}.getType());
				for (TYwOrderGrabCar msg : orders) {
					orderList.add(msg);	
				}
				// Fewer than 5 rows marks the end: with 7 rows, offset 0 returns 5 and offset 5
				// returns 2, setting -1. A total that is a multiple of 5 needs one more empty
				// reply before -1 is set.
				if (orders.size()<5) {
					startLimit=-1;
				}
			} catch (Exception e) {
				// The failure is reported only by this toast, with nothing logged; startLimit is
				// not changed and orderList is returned as it stood.
				Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();// 请求失败：不只显示暂无订单
			}
			return orderList;
		}
		
		
	}
