/*
 * Base fragment for a paged, pull-to-refresh list of ad records in an XListView. Subclasses choose
 * the request through status(): 3 queries business history, and any other value the ad list for
 * management. Pages hold 5 records. startLimit is the offset sent to the server: it rises by 5 on
 * load-more, goes back to 0 on refresh and onStart, and is -1 once the last page has arrived. Each
 * fetch stores body.Object as JSON text in bodyNode. The handler then decodes it with Gson,
 * appends it to list, and creates or refreshes the AdDataAdapter.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.dranozo.engine.data.ad.TAdBusiness;
import com.dranozo.zdwl.R;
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

public abstract class AdBaseFragment extends Fragment implements XListView.IXListViewListener {
    /**
     * JSON text of body.Object, written by the request and read by the handler in initAdData.
     */
    private String bodyNode;

    /**
     * Page offset sent to the server; -1 means the last page has been received, so load-more stops
     * fetching.
     */
    private Integer startLimit = 0;
    /**
     * Holds the records from every page loaded so far; the same object is handed to the adapter.
     */
    private List<TAdBusiness> list = new ArrayList<TAdBusiness>();
    /**
     * Holds only the most recently decoded page, used to detect a short last page.
     */
    private List<TAdBusiness> addList;

    private XListView xlistview;
    /**
     * Used only to delay refresh and load-more by 2000 ms.
     */
    private Handler xhandler;

    protected View view;
    private AdDataAdapter myAdapter;
    protected static ArrayList<Map<String, Object>> mlistItems;
    protected Context mContext;
    private SharedPreferences shared;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.car_order_list, container, false);
        xhandler = new Handler();
        // The "dranozo" preferences supply the AccountId sent with each request.
        shared = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
        xlistview = (XListView) view.findViewById(R.id.car_order_xlistview);
        xlistview.setPullLoadEnable(true);// 设置true时显示脚布局，false时隐藏
        xlistview.setXListViewListener(this);

        return view;
    }

    /**
     * 获取广告的数据
     */
    private void initAdData() {
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            private Gson gson;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Type listType = new TypeToken<ArrayList<TAdBusiness>>() {
                        }.getType();
                        //初始化Gson解析JSon
                        gson = new Gson();
                        // The TypeToken keeps the generic element type so Gson builds TAdBusiness
                        // objects rather than maps.
                        addList = gson.fromJson(bodyNode, listType); // 解析数组使用的

                        for (TAdBusiness bean : addList) {
                            list.add(bean);
                        }
                        // A page shorter than 5 ends paging: 3 records set startLimit to -1, so
                        // the next load-more shows "no more" instead of fetching.
                        if (addList.size() < 5) {
                            startLimit = -1;
                        }

                        // The first load creates the adapter on list; later loads reuse it and
                        // only refresh.
                        if (myAdapter == null) {
                            myAdapter = new AdDataAdapter(getActivity(), list);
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
                // An account id that was never stored is sent as 0.
                long accountId = shared.getLong("AccountId", 0);
                Map<String, Object> paramMap = new HashMap<>();
                // HttpUtil 的getJson的第一个参数的类型是Map
                paramMap.put("accountId", accountId);
                paramMap.put("status", status());
                paramMap.put("lineBeginName1", "");
                paramMap.put("lineBeginName2", "");
                paramMap.put("lineEndName1", "");
                paramMap.put("lineEndName2", "");
                paramMap.put("plateNumber", "");
                paramMap.put("crtDate", "");
                // The page size of 5 must match the short-page check and the step of 5 in
                // onLoadMore.
                paramMap.put("pageSize", "5");
                paramMap.put("startLimit", startLimit + "");
                String result;
                if (status() == 3) {
                    //查询记录
                    result = HttpUtil.getJson(paramMap, "Findbusinesshistory.get");
                } else {
                    //广告列表
                    result = HttpUtil.getJson(paramMap, "adListByConsForManage.get");
                }
                // Jackson pulls body.Object out of the response, and Gson decodes it in the
                // handler.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode jsonNode = mapper.readTree(result);
                    bodyNode = jsonNode.get("body").get("Object").toString();
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The message is sent only after a successful parse; on failure the list stays
                    // as it was.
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
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        xhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The offset is reset and the list emptied so page 0 replaces the old rows instead
                // of being appended to them.
                startLimit = 0;
                list.clear();
                if (myAdapter != null) {
                    // The adapter is notified at once so the emptied list is drawn while the
                    // request is pending.
                    myAdapter.notifyDataSetChanged();
                }
                initAdData();
                // The indicators stop right after the request starts, not when its data arrives.
                onLoad();
            }
        }, 2000);

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (startLimit == -1) {
            onLoad();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        } else {
            xhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Offsets step 0, 5, 10 and so on, one page each time.
                    startLimit = startLimit + 5;
                    initAdData();
                    onLoad();
                }
            }, 2000);
        }
    }

    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        // The list header shows the time of the last refresh, for example 14:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        xlistview.setRefreshTime(sdf.format(new Date()));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every onStart reloads from page 0, so returning to the fragment discards earlier pages.
        startLimit = 0;
        list.clear();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        initAdData();
    }

    @Override
    public void onResume() {
        StatService.onPageStart(getActivity(), "广告管理");
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPageEnd(getActivity(), "广告管理");
        StatService.onPause(this);
        super.onPause();
    }

    /**
     * A return value of 3 selects the business-history request; any other value selects the ad
     * list and is also sent as the "status" parameter.
     */
    public abstract int status();
}
