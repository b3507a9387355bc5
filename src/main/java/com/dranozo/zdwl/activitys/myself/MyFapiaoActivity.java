/*
 * Shows the account's invoices in a pull-to-refresh, load-more list, fetched page by page from
 * "invoiceInfo.get". Each fetch sends the stored AccountId, with startLimit as the offset and
 * addPage (5) as the page size. The reply handler parses body.Object into TSkInvoice items, adds
 * them to invoiceList and hands that list to the adapter, creating the adapter when there is none.
 * startLimit is reset to 0 on start and refresh, raised by 5 on load more, and set to -1 once a
 * page comes back short, which stops further load-more requests.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TSkInvoice;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.MyFapiaoManagerAdapter;
import com.dranozo.zdwl.common.MyApplication;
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
 * 我的发票界面
 *
 */
public class MyFapiaoActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	/** 返回 **/
	private ImageView iv_image;
	private String result = "";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Holds only the most recently parsed page; invoiceList collects every page and is the list
	 * the adapter shows.
	 */
	private ArrayList<TSkInvoice> invoices;
	private XListView xlistview;
	private Handler xhandler;
	private MyFapiaoManagerAdapter adapter;
	private List<TSkInvoice>  invoiceList; 
	/**
	 * Offset of the next page, or -1 once the last page has arrived; e.g. offsets 0, 5, 10, where
	 * a third page of 3 items sets it to -1.
	 */
	private Integer startLimit = 0;
	private Integer addPage = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_fapiao);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setOnClickListener(this);
		
		xlistview = (XListView) findViewById(R.id.lm_listview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		xhandler = new Handler();
		
		invoiceList = new ArrayList<TSkInvoice>();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paging is reset and the list cleared on every start, so returning to this screen reloads
		// from the first page.
		startLimit = 0;
        invoiceList.clear();
        getFapiaoJson();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the adapter makes the next load build a new one and set it on the list view
		// again.
		adapter = null;
	}

	/**
	 * 获取发票json
	 *
	 */
	private void getFapiaoJson(){
		// A new Handler is made for each fetch; both callers, onStart and the xhandler runnables,
		// run on the main thread.
		Handler handler = new Handler(){
			private String str;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if (msg.what == 1) {
					Log.e("我的发票的json","result" + result);
					try {
						str = praseJson(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// When parsing fails, the exception is swallowed in getPersons1, so
					// invoiceList keeps its earlier contents and the list shows them again.
					invoiceList = getPersons1(str);
					if(adapter == null){
						adapter = new MyFapiaoManagerAdapter(MyFapiaoActivity.this,invoiceList);
						xlistview.setAdapter(adapter);
					}else{
						adapter.setList(invoiceList);
						adapter.notifyDataSetChanged();
					}
				}
				
			}
		};
		new LogicClass(MyFapiaoActivity.this,"提示","正在获取数据,请稍候...") {						
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// AccountId defaults to 0 when it is not stored, and is sent as a string.
				paramMap.put("accountid", String.valueOf(shared.getLong("AccountId", 0)));
				paramMap.put("startLimit", startLimit); 
				paramMap.put("pageSize", addPage);
				result = HttpUtil.getJson(paramMap, "invoiceInfo.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}							
		}.start();
		
	}

	private String praseJson(String result) throws JSONException {
		String state = "";
		JSONObject object = new JSONObject(result);
		JSONObject obj = object.getJSONObject("body");
		state = obj.getString("Object");
		return state;
	}
	
	private List<TSkInvoice> getPersons1(String result) {
		invoices = new ArrayList<TSkInvoice>();
    
		Gson gson;
    	try {
    		gson = new Gson();
    		invoices = gson.fromJson(result, new TypeToken<List<TSkInvoice>>() {
			}.getType());
    		
    		// Items are appended, not replaced, so a refresh depends on invoiceList being cleared
    		// before the fetch.
    		for (TSkInvoice iterable_element : invoices) {
    			invoiceList.add(iterable_element);
			}
    		
    		// 本页不足一页时标记为没有更多数据
    		if(invoices.size() < addPage){
    			// E.g. at offset 10, a page of 3 items gives -1, while a full page of 5 leaves the
    			// offset for the next load.
    			startLimit = -1;
    		}
    		
		} catch (Exception e) {
		}
		
		return invoiceList;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_image:
			finish();
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Only the time of day is shown as the last refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}
    @Override  
    protected void onResume() {  
        StatService.onResume(this);
        StatService.onPageStart(this, "我的发票");
        super.onResume();  
    }  
    @Override  
    protected void onPause() {  
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(this, "我的发票");
    }

	@Override
	public void onRefresh() {
		// After a 2-second delay the list restarts from offset 0; onLoad runs right after the
		// request starts, so the pull indicator stops before the reply arrives.
		xhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startLimit = 0;
				invoiceList.clear();

				getFapiaoJson();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// At -1 no request is made: the footer is stopped and a "no more" toast is shown at once.
		if (startLimit == -1) {
			onLoad();
			Toast.makeText(MyFapiaoActivity.this, "没有更多了", Toast.LENGTH_SHORT)
					.show();
		} else {
			xhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The offset moves on by one page size, e.g. 0 to 5 to 10.
					startLimit = startLimit + addPage;
					getFapiaoJson();
					onLoad();
				}
			}, 2000);
		}

	}

	@Override
	public void finish() {
		super.finish();
	    // The slide animation plays on every finish, including the one from the back button.
	    overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);  
	}

}
