/*
 * Renders TYwOrderGrabCar orders into item_car_grabed rows with route endpoints, cargo totals,
 * freight, plate number and an approximate distance between the car's coordinates and the order's
 * coordinates. getView reuses rows through a tagged ViewHolder. When all four coordinates are
 * present it calls GetDistance, which applies the haversine formula on a sphere of EARTH_RADIUS
 * meters, and the result is shown as whole kilometres. A missing cargo total clears its field to
 * empty text so a recycled row does not keep a stale value.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.TYwOrderGrabCar;
import com.dranozo.zdwl.R;

import java.util.List;

public class GrabedAdapter extends BaseAdapter {
	private List<TYwOrderGrabCar> list;
	private Context context;

	/** 地球半径 */
	private static final double EARTH_RADIUS = 6378137;

	public GrabedAdapter(Context context, List<TYwOrderGrabCar> list) {
		this.context = context;
		this.list = list;
	}

	public List<TYwOrderGrabCar> getList() {
		return list;
	}

	public void setList(List<TYwOrderGrabCar> list) {
		this.list = list;
	}

	/**
	 * A null or empty list counts as zero rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (list != null && list.size() > 0) {
			count = list.size();
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched. A recycled row reuses the holder stored in
		// its tag, so each field below is rewritten on every call, including the empty-text
		// branches.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_grabed, null);
			holder.un_qidian = (TextView) convertView
					.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView
					.findViewById(R.id.un_zhongdian);
			holder.un_juli = (TextView) convertView.findViewById(R.id.un_juli);
			holder.car_starttime = (TextView) convertView
					.findViewById(R.id.car_starttime);// 装货时间
			holder.car_carnumber = (TextView) convertView
					.findViewById(R.id.car_carnumber);// 车牌号
			holder.car_huotype = (TextView) convertView
					.findViewById(R.id.car_huotype);// 货物类型
			holder.car_money = (TextView) convertView
					.findViewById(R.id.car_money);// 运费
			holder.huolocation = (TextView) convertView
					.findViewById(R.id.huolocation);// 货场位置
			holder.un_huosqure = (TextView) convertView
					.findViewById(R.id.un_huosqure);// 总立方数
			holder.huoton = (TextView) convertView.findViewById(R.id.huoton);// 总吨数
			holder.huojianshu = (TextView) convertView
					.findViewById(R.id.huojianshu);// 总件数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TYwOrderGrabCar been = list.get(position);
		// 起点
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		// 终点
		holder.un_zhongdian.setText(been.getLine_end_name2());

		// 距离
		if (!"".equals(been.getCarlongitude())
				&& been.getCarlongitude() != null
				&& !"".equals(been.getCarlatitude())
				&& been.getCarlatitude() != null
				&& !"".equals(been.getLongitude())
				&& been.getLongitude() != null
				&& !"".equals(been.getLatitude()) && been.getLatitude() != null) {

			// Runs only when all four coordinate values are non-null and non-empty. Otherwise the
			// else branch blanks the field, so a recycled row drops its old distance. Car
			// coordinates go in as the first point, order coordinates as the second.
			double juli = GetDistance(been.getCarlongitude(),
					been.getCarlatitude(), been.getLongitude(),
					been.getLatitude());
			// Converts meters to kilometres and keeps the text before the decimal point, which
			// truncates rather than rounds. For example, 12345.0 m gives 12.345, the split yields
			// "12", and the row shows "大约12公里".
			double d = juli / 1000.0;
			String juliStr = String.valueOf(d);
			String[] strs = juliStr.split("[.]");
			holder.un_juli.setText("大约" + strs[0] + "公里");
		} else {
			holder.un_juli.setText("");
		}

		// 货物总方
		if (!"".equals(been.getSum_square()) && been.getSum_square() != null) {
			// A null or empty total shows empty text. Otherwise string concatenation would print
			// "null方".
			holder.un_huosqure.setText(been.getSum_square() + "方");
		} else {
			holder.un_huosqure.setText("");
		}
		// 货物吨数
		if (!"".equals(been.getSum_ton()) && been.getSum_ton() != null) {
			holder.huoton.setText(been.getSum_ton() + "吨");
		} else {
			holder.huoton.setText("");
		}
		// 货物件数
		if (!"".equals(been.getSum_num()) && been.getSum_num() != null) {
			holder.huojianshu.setText(been.getSum_num() + "件");
		} else {
			holder.huojianshu.setText("");
		}

		holder.car_starttime.setText(been.getLoadingTimeStr());
		holder.car_carnumber.setText(been.getPlate_number());
		holder.car_huotype.setText(been.getGoods_name());
		// The freight amount is shown as it comes from the record, prefixed with the yuan sign and
		// without any formatting.
		holder.car_money.setText("￥" + been.getTrans_money());
		holder.huolocation.setText(been.getLocation());
		return convertView;
	}

	/**
	 * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
	 */
	private static double GetDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula. a and b are the latitude and longitude differences in radians, and s
		// is the central angle 2·asin(√(sin²(a/2)+cos φ1·cos φ2·sin²(b/2))). Multiplying by
		// EARTH_RADIUS turns that angle into meters. Both points are passed longitude first.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// 格式化距离
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Converts degrees to radians. For example, 180 becomes π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Holds one row's TextViews so they are looked up once per inflated view.
	 */
	private class ViewHolder {
		TextView un_qidian, un_zhongdian, un_juli, car_starttime,
				car_carnumber, car_huotype, car_money, huolocation, un_huosqure,
				huoton, huojianshu;
	}
}
