/*
 * Shows each transport line as its begin name and end name (getLineBeginName2 and getLineEndName5)
 * joined by an em dash.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;

import com.dranozo.engine.data.release.TSkTransportLineRelease;

import java.util.List;

/**
 * 我的车辆名片：线路网格
 */
public class MyLineAdapter extends TextItemAdapter<TSkTransportLineRelease> {

	public MyLineAdapter(Context context, List<TSkTransportLineRelease> list) {
		super(context, list);
	}

	@Override
	protected String text(TSkTransportLineRelease line) {
		return line.getLineBeginName2() + "—" + line.getLineEndName5();
	}
}
