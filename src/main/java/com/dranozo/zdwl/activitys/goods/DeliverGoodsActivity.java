/*
 * Supplies two tab pages, OrderedFG at index 0 and QiangDanFG at index 1, to the base activity's
 * tab list, along with a fixed screen title.
 */
package com.dranozo.zdwl.activitys.goods;

import com.dranozo.zdwl.activitys.goods.qiangdan.OrderedFG;
import com.dranozo.zdwl.activitys.goods.qiangdan.QiangDanFG;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class DeliverGoodsActivity extends IndicatorFragmentActivity
{

	@Override
	protected int supplyTabs(List<TabInfo> tabs)
	{
		// Only an empty list is filled, so repeated calls never add the tabs twice.
		if (tabs.isEmpty())
		{
			tabs.add(new TabInfo(0, "预约", OrderedFG.class));
			tabs.add(new TabInfo(1, "抢单", QiangDanFG.class));
		}
		return 0;
	}

	@Override
	public String setTitle() {
		return " 我要发货";
	}
}
