/*
 * First guide page; it only supplies lead_fg1 as the layout to inflate.
 */
package com.dranozo.zdwl.leadpage;

import com.dranozo.zdwl.R;

/**
 * 引导页第 1 页
 */
public class LeadFG1 extends LeadPageFragment {

	@Override
	protected int layout() {
		return R.layout.lead_fg1;
	}
}
