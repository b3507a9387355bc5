/*
 * Supplies query type 1 to DealBaseFragment for the income records tab of DealRecordActivity.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.view.View;

public class IncomeFragment extends DealBaseFragment {
	public IncomeFragment() {
	}

	@Override
	public int queryType() {
		return 1;
	}

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initJsonData() {
	}
}
