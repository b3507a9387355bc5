/*
 * Destination picker for the vehicle owner home page, starting with 目的地 as the bar text.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 车主首页：目的地
 */
public class ViewLeft2 extends CityPickView {

	public ViewLeft2(Context context) {
		super(context, "目的地");
	}
}
