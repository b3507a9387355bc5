/*
 * Binds the car management list: each row shows plate number, a type, length and load summary, and
 * a check status label. It also shows a check box that is ticked when checkedMap contains the row
 * position. The check box is shown only while CarMsgManagerActivity.settingFlags is true. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarMsgManagerActivity;

import java.util.List;
import java.util.Map;

/**
 * 车辆管理列表
 */
public class MyCarManageAdapter extends BaseAdapter {

	/**
	 * Indexed directly by getIsChecked, so status values 0 to 3 pick these four labels in order.
	 */
	private static final String[] CHECK_STATUS = { "待认证", "认证中", "已认证", "认证未通过" };
	private Context context;
	private List<TSkCar> list;
	/** 启用中的车辆：位置 -> 1 */
	private Map<Integer, Integer> checkedMap;

	/**
	 * The list and map are kept by reference, so later changes to them appear when rows are next
	 * bound.
	 */
	public MyCarManageAdapter(Context context, List<TSkCar> list, Map<Integer, Integer> checkedMap) {
		this.context = context;
		this.list = list;
		this.checkedMap = checkedMap;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views are looked up once; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carmanage, null);
			holder.cm_platenumber = (TextView) convertView.findViewById(R.id.cm_platenumber);
			holder.cm_cartype = (TextView) convertView.findViewById(R.id.cm_cartype);
			holder.cm_status = (TextView) convertView.findViewById(R.id.cm_status);
			holder.cm_isuse = (CheckBox) convertView.findViewById(R.id.cm_isuse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TSkCar car = list.get(position);
		holder.cm_platenumber.setText(car.getPlateNumber());
		// Load tonnage is followed by the 吨 unit, after type name and length name.
		holder.cm_cartype.setText(car.getCarTypeName() + " " + car.getCarLenghtName() + " " + car.getCarLoadTon() + "吨");
		holder.cm_status.setText(CHECK_STATUS[car.getIsChecked()]);
		// 编辑状态下显示是否启用
		holder.cm_isuse.setChecked(checkedMap.containsKey(position));
		// Read at each bind, so rows already on screen keep their old visibility until they are
		// bound again.
		holder.cm_isuse.setVisibility(CarMsgManagerActivity.settingFlags ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		TextView cm_platenumber;
		TextView cm_cartype;
		TextView cm_status;
		CheckBox cm_isuse;
	}
}
