/*
 * Overrides status() to report 2 for this AdBaseFragment subclass.
 */
package com.dranozo.zdwl.activitys.myself.ad;

public class AdStatus2Fragment extends AdBaseFragment {

	@Override
	public int status() {
		return 2;
	}
}
