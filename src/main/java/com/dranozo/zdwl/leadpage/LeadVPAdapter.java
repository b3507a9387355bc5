/*
 * Pager adapter that serves guide pages from a fixed list of fragments. Page count and order
 * follow that list, which is held by reference and must not be null.
 */
package com.dranozo.zdwl.leadpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的翻页适配器
 */
public class LeadVPAdapter extends FragmentPagerAdapter {
	private List<Fragment> fglist;

	public LeadVPAdapter(FragmentManager fm, List<Fragment> fglist) {
		super(fm);
		this.fglist = fglist;
	}

	@Override
	public Fragment getItem(int position) {
		return fglist.get(position);
	}

	@Override
	public int getCount() {
		return fglist.size();
	}
}
