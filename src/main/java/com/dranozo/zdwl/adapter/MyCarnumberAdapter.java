/*
 * Drop-down of the user's cars that shows only each car's plate number as the row text.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import com.dranozo.engine.data.user.TSkCar;

import java.util.List;

/**
 * 我的车牌号下拉列表
 */
public class MyCarnumberAdapter extends TextItemAdapter<TSkCar> {

	public MyCarnumberAdapter(Context context, List<TSkCar> list) {
		super(context, list);
	}

	@Override
	protected String text(TSkCar item) {
		return item.getPlateNumber();
	}
}
