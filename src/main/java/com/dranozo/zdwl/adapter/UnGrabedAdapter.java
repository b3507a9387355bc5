/*
 * Lists transport lines awaiting a grab, with one row per TYwOrderGrabCar showing route, distance
 * from the stored device location, load figures and price. Each row's grab button posts the line
 * id and the stored coordinates and address to OwnerGrabaSingle.upd; on code "0000" it opens
 * DriverOrderManagerActivity and finishes the host activity. The cancel button posts the line id
 * with type 1 to CancelOwnerGrabaSingle.upd; on "0000" it removes the row. Each request runs
 * inside a LogicClass, stores its reply in a shared field, then signals a Handler that parses the
 * reply's body.Object code.
 */
package com.dranozo.zdwl.adapter;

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

public class UnGrabedAdapter extends BaseAdapter {

	private Context context;
	private List<TYwOrderGrabCar> list;
	/**
	 * Assigned only when a row is inflated; the first getView call always inflates, so it is set
	 * before any bind or click reads it.
	 */
	private SharedPreferences shared;
	/**
	 * Overwritten on every bind and used only inside getView; the click handlers find their record
	 * by index instead.
	 */
	private TYwOrderGrabCar been;

	public UnGrabedAdapter(Context context, List<TYwOrderGrabCar> list) {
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
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView un_qidian;
		TextView un_zhongdian;
		TextView un_juli;
		TextView car_starttime;
		TextView car_carnumber;
		TextView car_huotype;
		TextView huolocation;
		TextView car_money;
		TextView un_cartype;
		TextView carleng;
		TextView car_grabeOrder;
		TextView car_cancle;
		// 体积
		TextView un_huosqure;
		// 重量
		TextView huoton;
		// 件数
		TextView huojianshu;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Captured so each button's listener acts on the position this row was bound to.
		final int index = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_ungrabed, null);
			holder.un_qidian = (TextView) convertView
					.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView
					.findViewById(R.id.un_zhongdian);
			holder.un_juli = (TextView) convertView.findViewById(R.id.un_juli);
			holder.car_starttime = (TextView) convertView
					.findViewById(R.id.car_starttime);
			holder.car_carnumber = (TextView) convertView
					.findViewById(R.id.car_carnumber);
			holder.car_huotype = (TextView) convertView
					.findViewById(R.id.car_huotype);
			holder.car_money = (TextView) convertView
					.findViewById(R.id.car_money);
			holder.un_cartype = (TextView) convertView
					.findViewById(R.id.un_cartype);
			holder.carleng = (TextView) convertView.findViewById(R.id.carleng);
			holder.huolocation = (TextView) convertView
					.findViewById(R.id.huolocation);
			holder.car_grabeOrder = (TextView) convertView
					.findViewById(R.id.car_grabeOrder);
			holder.car_cancle = (TextView) convertView
					.findViewById(R.id.car_cancle);
			holder.un_huosqure = (TextView) convertView
					.findViewById(R.id.un_huosqure);
			holder.huoton = (TextView) convertView.findViewById(R.id.huoton);
			holder.huojianshu = (TextView) convertView
					.findViewById(R.id.huojianshu);

			shared = context.getSharedPreferences("dranozo",
					Context.MODE_PRIVATE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 等待抢单
		been = list.get(position);

		// The start name ends in a dash so it reads as a route with the end name in the next view.
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		holder.un_zhongdian.setText(been.getLine_end_name2());

		// A distance is shown only when the stored coordinates are non-empty and non-zero and the
		// line has both coordinates; otherwise the view is cleared so a recycled row shows no
		// stale value.
		if (!"".equals(shared.getString("nlontitude", ""))
				&& Double.valueOf(shared.getString("nlontitude", "")) != null
				&& Double.valueOf(shared.getString("nlontitude", "")) != 0.0
				&& !"".equals(shared.getString("nlatitude", ""))
				&& Double.valueOf(shared.getString("nlatitude", "")) != null
				&& Double.valueOf(shared.getString("nlatitude", "")) != 0.0
				&& !"".equals(been.getLongitude())
				&& been.getLongitude() != null
				&& (!"".equals(been.getLatitude()) && been.getLatitude() != null)) {
			// The stored device position is the first point and the line's position is the second;
			// the result is in whole metres.
			double distance = GetDistance(
					Double.valueOf(shared.getString("nlontitude", "")),
					Double.valueOf(shared.getString("nlatitude", "")),
					been.getLongitude(), been.getLatitude());
			// Converts metres to kilometres and keeps the part before the decimal point, e.g. 1234
			// m → 1.234 → "1", so the figure is truncated, not rounded.
			String[] strs = String.valueOf(distance / 1000).split("[.]");
			holder.un_juli.setText("大约" + strs[0] + "公里");
		} else {
			holder.un_juli.setText("");
		}
		holder.car_starttime.setText(been.getLoadingTimeStr());
		holder.car_carnumber.setText(been.getPlate_number());
		holder.car_huotype.setText(been.getGoods_name());
		holder.car_money.setText("￥" + been.getTrans_money());
		// Only when both car type and length names are empty does the row show "无" (none) and a
		// blank length; otherwise both names are shown as they are.
		if ("".equals(been.getCar_type_name())
				&& "".equals(been.getCar_lenght_name())) {
			holder.un_cartype.setText("无");
			holder.carleng.setText("");
		} else {
			holder.un_cartype.setText(been.getCar_type_name());
			holder.carleng.setText(been.getCar_lenght_name());
		}
		// Each load figure gets its unit (方, 吨, 件) only when present; empty or null values clear
		// the view.
		if (!"".equals(been.getSum_square()) && been.getSum_square() != null) {
			holder.un_huosqure.setText(been.getSum_square() + "方");
		} else {
			holder.un_huosqure.setText("");
		}
		if (!"".equals(been.getSum_ton()) && been.getSum_ton() != null) {
			holder.huoton.setText(been.getSum_ton() + "吨");
		} else {
			holder.huoton.setText("");
		}
		if (!"".equals(been.getSum_num()) && been.getSum_num() != null) {
			holder.huojianshu.setText(been.getSum_num() + "件");
		} else {
			holder.huojianshu.setText("");
		}
		holder.huolocation.setText(been.getLocation());

		// Listeners are reattached on every bind so a recycled row acts on its current index.
		holder.car_grabeOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getGrabOrderJson(index, holder);
			}
		});

		holder.car_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getQuxiaoJson(index, holder);
			}

		});

		return convertView;
	}

	/**
	 * Replies are written in LogicClass.init and read later by the Handler, so each handler reads
	 * whatever reply of its kind was stored last.
	 */
	private String result1 = "";
	private String result = "";

	/**
	 * The Handler is built on the clicking thread, so its handleMessage runs there once init posts
	 * message 2.
	 */
	protected void getQuxiaoJson(final int index, final ViewHolder holder) {
		final Handler handler = new Handler() {
			private String statusCode;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2) {
					Log.e("取消的json", "result1" + result1);
					try {
						statusCode = praseJson3(result1);
						// "9999" shows a failure toast; "0000" removes the row; any other code
						// does nothing visible.
						if (statusCode.equalsIgnoreCase("9999")) {
							Toast.makeText(context, "取消失败", 500).show();
						} else if (statusCode.equalsIgnoreCase("0000")) {
							Toast.makeText(context, "取消成功", 500).show();
							// Removes by the index captured at bind time; setList here passes back
							// the same list, and notifyDataSetChanged redraws the rows.
							list.remove(index);
							setList(list);
							notifyDataSetChanged();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		new LogicClass(context, "提示", "正在获取数据,请稍候...") {
			Integer item;

			{
				// The line id is read in the instance initializer, when the LogicClass is created
				// on the click, before start runs init.
				item = list.get(index).getLine_id();
			}

			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("line_id", item);
				paramMap.put("type", 1);
				result1 = HttpUtil.getJson(paramMap,
						"CancelOwnerGrabaSingle.upd");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}

	protected void getGrabOrderJson(final int index, final ViewHolder holder) {
		// On "0000" the host activity is finished, so the context given to this adapter must be an
		// Activity or the cast fails.
		final Handler handler1 = new Handler() {
			private String str;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("抢单的json", "result" + result);
					try {
						str = praseJson3(result);
						if (str.equalsIgnoreCase("9999")) {
							Toast.makeText(context, "抢单失败,此订单已被抢", 500).show();
						} else if (str.equalsIgnoreCase("0000")) {
							Toast.makeText(context, "抢单成功", 500).show();
							Intent intent = new Intent();
							intent.setClass(context,
									DriverOrderManagerActivity.class);
							intent.putExtra("fg_type", 1);
							context.startActivity(intent);
							((Activity) context).finish();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		};
		new LogicClass(context, "提示", "正在获取数据,请稍候...") {
			Integer lineId;

			{
				lineId = list.get(index).getLine_id();
			}

			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Missing stored coordinates default to "0.0", so the request still carries
				// numeric values.
				Double lot = Double.valueOf(shared.getString("nlontitude", "0.0"));
				Double lat = Double.valueOf(shared.getString("nlatitude", "0.0"));
				String loc = shared.getString("address", "");
				paramMap.put("grab_line", lineId);
				paramMap.put("longitude", lot);
				paramMap.put("latitude", lat);
				paramMap.put("location", loc);
				result = HttpUtil.getJson(paramMap, "OwnerGrabaSingle.upd");
				Message msg = new Message();
				msg.what = 1;
				handler1.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Returns the string under body.Object, which both handlers treat as a status code; malformed
	 * JSON throws and is only printed.
	 */
	private String praseJson3(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		JSONObject jsonObject2 = jsonObject.getJSONObject("body");
		String actionCode = jsonObject2.getString("Object");
		return actionCode;
	}

	/**
	 * Earth's equatorial radius in metres, which makes GetDistance return metres.
	 */
	private static final double EARTH_RADIUS = 6378137D;

	/**
	 * 计算两个经纬度之间的直线距离（米，取整）
	 * 
	 * @param lng1
	 *            第一个点的经度
	 * @param lat1
	 *            第一个点的纬度
	 * @param lng2
	 *            第二个点的经度
	 * @param lat2
	 *            第二个点的纬度
	 * @return 距离（米）
	 */
	private static double GetDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula: s is the central angle in radians between the two points, then scaled
		// by the radius.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, and dividing it by the int 10000 is integer division, so the
		// result drops to whole metres, e.g. 1234.5678 → 12345678 / 10000 → 1234.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Degrees to radians, e.g. 180 → π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
}
