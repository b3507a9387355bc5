/*
 * Selection grid for car dictionary entries, showing each entry's getParValue text as one cell.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import com.dranozo.engine.data.Dictionary;

import java.util.List;

/**
 * 车辆信息（字典：车型、车长、载重、体积、车牌省份）选择网格
 */
public class SetCarGridAdapter extends TextItemAdapter<Dictionary> {

	public SetCarGridAdapter(Context context, List<Dictionary> list) {
		super(context, list);
	}

	@Override
	protected String text(Dictionary item) {
		return item.getParValue();
	}
}
