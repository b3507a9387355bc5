/*
 * Personal center menu: each string in the given array is shown unchanged as one text row.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 个人中心的菜单
 */
public class MySelfAdapter extends TextItemAdapter<String> {

	public MySelfAdapter(String[] itemNames, Context context) {
		super(context, Arrays.asList(itemNames));
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
