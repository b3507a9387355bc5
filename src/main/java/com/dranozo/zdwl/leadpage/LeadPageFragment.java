/*
 * One guide page that inflates whatever layout id its subclass returns, passing false for
 * attachToRoot because the pager adds the view itself.
 */
package com.dranozo.zdwl.leadpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的一页：只显示一张图
 */
public abstract class LeadPageFragment extends Fragment {

	/** 这一页的布局 */
	protected abstract int layout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layout(), container, false);
	}
}
