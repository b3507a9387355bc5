/*
 * Departure picker for the vehicle owner home page, starting with 出发地 as the bar text.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 车主首页：出发地
 */
public class ViewLeft1 extends CityPickView {

	public ViewLeft1(Context context) {
		super(context, "出发地");
	}
}
