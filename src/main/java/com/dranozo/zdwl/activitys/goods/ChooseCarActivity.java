/*
 * Shows a paged list of transport line offers that match a route and vehicle filter handed over by
 * the launching screen. onCreate copies the filter from the "setLine" bundle into fields and calls
 * showList. showList sends the filter with the current offset to the SelectTLRByConditions.get
 * service, keeps the response's body.Object JSON in bodyNode, and signals a Handler that appends
 * the parsed rows to driverList. Pull-to-refresh resets the offset and the list. Load-more
 * advances the offset by one page of 5 until a short page marks the end.
 */
package com.dranozo.zdwl.activitys.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.EmpHomeAdapter;
import com.dranozo.zdwl.common.MyApplication;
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

public class ChooseCarActivity extends Activity implements XListView.IXListViewListener
{

	public static final String TAG = "ChooseCarActivity";
	
	private RelativeLayout rl_back;
	private XListView xlistview;
	private Handler xhandler;
	private EmpHomeAdapter myAdapter;
	private List<TSkTransportLineRelease> driverList;
	/**
	 * Row offset sent as startLimit. It steps 0, 5, 10 and so on by the page size of 5, and -1
	 * marks that the last page was reached, which onLoadMore checks.
	 */
	private Integer startLimit = 0;
	private String loadingTime = "";//loadingTime 装货时间
	/**
	 * Not read from the intent, so the requests here always send -1.
	 */
	private Integer lineType = -1;//lineType 线路类型
	private String lineBeginName1 = "";//lineBeginName1 起点1（省级）
	private String lineBeginName2 = "";//lineBeginName2 起点2（市级）
	private String lineEndName4 = "";//lineEndName4 终点1（省级）
	private String lineEndName5 = "";//lineEndName5 终点2（市级）
	private Integer carType = 0;//carType 车型
	private Integer carLenght = 0;//carLenght 车长
	private Integer carLoadTonB = 0;//carLoadTonB 载重量下限
	private Integer carLoadTonE = 0;//carLoadTonE 载重量上限

	/**
	 * Raw JSON text of body.Object, written by the request in showList and read by the Handler on
	 * message 1; it is the only channel carrying the rows between the two.
	 */
	private String bodyNode;

	private SimpleDateFormat sdf;

	private List<TSkTransportLineRelease> addList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chosecar);
		
		driverList = new ArrayList<TSkTransportLineRelease>();
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);

		xhandler = new Handler();
		// 接收意图
		Intent intent = getIntent();
		// The launching screen must supply this bundle; getString gives null and getInt gives 0
		// for any key it lacks.
		Bundle setLine = intent.getBundleExtra("setLine");
		lineBeginName1 = setLine.getString("lineBeginName1");//lineBeginName1 起点1（省级）
		lineBeginName2 = setLine.getString("lineBeginName2");//lineBeginName2 起点2（市级）
		lineEndName4 = setLine.getString("lineEndName4");//lineEndName4 终点1（省级）
		lineEndName5 = setLine.getString("lineEndName5");//lineEndName5 终点2（市级）
		loadingTime = setLine.getString("loadingTime");
		carType = setLine.getInt("carType");
		carLenght = setLine.getInt("carLenght");
		carLoadTonB = setLine.getInt("carLoadTonB");
		carLoadTonE = setLine.getInt("carLoadTonE");
		showList();

	}

	private void showList()
	{
		// Created here on the main thread, so handleMessage updates the list view there after the
		// request posts message 1.
		final Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						Type listType = new TypeToken<ArrayList<TSkTransportLineRelease>>()
						{}.getType();
						Gson gson = new Gson();
						addList = gson.fromJson(bodyNode, listType);
						
						Log.i(TAG, "list.size() = " + driverList.size());
						for (TSkTransportLineRelease bean : addList)
						{
							driverList.add(bean);
						}
						// Example: a request at offset 10 that returns 3 rows sets startLimit to
						// -1, so the next load-more only shows the no-more toast.
						if (addList.size() < 5)
						{
							startLimit = -1;//数据不满5条则为最后一页，没有数据了
						}
						// The adapter is built once and afterwards only refreshed. onStop nulls
						// it, so the first result after coming back creates and attaches a new
						// adapter over the same driverList.
						if (myAdapter == null)
						{
							myAdapter = new EmpHomeAdapter(ChooseCarActivity.this, driverList);
							xlistview.setAdapter(myAdapter);
						}
						else
						{
							myAdapter.setmList(driverList);
							myAdapter.notifyDataSetChanged();
						}

						break;
				}
			}
		};


		
		new LogicClass(ChooseCarActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap=new HashMap<String, Object>();
				// pageSize 5 must stay equal to the 5 used for the last-page test and for the
				// offset step in onLoadMore.
				paramMap.put("startLimit", startLimit);
				paramMap.put("pageSize", 5);
				paramMap.put("loadingTime", loadingTime);
				paramMap.put("lineType", lineType);
				paramMap.put("lineBeginName1", lineBeginName1);
				paramMap.put("lineBeginName2", lineBeginName2);
				paramMap.put("lineBeginName3", "");
				paramMap.put("lineEndName4", lineEndName4);
				paramMap.put("lineEndName5", lineEndName5);
				paramMap.put("lineEndName6", "");
				paramMap.put("carType", carType);
				paramMap.put("carLenght", carLenght);
				paramMap.put("carLoadTonB", carLoadTonB);
				paramMap.put("carLoadTonE", carLoadTonE);
		
			String result = HttpUtil.getJson(paramMap, "SelectTLRByConditions.get");
			Log.i(TAG, "" + result);

			// 通过Jackson来实现解析json字符串
			ObjectMapper mapper = new ObjectMapper();

			try
			{

				JsonNode jsonNode = mapper.readTree(result);
				// Only body.Object is kept. If parsing throws, the stack trace is printed and no
				// message is sent, so the list stays as it was.
				bodyNode = jsonNode.get("body").get("Object").toString();
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);

			}
			catch (JsonProcessingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			}
		}.start();

		

	}

	private void onLoad()
	{
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Stops both the refresh and load-more indicators and shows the current time, as HH:mm:ss,
		// as the last refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	@Override
	public void onRefresh()
	{
		xhandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Clearing before the reload keeps the first page from being appended after the
				// old rows.
				startLimit = 0;
				driverList.clear();
				showList();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore()
	{
		// -1 is set only by the Handler after a short page, and a refresh resets it to 0.
		if (startLimit == -1)
		{
			onLoad();
			Toast.makeText(ChooseCarActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
		}
		else
		{
			xhandler.postDelayed(new Runnable()
			{
				public void run()
				{
					startLimit = startLimit + 5;
					showList();
					onLoad();
				}
			}, 2000);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		myAdapter = null;
	}
	
	@Override
	protected void onResume()
	{
		// The same page label goes to onPageStart here and to onPageEnd in onPause, so the
		// statistics service can pair the two calls.
		StatService.onPageStart(this, "货主选择线路");
        StatService.onResume(this);
        super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		StatService.onPageEnd(this, "货主选择线路");
        StatService.onPause(this);
        super.onPause();
	}
}
