/*
 * Shows each line-type string from the given array as its row text, unchanged, using the shared
 * one-line item layout.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 线路类型下拉列表
 */
public class LineTypeAdapter extends TextItemAdapter<String> {

	public LineTypeAdapter(String[] lineTypes, Context context) {
		super(context, Arrays.asList(lineTypes));
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
