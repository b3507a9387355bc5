/*
 * Lists a shipper's orders in pages of five, fetched from the "SelectShipperGrabInfoThree.get"
 * service and shown in an XListView with pull-to-refresh and load-more. Becoming visible,
 * restarting after the first load, or refreshing resets startLimit to 0 and clears orderList,
 * while load-more advances startLimit by 5. initHavePayData runs the request in a LogicClass whose
 * init stores the reply in the shared result field and sends message 1 to a Handler. That handler
 * extracts body.Object, appends the parsed orders through getPersons1, and switches between the
 * list and the empty tip. A short page sets startLimit to -1, which load-more treats as the end.
 */
package com.dranozo.zdwl.activitys.goods.huoorderManager;

import android.content.Context;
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
import com.dranozo.engine.data.TYwOrderGrabShipper;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.HavePayedAdapter;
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

public class HavePayedFragment extends BaseFragment implements
        XListView.IXListViewListener {
    /**
     * Offset sent to the server: 0, 5, 10 and so on for successive pages, or -1 once a page came
     * back with fewer than 5 rows.
     */
    private int startLimit = 0;
    private View view;
    private XListView xlistview;
    /**
     * Accumulates every page since the last reset; getPersons1 appends into it and the handler
     * hands the same list to the adapter.
     */
    private List<TYwOrderGrabShipper> orderList;
    private HavePayedAdapter adapter;
    private List<TYwOrderGrabShipper> list;
    private List<TYwOrderGrabShipper> addList;
    private Handler xhandler;
    private TextView orderTips;
    /**
     * Stays true until onLoad or onPause runs, so onStart skips the reload on the first start and
     * leaves loading to the visibility callbacks.
     */
    private boolean isFirst = true;
    protected boolean isVisible;
    /**
     * Written by the request in LogicClass.init and read by the handler when message 1 arrives.
     */
    private String result;
    private SharedPreferences shared;
    private ArrayList<TYwOrderGrabShipper> orders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.goods_ordermanage, container, false);
        shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
        xlistview = (XListView) view.findViewById(R.id.huo_order_xlistview);
        orderTips = (TextView) view.findViewById(R.id.tv_ordermag_tips);
        list = new ArrayList<TYwOrderGrabShipper>();
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(this);
        xhandler = new Handler();
        orderList = new ArrayList<TYwOrderGrabShipper>();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {
            startLimit = 0;
            if (orderList != null) {
                orderList.clear();
            }
            initHavePayData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the adapter makes the next successful load build a new one and call setAdapter
        // again.
        adapter = null;
    }

    private void initHavePayData() {
        if (getActivity() == null || view == null) {// 还没加入界面或已离开界面
            return;
        }
        shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
        final Handler handler = new Handler() {
            private String str;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Log.e("已支付的json", "result" + result);
                    try {
                        // If parsing throws, str keeps its earlier value, which is null on the
                        // first message, and getPersons1 then ends in its catch with the
                        // parse-error toast.
                        str = praseJson(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    orderList = getPersons1(str);

                    if (adapter == null) {
                        adapter = new HavePayedAdapter(getActivity(), orderList);
                        xlistview.setAdapter(adapter);
                    } else {
                        adapter.setList(orderList);
                        adapter.notifyDataSetChanged();
                    }
                    // The tip is shown whenever the accumulated list is empty, including after a
                    // failed parse that follows a reset.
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
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // AccountId defaults to 0 when the preference is missing, and the request is still
                // sent.
                paramMap.put("shipperId", shared.getLong("AccountId", 0L));//用户id
                paramMap.put("startLimit", startLimit);//起始位置
                paramMap.put("pageSize", 5);//每页容量
                result = HttpUtil.getJson(paramMap, "SelectShipperGrabInfoThree.get");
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


    /**
     * Runs right after a load is started, so the refresh and load-more indicators stop without
     * waiting for the reply; it also clears isFirst.
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        xlistview.setRefreshTime(sdf.format(new Date()));
        isFirst = false;
    }

    @Override
    public void onRefresh() {
        // The 2 s delay is posted through xhandler before paging is reset and data reloaded.
        xhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLimit = 0;
                orderList.clear();
                initHavePayData();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // -1 is the end marker set by getPersons1; the toast appears without contacting the
        // server.
        if (startLimit == -1) {
            onLoad();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        } else {
            xhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For example, after the first page startLimit goes from 0 to 5, so the next
                    // request asks for rows starting at 5.
                    startLimit += 5;
                    initHavePayData();
                    onLoad();
                }
            }, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
        adapter = null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may run before onCreateView; isVisible is then still recorded, but initHavePayData
        // returns early because view is null, leaving initJsonData to load when it runs.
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

    public void onVisible() {
        startLimit = 0;
        if (orderList != null) {
            orderList.clear();
        }
        initHavePayData();
    }

    /**
     * 解析json.
     */
    private String praseJson(String json) throws JSONException {
        String str = null;
        // Expects a reply shaped like {"body":{"Object":...}}; getString returns Object as text,
        // which getPersons1 reads as a JSON array.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject jsonObject2 = jsonObject.getJSONObject("body");
        str = jsonObject2.getString("Object");
        return str;
    }

    private List<TYwOrderGrabShipper> getPersons1(String result) {
        orders = new ArrayList<TYwOrderGrabShipper>();
        try {
            Gson gson = new Gson();
            orders = gson.fromJson(result,
                    new TypeToken<List<TYwOrderGrabShipper>>() {
                    }.getType());
            for (TYwOrderGrabShipper bean : orders) {
                orderList.add(bean);
            }
            // 不足一页时标记没有更多数据
            if (orders.size() < 5) {
                // A page of 3 rows sets -1, so the next load-more stops; a full page of 5 keeps
                // the offset so it can advance.
                startLimit = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();// 请求失败：不只显示暂无订单
        }
        // Returns the shared orderList itself rather than the new page, so the handler's
        // assignment leaves the same list in place.
        return orderList;
    }

}
