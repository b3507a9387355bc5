/*
 * Abstract fragment that shows a pull-to-refresh message list, filtered by the status that each
 * subclass returns from msgStatus(). onCreateView builds the list and starts the first fetch. A
 * refresh resets the page size to 5 and a load-more grows it by 5, each after a 2 second delay,
 * and both then fetch again from offset 0. initMsgData sends the request from LogicClass's init()
 * hook, keeps the "body.Object" JSON text in bodyNode and posts what=1 to mHandler. mHandler
 * parses bodyNode with Gson into list and swaps in a new adapter.
 */
package com.dranozo.zdwl.activitys.message;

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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.message.TSkMessageText;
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

/**
 * 消息基类
 *
 */
public abstract class MsgBaseFrag extends Fragment implements XListView.IXListViewListener,View.OnClickListener{
	public static final String TAG = "MsgBaseFrag";
	private XListView xlistview;
    private MessageAdapter mAdapter;
    private Handler xhandler;// 用于延迟结束刷新/加载
    private SimpleDateFormat sdf;
    private SharedPreferences sp;
	private List<TSkMessageText> list;
	private String bodyNode;
    /**
     * Sent as "textid" in every request, so the query is never narrowed to one message.
     */
    int ALL = -1;//全部
    // 每次加载新数据长度
    private Integer page = 5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.car_order_list, container, false);
		xhandler = new Handler();
		// Supplies the AccountId that initMsgData reads for every request.
		sp = getActivity().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		xlistview  = (XListView) view.findViewById(R.id.car_order_xlistview);
		 xlistview.setPullLoadEnable(true);// true 表示可以加载更多  false 表示不可以加载更多
	     xlistview.setXListViewListener(this);//设置下拉刷新和上拉加载的回调
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		initMsgData();
		return view;
	}

    @Override
    public void onRefresh() {
    	xhandler.postDelayed(new Runnable(){
    		 
            @Override
            public void run(){
           	    // Refresh drops back to the first five rows, whatever load-more had grown the page
           	    // to.
           	    page = 5;
           	    initMsgData();
                // Runs right after the fetch is started, not from mHandler, so the refresh
                // indicators stop whether or not data arrives.
                onLoad();
            }
        }, 2000L);
    }
    
    @Override
    public void onLoadMore() {
    	xhandler.postDelayed(new Runnable()
        {
            @Override
            public void run(){
            	// Grows the window 5 → 10 → 15; the rows come from reloading the whole list, not
            	// from appending.
            	page += 5;
            	Log.i(TAG, "订单状态"+msgStatus());
            	initMsgData();
            	onLoad();
            }
        }, 2000L);
    }

		 /**
        * 完成刷新加载操作
        */
        private void onLoad() {
    	  xlistview.stopRefresh();
          xlistview.stopLoadMore();
    	  // From here on, sdf formats only the refresh time as hours:minutes:seconds.
    	  sdf = new SimpleDateFormat("HH:mm:ss");
    	   xlistview.setRefreshTime(sdf.format(new Date()));
        }
	
    //抽象方法  实现自己的消息状态
	public abstract int msgStatus();


	/**
	 * Only what=1 is handled; any other code is ignored.
	 */
	final Handler mHandler = new Handler() {

		private Gson gson;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Type listType = new TypeToken<ArrayList<TSkMessageText>>() {
				}.getType();// 消息列表的泛型类型
				gson = new Gson(); // 创建Gson的对象，通过对象中的方法fromJson得到对应实体类的集合
				// bodyNode was written by initMsgData just before it sent this message; every
				// successful fetch builds a new adapter instead of updating the old one.
				list = gson.fromJson(bodyNode,listType);
				Log.i(TAG, "list.size() = "+list.size());

				mAdapter = new MessageAdapter(getActivity(), list);
				xlistview.setAdapter(mAdapter);
				break;
			
			}
		}

	};
	private void initMsgData() {
		
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				
				// Falls back to 0 when no AccountId has been stored.
				long accountId = sp.getLong("AccountId", 0);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("textid", ALL);
				paramMap.put("status", msgStatus());
				paramMap.put("pageSize", page);
				paramMap.put("accountid", accountId);
				paramMap.put("startLimit", 0);
				paramMap.put("type", -1);
				long begin = System.currentTimeMillis();
				String resultGoods = HttpUtil.getJson(paramMap, "getMessageByAccountID.get");
				System.out.println(System.currentTimeMillis() - begin);
				System.out.println("~~~~~~~~~~~~~~~" + resultGoods+ "~~~~~~~~~~~~~~");
				ObjectMapper objectMapper = new ObjectMapper();
				
				try {
					
					JsonNode readTree = objectMapper.readTree(resultGoods);
					// path("body") yields a missing node instead of null, so a reply without
					// "body" reaches get("Object"), returns null and leaves the current list
					// untouched.
					if (readTree.path("body").get("Object") == null) {// 请求失败或应答里没有数据
						return;
					}
					bodyNode= readTree.get("body").get("Object").toString();
					Log.i(TAG, "msgbody = "+bodyNode);
					// Taken from Android's message pool instead of allocated.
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

}
