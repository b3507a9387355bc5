/*
 * Second guide page; it only supplies lead_fg2 as the layout to inflate.
 */
package com.dranozo.zdwl.leadpage;

import com.dranozo.zdwl.R;

/**
 * 引导页第 2 页
 */
public class LeadFG2 extends LeadPageFragment {

	@Override
	protected int layout() {
		return R.layout.lead_fg2;
	}
}
