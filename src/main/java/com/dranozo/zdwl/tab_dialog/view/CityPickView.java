/*
 * Two side-by-side lists for picking a city. The left list holds provinces from
 * GetRegion.getCityList2(1, ...). Tapping a province remembers its name and loads that province's
 * cities by city_code into the right list's adapter. Tapping a city then passes the remembered
 * province name and the city's name to the listener.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;

import java.util.List;

/**
 * 选城市：左边省份，右边该省的城市，点城市即选定
 */
public class CityPickView extends LinearLayout {
	private final String showText;
	private OnSelectListener listener;
	private List<GetRegion> cities;
	private String province = "";

	public interface OnSelectListener {
		void getValue(String province, String city);
	}

	public CityPickView(Context context, String showText) {
		super(context);
		this.showText = showText;
		final List<GetRegion> provinces = GetRegion.getCityList2(1, context);
		ListView provinceList = new ListView(context);
		final ListView cityList = new ListView(context);
		provinceList.setAdapter(new SetCityGridAdapter(context, provinces));
		// Starts with a null list, so the city column stays empty until a province is tapped.
		final SetCityGridAdapter cityAdapter = new SetCityGridAdapter(context, null);
		cityList.setAdapter(cityAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored here because the city tap only knows the city's position, not which
				// province it came from.
				province = provinces.get(position).city_name;
				cities = GetRegion.getCityList(provinces.get(position).city_code, getContext());
				cityAdapter.setList(cities);
				cityAdapter.notifyDataSetChanged();
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// cities is set by the province tap, and city rows exist only after that tap, so
				// it is not null here.
				if (listener != null) {
					listener.getValue(province, cities.get(position).city_name);
				}
			}
		});
		// Equal weights split the width in half; both columns have a fixed height of 600 pixels.
		addView(provinceList, new LayoutParams(0, 600, 1));
		addView(cityList, new LayoutParams(0, 600, 1));
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** 筛选栏上的初始文字 */
	public String getShowText() {
		return showText;
	}
}
