/*
 * Supplies query type 4 to DealBaseFragment for the recharge records tab, the first tab of
 * DealRecordActivity.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.view.View;

public class RechargeFragment extends DealBaseFragment {
	public RechargeFragment() {
		
	}
	@Override
	public int queryType() {
		return 4;
	}
	@Override
	public View initView() {
		return null;
	}
	@Override
	public void initJsonData() {
	}

	
		
}
