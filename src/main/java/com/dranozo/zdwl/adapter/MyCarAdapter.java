/*
 * Lists cars as one text row each: plate number, car type name and car length name, separated by
 * single spaces.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import com.dranozo.engine.data.user.TSkCar;

import java.util.List;

/**
 * 我的车辆名片：车辆列表
 */
public class MyCarAdapter extends TextItemAdapter<TSkCar> {

	public MyCarAdapter(Context context, List<TSkCar> list) {
		super(context, list);
	}

	@Override
	protected String text(TSkCar car) {
		return car.getPlateNumber() + " " + car.getCarTypeName() + " " + car.getCarLenghtName();
	}
}
