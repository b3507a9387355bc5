/*
 * Load picker built from dictionary type 4, with a leading 不限 entry.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 车主首页：载重
 */
public class ViewRight3 extends ListPickView {

	public ViewRight3(Context context) {
		super(context, "载重", 4);
	}
}
