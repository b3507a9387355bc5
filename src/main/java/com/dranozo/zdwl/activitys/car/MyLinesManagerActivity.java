/*
 * Lists the account's published transport lines in a pull-to-refresh XListView, five at a time.
 * Lets the user open a line for editing, toggle an edit mode or go to the publish page. Every
 * fetch goes through getLinesJson: a LogicClass init() queries with startLimit and addPage, then a
 * Handler parses body.Object and appends that page to lineList. startLimit is the paging cursor
 * and becomes -1 once a short page shows there is no more data. onStart, onRefresh and onLoadMore
 * only move the cursor and call the same fetch.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.MyLinesManagerAdapter;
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

public class MyLinesManagerActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/**
	 * Edit-mode switch; being static it outlives the instance, so onStop resets it to false.
	 */
	public static boolean settingFlag = false;

	private SharedPreferences shared;
	private String result = "";
	private XListView xlistview;
	private ArrayList<TSkTransportLineRelease> linsmsg;
	private Handler xhandler;
	private MyLinesManagerAdapter adapter;
	private TextView lm_bianji;
	private ImageView lm_back;
	private Button lm_btn;
	private SharedPreferences.Editor editor;

	/**
	 * Holds every page fetched since the last reset; getPersons1 appends to it and returns this
	 * same list.
	 */
	List<TSkTransportLineRelease> lineList;
	String st = "";

	/**
	 * Sent as pageSize and added to startLimit on each load-more.
	 */
	private Integer addPage = 5;
	/**
	 * Offset of the next page; -1 means the last page was shorter than addPage.
	 */
	private Integer startLimit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.linesmanage);
		MyApplication.getInstance().addActivity(MyLinesManagerActivity.this);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);

		lm_back = (ImageView) findViewById(R.id.lm_back);
		lm_back.setOnClickListener(this);

		lm_btn = (Button) findViewById(R.id.lm_btn);
		lm_btn.setOnClickListener(this);

		lm_bianji = (TextView) findViewById(R.id.lm_bianji);
		lm_bianji.setOnClickListener(this);

		xlistview = (XListView) findViewById(R.id.lm_listview);

		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);

		xhandler = new Handler();

		lineList = new ArrayList<TSkTransportLineRelease>();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the page becomes visible, the list is rebuilt from the first page.
		startLimit = 0;
		lineList.clear();
		getLinesJson();
	}

	@Override
	public void onStop() {
		super.onStop();

		// With the adapter dropped, the next fetch builds a new one and re-attaches the item click
		// listener.
		adapter = null;
		settingFlag = false;
	}

	private void getLinesJson() {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					Log.e("线路管理的json", "result" + result);
					try {
						st = praseJson(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
						// getPersons1 swallows its own exceptions, so a bad reply only adds
						// nothing to lineList.
						st = "";
					}
					lineList = getPersons1(st);
					// The first fetch after onCreate or onStop creates the adapter; later fetches
					// hand it the grown list and redraw.
					if (adapter == null) {
						adapter = new MyLinesManagerAdapter(
								MyLinesManagerActivity.this, lineList);
						xlistview.setAdapter(adapter);
						xlistview.setOnItemClickListener(MyLinesManagerActivity.this);
					} else {
						adapter.setList(lineList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		new LogicClass(MyLinesManagerActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				paramMap.put("line_type", 0);
				paramMap.put("startLimit", startLimit);
				paramMap.put("pageSize", addPage);
				result = HttpUtil.getJson(paramMap,
						"SelectTransportLineReleaseByAccountID.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		}.start();
	}

	private String praseJson(String json) throws JSONException {

		JSONObject object = new JSONObject(json).getJSONObject("body");
		String str1 = object.getString("Object");

		return str1;
	}

	private List<TSkTransportLineRelease> getPersons1(String result) {
		linsmsg = new ArrayList<TSkTransportLineRelease>();
		try {
			Gson gson = new Gson();
			linsmsg = gson.fromJson(result,
					new TypeToken<List<TSkTransportLineRelease>>() {
					}.getType());

			for (TSkTransportLineRelease bean : linsmsg) {
				lineList.add(bean);
			}

			// A short page marks the end. With addPage 5, offsets 0 and 5 returning 5 and 3 rows
			// leave startLimit at -1, and the next load-more shows the no-more toast. If the parse
			// throws, this check is skipped and startLimit keeps its value.
			if (linsmsg.size() < addPage) {
				startLimit = -1;
			}	

		} catch (Exception e) {

		}

		return lineList;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.lm_back:
			finish();
			break;

		// 编辑
		case R.id.lm_bianji:

			if (!settingFlag) {
				settingFlag = true;
				// In edit mode the item listener is detached, so taps on rows do not open the
				// update page; notifyDataSetChanged redraws the rows.
				xlistview.setOnItemClickListener(null);
				adapter.notifyDataSetChanged();
			} else {
				settingFlag = false;
				xlistview.setOnItemClickListener(this);
				adapter.notifyDataSetChanged();
			}

			break;

		// 跳转到发布线路页面
		case R.id.lm_btn:
			Intent in = new Intent();
			in.putExtra("tom", false);
			in.setClass(MyLinesManagerActivity.this, PublishActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}

	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Formats the current time as HH:mm:ss for the header's refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// After 2000 ms, restarts from offset 0 with an emptied list.
		xhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startLimit = 0 ;
				lineList.clear();
				getLinesJson();
				onLoad();
			}
		}, 2000);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The -1 cursor means there are no more pages, so it only closes the footer and tells the
		// user.
		if(startLimit==-1){
			onLoad();
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
		}else{
		xhandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Advances one page, e.g. from 0 to 5; getPersons1 then appends the new rows after
				// the old ones.
				startLimit += addPage ;
				getLinesJson();
				onLoad();	
				
			}}, 2000);

		}
	}
	
	/***
	 * xListView item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Position counts one row ahead of the data, so position 0 is ignored and position n maps
		// to lineList index n - 1; positions past the list end are ignored too.
		if (position > 0) {
			if (lineList == null || lineList.size()<=0 || position - 1 >= lineList.size()) {  
				return;  
            }  
			TSkTransportLineRelease line = lineList.get(position - 1); 			
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The update page receives only the line id, under the key linemon.
			bundle.putLong("linemon", line.getId());
			
			intent.putExtras(bundle);
			intent.setClass(MyLinesManagerActivity.this, CarLinesUpdateActivity.class);	
			startActivity(intent);
		}
		
	}
	@Override
	protected void onResume() {
		StatService.onResume(this);
		// The page name must match the one in onPageEnd so the stats service can pair start and
		// end.
		StatService.onPageStart(this, "线路管理");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "线路管理");
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit from this page, including the back image, slides out with this animation.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
