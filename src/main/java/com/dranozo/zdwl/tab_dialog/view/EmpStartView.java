/*
 * Departure picker for the shipper home page, starting with 出发地 as the bar text.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 货主首页：出发地
 */
public class EmpStartView extends CityPickView {

	public EmpStartView(Context context) {
		super(context, "出发地");
	}
}
