/*
 * Pages through an account's trade records from the server five at a time and shows them in a
 * pull-to-refresh XListView, with subclasses choosing the kind of record through queryType().
 * onCreateView sets up the list and starts the first request. Each request is built in a
 * LogicClass init(), which parses the response's body.Object array and posts it to a Handler. That
 * Handler appends the records to the shared list and binds or refreshes a DealRecordAdapter.
 * pageNum carries paging state between requests: onRefresh resets it to 1, onLoadMore increments
 * it, and a short page sets it to -1.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.DealRecordBean;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.fragment.BaseFragment;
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

public abstract class DealBaseFragment extends BaseFragment implements XListView.IXListViewListener {
	protected View view;

	/**
	 * Created in onCreateView and used only to delay refresh and load-more work by two seconds.
	 */
	private Handler xhandler;

	// 第几页
	private Integer pageNum = 1;

	// 返回数据若元素不足指定的大小，pageNum为-1，(即不能再加载更多)

	private List<DealRecordBean> list;
	/**
	 * Holds only the most recently parsed page, whose size decides whether more pages exist; list
	 * above keeps every page since the last refresh and is the list handed to the adapter.
	 */
	private List<DealRecordBean> addList;

	private DealRecordAdapter myAdapter;

	private XListView xlistview;
	private SharedPreferences shared;

	protected Context mContext;

	protected static ArrayList<Map<String, Object>> mlistItems;
	private String bodyNode;

	public DealBaseFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.car_order_list, container, false);

		xhandler = new Handler();
		// The account id used in every request is read from this preferences file under
		// "AccountId", defaulting to 0.
		shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		xlistview = (XListView) view
				.findViewById(R.id.car_order_xlistview);

		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		list = new ArrayList<DealRecordBean>();
		// The first request goes out with pageNum still 1.
		initDealData();
		return view;
	}

	@SuppressLint("HandlerLeak")
	private void initDealData() {
		// Built on the calling thread, so handleMessage runs there and can touch the list view;
		// the sender's what value of 1 matches REQUEST_SUCCESS.
		final Handler mHandler = new Handler() {
			private Gson gson;
			private static final int REQUEST_SUCCESS = 0x01;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REQUEST_SUCCESS:
					Type listType = new TypeToken<ArrayList<DealRecordBean>>() {
					}.getType();
					gson = new Gson();
					addList = gson.fromJson((String) msg.obj, listType);

					for (DealRecordBean dealRecordBean : addList) {
						list.add(dealRecordBean);
					}
					// With pageSize 5, a page of 3 records sets pageNum to -1, so the next
					// onLoadMore only shows a toast; a full page of 5 keeps paging, and the
					// following request may come back empty.
					if (addList.size() < 5) {
						pageNum = -1;
					}
					// The adapter is created by the first successful response; later responses
					// pass it the same list and notify it.
					if (myAdapter == null) {
						myAdapter = new DealRecordAdapter(list, getActivity());
						xlistview.setAdapter(myAdapter);
					} else {
						myAdapter.setList(list);
						myAdapter.notifyDataSetChanged();
					}
					break;
				}

			}
		};

		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				long accountId = shared.getLong("AccountId", 0);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("queryType", queryType());
				paramMap.put("accountId", String.valueOf(accountId));
				paramMap.put("pageSize", 5);
				paramMap.put("pageNum", pageNum);
				String result = HttpUtil.getJson(paramMap,
						"findByAccountIdAndTradType.get");
				ObjectMapper mapper = new ObjectMapper();
				try {
					// On a parse failure only the stack trace is printed and no message is sent,
					// so the shown list stays unchanged.
					JsonNode jsonNode = mapper.readTree(result);
					// body.Object is turned back into JSON text for the handler, which parses it
					// with Gson.
					bodyNode = jsonNode.get("body").get("Object").toString();

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = bodyNode;// 这一次请求的结果
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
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
				// Resetting the page and clearing the list before the request makes the response
				// replace the rows rather than append to them; notifying the adapter empties the
				// visible list while waiting.
				pageNum = 1;
				list.clear();
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
				initDealData();
				// Runs right after the request is issued, stopping the header and footer
				// indicators without waiting for the response.
				onLoad();
			}

		}, 2000);
	}

	@Override
	public void onLoadMore() {
		if (pageNum == -1) {
			onLoad();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		} else {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Incremented before the request so it asks for the next page, e.g. 1 becomes
					// 2.
					pageNum += 1;
					initDealData();
					onLoad();
				}
			}, 2000);
		}
	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	/**
	 * Sent as the queryType request parameter, selecting which records the server returns.
	 */
	public abstract int queryType();

	@Override
	public void onStart() {
		super.onStart();
		// The adapter exists only once a first response has arrived.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// The Baidu StatService start and end calls use the same page name, pairing this resume
		// with the pause below.
		StatService.onPageStart(getActivity(), "交易记录");
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "交易记录");
		super.onPause();
	}
}
