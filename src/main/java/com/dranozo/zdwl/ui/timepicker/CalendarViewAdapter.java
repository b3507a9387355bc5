/*
 * Rotates a fixed array of calendar views through 1000 pager pages, so destroyItem can leave views
 * in place because instantiateItem takes each one back from its old parent.
 */
package com.dranozo.zdwl.ui.timepicker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历翻页：很多页轮流用这几个日历视图
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
	private final V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, page 4 reuses views[1]; an empty array makes this modulo throw
		// ArithmeticException.
		V view = views[position % views.length];
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public V[] getAllItems() {
		return views;
	}
}
