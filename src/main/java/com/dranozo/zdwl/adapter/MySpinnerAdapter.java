/*
 * Drop-down of plain strings, such as frequent contacts; each string is shown unchanged as one
 * row.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import java.util.List;

/**
 * 下拉选择的文字列表（如常用联系人）
 */
public class MySpinnerAdapter extends TextItemAdapter<String> {

	public MySpinnerAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
