/*
 * Shows paid cargo orders for a vehicle and lets the user send a cancel-grab request for one.
 * getView fills each recycled row from a TYwOrderGrabCar, overwriting the shared been field each
 * time. When all four coordinates are present, it adds a car-to-cargo distance from GetDistance.
 * Tapping a row's view-goods text calls getPayedMsgJson, which posts line_id and type 2 to
 * CancelOwnerGrabaSingle.upd through LogicClass. The reply is kept in result1 and the call signals
 * a Handler with message 2. The handler reads body.Object and, on "0000", opens CarOrderActivity
 * and finishes the hosting activity.
 */
package com.dranozo.zdwl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dranozo.zdwl.activitys.car.order.CarOrderActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已支付货源 适配器
 */
public class PayedAdapter extends BaseAdapter {
	/**
	 * The Earth's equatorial radius in metres, so GetDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	private TYwOrderGrabCar been;
	private Context context;
	private List<TYwOrderGrabCar> list;
	/**
	 * The request in getPayedMsgJson writes the reply here and its handler reads it. The message
	 * is sent only after the assignment.
	 */
	private String result1="";

	
	public PayedAdapter(Context context, List<TYwOrderGrabCar> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_payed, null);
			holder.un_qidian = (TextView) convertView.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView.findViewById(R.id.un_zhongdian);
			holder.un_juli = (TextView) convertView.findViewById(R.id.un_juli);
			holder.car_starttime = (TextView) convertView.findViewById(R.id.car_starttime);
			holder.car_carnumber = (TextView) convertView.findViewById(R.id.car_carnumber);
			holder.car_huotype = (TextView) convertView.findViewById(R.id.car_huotype);
			holder.car_money = (TextView) convertView.findViewById(R.id.car_money);
			holder.huolocation = (TextView) convertView.findViewById(R.id.huolocation);
			holder.car_watchgoods = (TextView) convertView.findViewById(R.id.car_watchgoods);
			holder.un_huosqure = (TextView) convertView.findViewById(R.id.un_huosqure);
			holder.huoton = (TextView) convertView.findViewById(R.id.huoton);
			holder.huojianshu = (TextView) convertView.findViewById(R.id.huojianshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		been = list.get(position);
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		holder.un_zhongdian.setText(been.getLine_end_name2());
		//计算距离
		if("".equals(been.getCarlongitude())||been.getCarlongitude()==null||"".equals(been.getCarlatitude())||been.getCarlatitude()==null
		   ||"".equals(been.getLongitude())||been.getLongitude()==null||"".equals(been.getLatitude())||been.getLatitude()==null){
			holder.un_juli.setText("");
		}else{
			// Metres are divided by 1000, and the decimal string is split at the point to keep
			// whole kilometres. For example, 12345 m becomes 12.345, so strs[0] is "12" and the
			// row reads 大约12公里.
			String [] strs=(new StringBuilder(String.valueOf(GetDistance(
											been.getCarlongitude().doubleValue(),
											been.getCarlatitude().doubleValue(), 
											been.getLongitude().doubleValue(),
											been.getLatitude().doubleValue())/1000)))
											.toString()
											.split("[.]");
			
			holder.un_juli.setText("大约" + strs[0] + "公里");
		}
		
		
		
		// Each amount gets its unit suffix only when present. Otherwise the text is cleared, for
		// the same recycling reason as the distance.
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
		
		holder.car_starttime.setText(been.getLoadingTimeStr());
		holder.car_carnumber.setText(been.getPlate_number());
		holder.car_huotype.setText(been.getGoods_name());
		holder.car_money.setText("￥" + been.getTrans_money());
		holder.huolocation.setText(been.getLocation());

		holder.car_watchgoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getPayedMsgJson looks the index up in list when it builds the request, so the
				// index must still be valid for whatever list is set at click time.
				getPayedMsgJson(position, holder);

			}
		});
		return convertView;
	}
	/**
	 * 提交 CancelOwnerGrabaSingle 请求，成功后打开订单页
	 * 
	 * @param index
	 * @param holder
	 */
	protected void getPayedMsgJson(final int index, final ViewHolder holder) {
		// A no-argument Handler binds to the looper of the thread that creates it, here the UI
		// thread handling the click, so the toasts and activity start run there.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			
			private String statusCode;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2) {
					Log.e("json", "result1" + result1);
					try {
						statusCode = praseJson3(result1);
						// Only "9999" and "0000" produce feedback. Any other code, or a JSON error
						// (only printed), leaves the screen unchanged.
						if (statusCode.equalsIgnoreCase("9999")) {
							Toast.makeText(context, "操作失败", 500).show();
						} else if (statusCode.equalsIgnoreCase("0000")) {
							Toast.makeText(context, "操作成功", 500).show();
							Intent intent = new Intent();
							intent.setClass(context, CarOrderActivity.class);
							intent.putExtra("pagenum", 1);
							intent.putExtra("classType", 1);
							// The activity is started with pagenum 1 and classType 1 before the
							// host finishes. The cast that follows needs the adapter to have been
							// built with an Activity context.
							context.startActivity(intent);
							((Activity) context).finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		new LogicClass(context, "提示", "正在获取数据,请稍候...") {

			// line_id is read when the LogicClass instance is created, before init runs.
			Integer item = list.get(index).getLine_id();
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("line_id", item);
				paramMap.put("type", 2);
				result1 = HttpUtil.getJson(paramMap, "CancelOwnerGrabaSingle.upd");

				Message msg = new Message();
				msg.what = 2;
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
			// Haversine great-circle distance: a and b are the latitude and longitude differences
			// in radians, and s is the central angle until it is scaled by the radius.
			double radLat1 = rad(lat1);
			double radLat2 = rad(lat2);
			double a = radLat1 - radLat2;
			double b = rad(lng1) - rad(lng2);
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long and the division by 10000 is integer, so the result comes
			// out in whole metres. For example, 1234.56789 m gives 12345678.9, which rounds to
			// 12345679 and divides to 1234.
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
		TextView un_qidian;
		TextView un_zhongdian;
		TextView un_juli;
		TextView car_starttime;
		TextView car_carnumber;
		TextView car_huotype;
		TextView car_money;
		TextView huolocation;
		TextView car_watchgoods;
		TextView un_huosqure;
		TextView huoton;
		TextView huojianshu;
	}

}
