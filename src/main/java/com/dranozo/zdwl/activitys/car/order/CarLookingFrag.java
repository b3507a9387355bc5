/*
 * Overrides orderStatus to report 13 for the looking-at-goods order tab.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 车主看货订单
 */
public class CarLookingFrag extends OrderBaseFragment {
	@Override
	public int orderStatus() {
		return 13;
	}

}
