/*
 * Destination picker for the shipper home page, starting with 目的地 as the bar text.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 货主首页：目的地
 */
public class EmpEndView extends CityPickView {

	public EmpEndView(Context context) {
		super(context, "目的地");
	}
}
