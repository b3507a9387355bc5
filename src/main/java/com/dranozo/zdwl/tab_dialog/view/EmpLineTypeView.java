/*
 * Line-type picker listing 特价线路 and 普通线路, with values 1 and 2 in itemsVaule, starting with 特价线路 as
 * the bar text.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;

/**
 * 货主首页：线路类型（第 1 项特价线路，第 2 项普通线路）
 */
public class EmpLineTypeView extends ListPickView {

	public EmpLineTypeView(Context context) {
		super(context, "特价线路", new String[] { "特价线路", "普通线路" }, new Integer[] { 1, 2 });
	}
}
