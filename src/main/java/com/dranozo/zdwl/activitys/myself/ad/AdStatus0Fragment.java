/*
 * Overrides status() to report 0 for this AdBaseFragment subclass.
 */
package com.dranozo.zdwl.activitys.myself.ad;

public class AdStatus0Fragment extends AdBaseFragment {

	@Override
	public int status() {
		return 0;
	}
}
