/*
 * Wires the dp_date DatePicker found inside the given view so that each date change reaches the
 * listener as a yyyy-MM-dd string. The listener can be set after construction, because the change
 * callback reads the field at the moment of each change.
 */
package com.dranozo.zdwl.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选日期（datapick 布局里的 DatePicker），改动时以 yyyy-MM-dd 交给监听者
 */
public class MyTimePicker {
	private TimeChangeListener listener;

	public interface TimeChangeListener {
		void onTimeChange(String str);
	}

	public MyTimePicker(Activity activity, LayoutInflater inflater, View view) {
		DatePicker picker = (DatePicker) view.findViewById(com.dranozo.zdwl.R.id.dp_date);
		// init keeps the picker's current date and only attaches the callback, so the starting
		// date itself is never reported.
		picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				if (listener != null) {
					// DatePicker months run from 0 to 11, hence month + 1; zero padding keeps the
					// fixed yyyy-MM-dd width.
					listener.onTimeChange(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}
		});
	}

	public void setTimeChangeListener(TimeChangeListener listener) {
		this.listener = listener;
	}
}
