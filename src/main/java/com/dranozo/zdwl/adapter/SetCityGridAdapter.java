/*
 * Grid or list of regions showing each city_name; setList swaps the backing list, and the caller
 * must then call notifyDataSetChanged.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import com.dranozo.engine.db.GetRegion;

import java.util.List;

/**
 * 地区（及货物类型、包装类型）选择网格
 */
public class SetCityGridAdapter extends TextItemAdapter<GetRegion> {

	public SetCityGridAdapter(Context context, List<GetRegion> list) {
		super(context, list);
	}

	public void setList(List<GetRegion> list) {
		this.list = list;
	}

	@Override
	protected String text(GetRegion item) {
		return item.city_name;
	}
}
