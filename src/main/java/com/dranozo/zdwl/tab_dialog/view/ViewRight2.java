/*
 * Car length picker built from dictionary type 2, with a leading 不限 entry.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 车主首页：车长
 */
public class ViewRight2 extends ListPickView {

	public ViewRight2(Context context) {
		super(context, "车长", 2);
	}
}
