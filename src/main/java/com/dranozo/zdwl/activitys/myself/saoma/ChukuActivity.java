/*
 * Shows a grid of numbered cells, one per order code of a plan, coloured by inbound or outbound
 * status depending on the mode passed in the intent. Each onStart calls getConn, which requests
 * the plan's codes through LogicClass and posts the JSON string to a Handler. The Handler parses
 * it with Gson and installs a fresh Myadapter. The button opens MipcaActivityCapture with the same
 * mode and plan, and returning from it triggers onStart again, which reloads the grid.
 */
package com.dranozo.zdwl.activitys.myself.saoma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.TYwOrderOrcode;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**   
 * @Type ChukuActivity
 * @Desc 出扫描信息 入库，出库
 * */
public class ChukuActivity extends Activity implements View.OnClickListener {

	private Context context;
	private RelativeLayout rl_back;
	private TextView tv_title;
	private Button btn_go;
	private GridView gv_chuku;
	private List<TYwOrderOrcode> list;
	
	/**
	 * Mode from the intent: 1 means inbound, 2 means outbound, and any other value (0 when the
	 * extra is missing) leaves the layout's default texts and uncoloured cells.
	 */
	private int inOrOut ;
	/**
	 * Sent as the request parameter and forwarded to the scanner; it is 0 when the extra is
	 * missing.
	 */
	private int plan_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chuku);
		context=this;
		init();
	
	}
	@Override
	protected void onStart() {
		// Reloading here rather than in onCreate refreshes the statuses every time the activity
		// becomes visible again.
		getConn();
		super.onStart();
	}
	private void init() {
		//0 没有读取  1 入库     2 出库
		inOrOut=getIntent().getIntExtra("inOrOut", 0);
		plan_id=getIntent().getIntExtra("plan_id", 0);
		
		btn_go=(Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		
		gv_chuku=(GridView) findViewById(R.id.gv_chuku);
		tv_title=(TextView) findViewById(R.id.tv_title);
		switch (inOrOut) {
		case 1:
			tv_title.setText("入库扫码");
			btn_go.setText("入库扫码");
		break;
		case 2:
			tv_title.setText("出库扫码");
			btn_go.setText("出库扫码");
		break;
	
		default:
			break;
		}
		
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
		break;
		case R.id.btn_go:
			//扫码处理
			Intent intent=new Intent();
			// Both extras are forwarded so the scanner works on the same plan in the same mode.
			intent.putExtra("inOrOut", inOrOut);
			intent.putExtra("plan_id", plan_id);
			intent.setClass(context, MipcaActivityCapture.class);
			startActivity(intent);
		break;

		default:
			break;
		}
		
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private void getConn() {
		// Created in onStart, so it is bound to the main thread's looper; list and the grid
		// adapter are only changed inside handleMessage.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 解析String
					Gson gson = new Gson();
					// When the request or the JSON lookup fails, data stays an empty string, which
					// Gson parses to a null list; getCount then reports zero cells.
					list = gson.fromJson((String) msg.obj, new TypeToken<List<TYwOrderOrcode>>() {}.getType());
					// A new adapter replaces the old grid contents instead of updating them.
					Myadapter adapter=new Myadapter(list);
					gv_chuku.setAdapter(adapter);
				break;
				default:
					break;
				}
			}

		};
		//请求数据
		new LogicClass(ChukuActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("plan_id", plan_id);
				String result = HttpUtil.getJson(map, "findSingleOrderAllOrcodeByPlanId.get");
				String data="";
				try {
					// The response must be an object whose body.Object holds the list as a JSON
					// string.
					data=new JSONObject(result).getJSONObject("body").getString("Object");
				} catch (JSONException e) { e.printStackTrace(); }
				// The result goes through mHandler so that the views are only touched on the main
				// thread.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	
	private class Myadapter extends BaseAdapter{

		private List<TYwOrderOrcode> list;
		private Resources res=getResources();
		private int screenW;

		public Myadapter(List<TYwOrderOrcode> list) {
			super();
			this.list = list;
			//获取屏幕宽度 px 
			DisplayMetrics dm=new DisplayMetrics();  
			ChukuActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			// The width is measured once per adapter and is used to size each cell.
			screenW=dm.widthPixels;
		}

		@Override
		public int getCount() {
			// This guards the null list left by a failed request.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View contentview, ViewGroup group) {
			ViewHolder holder;
			if(contentview==null){
				holder=new ViewHolder();
				contentview=LayoutInflater.from(context).inflate(R.layout.item_grid_chuku, null);
				holder.tv_gv=(TextView) contentview.findViewById(R.id.tv_gv);
				//设定高
				holder.tv_gv.setHeight(screenW/4);
				contentview.setTag(holder);
			}else{
				holder=(ViewHolder) contentview.getTag();
			}
			// Labels are 1-based, so position 0 shows "1".
			holder.tv_gv.setText(position+1+"");
			//0 没有读取  1 入库     2 出库
			switch (inOrOut) {
			case 1:
				// Only a status of exactly 2 highlights the cell; every other value gets the grey
				// styling.
				if (list.get(position).getIn_status()== 2) {
					holder.tv_gv.setTextColor(res.getColor(R.color.white));
					holder.tv_gv.setBackgroundColor(res.getColor(R.color.integral_color));
				} else {
					holder.tv_gv.setTextColor(res.getColor(R.color.grayword2));
					holder.tv_gv.setBackgroundColor(res.getColor(R.color.bgcolor));
				}
			break;
			case 2:
				if (list.get(position).getOut_status()== 2) {
					holder.tv_gv.setTextColor(res.getColor(R.color.white));
					holder.tv_gv.setBackgroundColor(res.getColor(R.color.integral_color));
				} else {
					holder.tv_gv.setTextColor(res.getColor(R.color.grayword2));
					holder.tv_gv.setBackgroundColor(res.getColor(R.color.bgcolor));
				}
			break;
		
			default:
				break;
			}
	
			return contentview;
		}
	
		/**
		 * The holder caches the text view on each recycled cell, so findViewById runs only when a
		 * cell is inflated.
		 */
		private class ViewHolder{
			//包裹序号
			  TextView tv_gv;
		}
	}
	
}
