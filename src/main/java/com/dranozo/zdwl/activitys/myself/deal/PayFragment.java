/*
 * Supplies query type 2 to DealBaseFragment for the spending records tab of DealRecordActivity.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.view.View;

public class PayFragment extends DealBaseFragment {
	public PayFragment() {
		
	}
	@Override
	public int queryType() {
		return 2;
	}
	@Override
	public View initView() {
		return null;
	}
	@Override
	public void initJsonData() {
	}
}
