/*
 * Overrides status() to report 3 for this AdBaseFragment subclass.
 */
package com.dranozo.zdwl.activitys.myself.ad;

public class AdStatus3Fragment extends AdBaseFragment {

	@Override
	public int status() {
		return 3;
	}
}
