/*
 * Builds the transaction record screen from four tabs for recharge, withdrawal, spending and
 * income records, each tied to a fragment class. The caller picks the tab through the fgIndex
 * extra.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class DealRecordActivity extends IndicatorFragmentActivity {

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(0, "充值记录", RechargeFragment.class));
		tabs.add(new TabInfo(1, "提现记录", TixianFragment.class));
		tabs.add(new TabInfo(2, "消费记录", PayFragment.class));
		tabs.add(new TabInfo(3, "收入记录", IncomeFragment.class));
		// Returned to IndicatorFragmentActivity as the tab index. It falls back to 0, the recharge
		// tab, when the intent has no fgIndex extra; fgIndex 2 gives the spending tab.
		return getIntent().getIntExtra("fgIndex", 0);
	}

	@Override
	public String setTitle() {
		return "交易记录";
	}

}
