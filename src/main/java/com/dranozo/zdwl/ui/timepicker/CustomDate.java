/*
 * Holds a day as plain fields with a 1-based month; today() adds 1 to Calendar's 0-based month, so
 * January becomes 1.
 */
package com.dranozo.zdwl.ui.timepicker;

import java.util.Calendar;

/**
 * 日历上的一天
 */
public class CustomDate {
	public int year;
	public int month;// 1-12
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** 今天 */
	public static CustomDate today() {
		Calendar c = Calendar.getInstance();
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
