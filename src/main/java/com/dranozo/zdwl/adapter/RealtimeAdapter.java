/*
 * Lists open cargo orders that a driver can grab and sends the grab request for one. getView fills
 * recycled rows from TYwOrderGrabCar. Each row's distance runs from the position saved under
 * nlontitude and nlatitude in the dranozo preferences to the cargo's coordinates. The grab button
 * calls getGrabOrderJson, which posts the line id with the saved position and address to
 * OwnerGrabaSingle.upd through LogicClass. The reply is kept in result and the call signals a
 * Handler with message 1. On "0000" the handler finishes the host activity and opens
 * DriverOrderManagerActivity with fg_type 1.
 */
package com.dranozo.zdwl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.data.TYwOrderGrabCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.orderManager.DriverOrderManagerActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeAdapter extends BaseAdapter {

	private Context context;
	private List<TYwOrderGrabCar> list;
	/**
	 * The request writes the reply here and its handler reads it. The message is sent only after
	 * the assignment.
	 */
	private String result="";
	/**
	 * Set only when getView inflates a new row, so it is null until the first row exists. Both the
	 * distance display and getGrabOrderJson read it, and both run only after a row has been built.
	 */
	private SharedPreferences shared;
	private TYwOrderGrabCar been;
	
	public RealtimeAdapter(Context context, List<TYwOrderGrabCar> list) {
		this.context = context;
		this.list = list;
	}

	public List<TYwOrderGrabCar> getList() {
		return list;
	}

	public void setList(List<TYwOrderGrabCar> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static final double EARTH_RADIUS = 6378137.0;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_realtimeorder, null);
			holder.re_begin = (TextView) convertView.findViewById(R.id.re_begin);
			holder.re_end = (TextView) convertView.findViewById(R.id.re_end);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			holder.car_huotype = (TextView) convertView.findViewById(R.id.car_huotype);
			holder.baojia = (TextView) convertView.findViewById(R.id.baojia);
			holder.car_golocation = (TextView) convertView.findViewById(R.id.car_golocation);
			holder.car_grabeOrder = (TextView) convertView.findViewById(R.id.car_grabeOrder);
			
			holder.un_huosqure = (TextView) convertView.findViewById(R.id.un_huosqure);
			holder.huoton = (TextView) convertView.findViewById(R.id.huoton);
			holder.huojianshu = (TextView) convertView.findViewById(R.id.huojianshu);
			
			shared = context.getSharedPreferences("dranozo", Context.MODE_PRIVATE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		
		been = list.get(position);
		holder.re_begin.setText(been.getLine_begin_name2() + " —");
		holder.re_end.setText(been.getLine_end_name2());
		//计算距离
		if("".equals(shared.getString("nlontitude", ""))||Double.valueOf(shared.getString("nlontitude", ""))==null||Double.valueOf(shared.getString("nlontitude", ""))==0||
				"".equals(shared.getString("nlatitude", ""))||Double.valueOf(shared.getString("nlatitude", ""))==null||Double.valueOf(shared.getString("nlatitude", ""))==0||
				"".equals(been.getLongitude())||been.getLongitude()==null||"".equals(been.getLatitude())||been.getLatitude()==null){
			holder.juli.setText("");
		}else{
			// GetDistance returns whole metres, and only the integer part of the kilometres is
			// shown. For example, 8765 m gives 8.765, shown as 8km.
			String [] strs=(new StringBuilder(String.valueOf(GetDistance(
											Double.valueOf(shared.getString("nlontitude", "")).doubleValue(),
											Double.valueOf(shared.getString("nlatitude", "")).doubleValue(), 
											been.getLongitude().doubleValue(),
											been.getLatitude().doubleValue())/1000)))
											.toString()
											.split("[.]");
			holder.juli.setText(strs[0]+"km");
		}
		if("".equals(been.getSum_square())||been.getSum_square()==null){
			holder.un_huosqure.setText("");
		}else{
			holder.un_huosqure.setText(been.getSum_square()+"方");
		}
		if("".equals(been.getSum_ton())||been.getSum_ton()==null){
			holder.huoton.setText("");
		}else{
			holder.huoton.setText(been.getSum_ton()+"吨");
		}
		if("".equals(been.getSum_num())||been.getSum_num()==null){
			holder.huojianshu.setText("");
		}else{
			holder.huojianshu.setText(been.getSum_num()+"件");
		}
		// Amounts and the fields below are rewritten on every bind, so recycled rows show only
		// this order's data.
		holder.car_huotype.setText(been.getGoods_name());
		holder.baojia.setText("￥" + been.getTrans_money());
		holder.car_golocation.setText(been.getLocation());

		// 抢单
		holder.car_grabeOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// position only selects which list entry's line_id the request sends, read at
				// click time.
				getGrabOrderJson(position,holder);
			}
		});

		return convertView;
	}
    /**
     * 获取抢单信息
     * @param index
     * @param holder
     */
	protected void getGrabOrderJson(final int index,final ViewHolder holder) {
		// Bound to the UI thread's looper because it is created during the click, so the toasts
		// and activity changes run there.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			private String str;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					
					Log.e("抢单的json", "result" + result);
					try {
						str = praseJson3(result);
						// Only "9999" and "0000" produce feedback. Other codes, and JSON errors
						// that are only printed, change nothing.
						if (str.equalsIgnoreCase("9999")) {
							Toast.makeText(context, "抢单失败,此订单已被抢", 500).show();
						} else if (str.equalsIgnoreCase("0000")) {
							Toast.makeText(context, "抢单成功", 500).show();
							((Activity)context).finish();
							// Finishing only marks the host to close, so starting
							// DriverOrderManagerActivity from it next still runs. The cast above
							// needs an Activity context.
							Intent intent = new Intent();
							intent.setClass(context, DriverOrderManagerActivity.class);
							intent.putExtra("fg_type", 1);
							context.startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		new LogicClass(context, "提示", "正在获取数据,请稍候...") {

			Integer item = list.get(index).getLine_id();
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Unlike the distance display, missing values here fall back to "0.0" and "", so
				// the request is sent even when no position is stored.
				Double lot=Double.valueOf(shared.getString("nlontitude", "0.0")); 
				Double lat=Double.valueOf(shared.getString("nlatitude", "0.0"));
				String loc=shared.getString("address", "");
				paramMap.put("grab_line", item);
				paramMap.put("longitude",lot);
				paramMap.put("latitude", lat);
				paramMap.put("location", loc);
				result = HttpUtil.getJson(paramMap, "OwnerGrabaSingle.upd");

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		}.start();
	}
	/**
	 * Returns the string under body.Object. Throws JSONException if the reply is not JSON or lacks
	 * either key.
	 */
	private String praseJson3(String jsonData) throws JSONException {
		JSONObject obj = new JSONObject(jsonData);
		JSONObject objBody = obj.getJSONObject("body");
		String object = objBody.getString("Object");
		return object;
	}
	//用Math.asin()函数计算出两点的距离
			private static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
				// Haversine great-circle distance between the two points, from the latitude and
				// longitude differences in radians.
				double radLat1 = rad(lat1);
				double radLat2 = rad(lat2);
				double a = radLat1 - radLat2;
				double b = rad(lng1) - rad(lng2);
				double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
				s = s * EARTH_RADIUS;
				// Integer division of the rounded long leaves whole metres. For example, 503.27 m
				// becomes 503.
				s = Math.round(s * 10000) / 10000;
				return s;
			}

			private static double rad(double d) {
				return d * Math.PI / 180.0;
			}
	/**
	 * Holds the row's views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		TextView re_begin;
		TextView re_end;
		TextView juli;
		TextView car_huotype;
		TextView baojia;
		TextView car_golocation;
		TextView car_grabeOrder;
		TextView un_huosqure;
		TextView huoton;
		TextView huojianshu;
		
	}

}
