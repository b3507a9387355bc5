/*
 * Overrides status() to report 1 for this AdBaseFragment subclass.
 */
package com.dranozo.zdwl.activitys.myself.ad;

public class AdStatus1Fragment extends AdBaseFragment {

	@Override
	public int status() {
		return 1;
	}
}
