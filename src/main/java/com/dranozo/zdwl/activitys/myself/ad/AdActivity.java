/*
 * Ad management with four tabs, awaiting payment, booked, running and history, each a fragment
 * with ids 0 to 3 in that order; setTitle supplies the heading.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

/**
 * 广告管理：待付款、已预约、投放中、投放记录
 */
public class AdActivity extends IndicatorFragmentActivity {

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(0, "待付款", AdStatus0Fragment.class));
		tabs.add(new TabInfo(1, "已预约", AdStatus1Fragment.class));
		tabs.add(new TabInfo(2, "投放中", AdStatus2Fragment.class));
		tabs.add(new TabInfo(3, "投放记录", AdStatus3Fragment.class));
		return 0;
	}

	@Override
	public String setTitle() {
		return "广告管理";
	}
}
