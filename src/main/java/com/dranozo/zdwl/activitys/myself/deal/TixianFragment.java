/*
 * Gives the deal base fragment a null view, an empty JSON-loading step and query type 3.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.view.View;

public class TixianFragment extends DealBaseFragment {

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initJsonData() {

	}

	@Override
	public int queryType() {
		return 3;
	}

}
