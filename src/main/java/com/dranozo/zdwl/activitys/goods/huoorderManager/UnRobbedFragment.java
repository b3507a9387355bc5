/*
 * Shows the shipper's orders that have not been grabbed, using the same fetch-and-display flow as
 * the grabbed list but with pages of ten from SelectShipperGrabInfoOne.get. Visibility changes,
 * onStart, pull-down and pull-up set or move the startLimit offset and call initUnRobbData. A
 * background task there fetches the page into result and posts message 1. The handler then parses
 * the body, appends the rows to orderList, refreshes or creates the adapter, and swaps the list
 * view for the tip text when nothing was loaded. The offset, the reply string, the accumulated
 * list and the adapter are fields shared by these steps.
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
import com.dranozo.zdwl.adapter.UnRobbedAdapter;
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
 * 未抢单界面
 *
 */
public class UnRobbedFragment extends BaseFragment implements XListView.IXListViewListener {
    private View view;
    private XListView xlistview;
    private List<TYwOrderGrabShipper> list;
    private List<TYwOrderGrabShipper> orderList;
    private List<TYwOrderGrabShipper> addList;
    private Handler xhandler;
    protected boolean isVisible;
    private SharedPreferences shared;
    /**
     * Boxed offset of the next page; comparing it with -1 and adding 10 unbox it, and it goes into
     * the request map as an Integer. -1 means paging has ended.
     */
    private Integer startLimit = 0;
    private UnRobbedAdapter adapter;
    /**
     * Filled by the request task before it signals the handler, which reads it afterwards.
     */
    private String result;
    private ArrayList<TYwOrderGrabShipper> orders;
    private TextView orderTips;
    /**
     * onLoad and onPause clear this flag, which lets onStart reload once a refresh, a load or a
     * pause has happened.
     */
    private boolean isFirst = true;//首次进入界面不加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.goods_ordermanage, container, false);

        shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
        xlistview = (XListView) view.findViewById(R.id.huo_order_xlistview);
        orderTips = (TextView) view.findViewById(R.id.tv_ordermag_tips);
        list = new ArrayList<TYwOrderGrabShipper>();

        xlistview.setPullLoadEnable(true);// 可以上拉加载
        xlistview.setXListViewListener(this);// 设置回调接口
        xhandler = new Handler();
        orderList = new ArrayList<TYwOrderGrabShipper>();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {//首次进入界面不加载数据
            startLimit = 0;
            if (orderList != null) {
                orderList.clear();
            }
            initUnRobbData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null adapter makes the next reply create a new one and set it on the list view.
        adapter = null;
    }

    /**
     * 获取未抢单的数据
     *
     *
     */
    private void initUnRobbData() {
        if (getActivity() == null || view == null) {// 还没加入界面或已离开界面
            return;
        }
        shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);


        // Bound to the looper of the thread that calls initUnRobbData, so the UI updates in
        // handleMessage run there and not on the request thread.
        final Handler handler = new Handler() {
            private String str;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Log.e("未抢单的json", "result" + result);
                    try {
                        str = praseJson(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The returned list is orderList itself, now holding all pages loaded since
                    // the last reset.
                    orderList = getPersons1(str);
                    if (adapter == null) {
                        adapter = new UnRobbedAdapter(getActivity(), orderList);
                        xlistview.setAdapter(adapter);
                    } else {
                        adapter.setList(orderList);
                        adapter.notifyDataSetChanged();
                    }
                    // An empty result, including a failed parse before any page was loaded, hides
                    // the list and shows the tip text.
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
                paramMap.put("shipperId",
                        shared.getLong("AccountId", 0));
                // Offsets advance 0, 10, 20 while pageSize stays 10.
                paramMap.put("startLimit", startLimit);
                paramMap.put("pageSize", 10);
                result = HttpUtil.getJson(paramMap,
                        "SelectShipperGrabInfoOne.get");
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
     * 停止刷新
     *
     *
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The refresh label shows the clock time in HH:mm:ss form, such as 09:41:07.
        xlistview.setRefreshTime(sdf.format(new Date()));
        isFirst = false;

    }

    /**
     * 下拉刷新
     *
     *
     */
    @Override
    public void onRefresh() {
        xhandler.postDelayed(new Runnable() {

            @Override
            public void run() {// 需要在运行线程中改变UI
                // Pull-down resets to the first page and discards loaded rows; onLoad runs right
                // after the request is started rather than when the reply is handled.
                startLimit = 0;
                orderList.clear();
                initUnRobbData();
                onLoad();// 下拉时的刷新监听
            }
        }, 2000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // After a short reply, getPersons1 has set the offset to -1; pull-up then only stops the
        // footer and shows the toast.
        if (startLimit == -1) {
            onLoad();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        } else {
            xhandler.postDelayed(new Runnable() {

                @Override
                public void run() {// 需要在运行线程中改变UI
                    // Moves to the next page of ten; the new rows are appended to the rows already
                    // shown.
                    startLimit = startLimit + 10;
                    initUnRobbData();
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
        // isVisible is taken from getUserVisibleHint after super so it follows the stored hint;
        // initJsonData uses it to load when visibility came before the view existed.
        if (this.getUserVisibleHint()) {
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
        // Every time the fragment becomes visible, the list is reloaded from offset 0.
        startLimit = 0;
        if (orderList != null) {
            orderList.clear();
        }

        initUnRobbData();
    }

    /**
     * 解析json
     *
     * @param json
     * @return
     * @throws JSONException
     */
    private String praseJson(String json) throws JSONException {
        String result = "";
        // Throws JSONException when the reply is not JSON or lacks body or body.Object; the caller
        // only logs that.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject body = jsonObject.getJSONObject("body");
        result = body.getString("Object");//Object是key
        return result;
    }

    /**
     * 通过Gson将json解析成been
     *
     * @param result
     * @return
     */
    private List<TYwOrderGrabShipper> getPersons1(String result) {
        orders = new ArrayList<TYwOrderGrabShipper>();
        try {
            Gson gson = new Gson();
            orders = gson.fromJson(
                    result,
                    new TypeToken<List<TYwOrderGrabShipper>>() {
                    }.getType());
            // New rows go onto the end of orderList, after the rows of earlier pages.
            for (TYwOrderGrabShipper bean : orders) {
                orderList.add(bean);
            }
            // Paging ends only when fewer than 5 rows arrive. For example, 7 rows leave startLimit
            // as it is, so the next pull-up requests offset plus 10, while 3 rows set it to -1.
            if (orders.size() < 5) {
                startLimit = -1;
            }

        } catch (Exception e) {
            // Any exception ends the parse with a toast, and orderList is returned with whatever
            // rows it already held.
            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();// 请求失败：不只显示暂无订单
        }
        return orderList;
    }

}
