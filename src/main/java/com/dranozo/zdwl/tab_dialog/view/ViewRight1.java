/*
 * Car type picker built from dictionary type 1, with a leading 不限 entry.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 车主首页：车型
 */
public class ViewRight1 extends ListPickView {

	public ViewRight1(Context context) {
		super(context, "车型", 1);
	}
}
