/*
 * Abstract order tab for a cargo owner. Subclasses give orderStatus. initView inflates the list
 * and an empty-state tip. initJsonData posts tradeMulti.get with that status, the stored account
 * id and a fixed first page of 100. The handler parses body.Object into TYwOrder items, wraps them
 * in a CarOrderAdapter in mode 2, and shows either the list or the tip.
 */
package com.dranozo.zdwl.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dranozo.engine.data.trade.TYwOrder;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.CarOrderAdapter;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主订单标签页（FragmentFactory）：列出货主某一状态的订单
 */
public abstract class EmpOrderBaseFrag extends BaseFragment {
	private XListView xlistview;
	private TextView orderTips;
	/**
	 * Filled by the request in init and read by the handler after message 1 arrives.
	 */
	private String result = "";

	/** 订单状态，-1 为全部 */
	public abstract int orderStatus();

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.car_order_list, null);
		xlistview = (XListView) view.findViewById(R.id.car_order_xlistview);
		orderTips = (TextView) view.findViewById(R.id.tv_order_tips);
		// The request always asks for the first 100 orders, so loading more is turned off.
		xlistview.setPullLoadEnable(false);
		return view;
	}

	@Override
	public void initJsonData() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				List<TYwOrder> list = new ArrayList<TYwOrder>();
				try {
					list = new Gson().fromJson(new JSONObject(result).getJSONObject("body").getString("Object"),
							new TypeToken<List<TYwOrder>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
					return;// 请求失败：不当作没有订单
				}
				CarOrderAdapter adapter = new CarOrderAdapter(getActivity(), list, 2);
				adapter.setOnRequestSuccessListener(new CarOrderAdapter.OnRequestSuccessListener() {
					public void requestSuccess() {
						// When an action inside the adapter succeeds, the whole tab is fetched
						// again.
						initJsonData();
					}
				});
				xlistview.setAdapter(adapter);
				// An empty list hides the list and shows the tip. For example, zero orders give
				// GONE and VISIBLE, and three orders give VISIBLE and GONE.
				xlistview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
				orderTips.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("tradeStatus", orderStatus());
				paramMap.put("accountId", getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE)
						.getLong("AccountId", 0) + "");
				paramMap.put("pageSize", 100);
				paramMap.put("startLimit", 0);
				result = HttpUtil.getJson(paramMap, "tradeMulti.get");
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
}
