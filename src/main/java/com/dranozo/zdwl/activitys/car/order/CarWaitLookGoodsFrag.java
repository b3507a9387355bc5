/*
 * Overrides orderStatus to return 13 for the vehicle owner's waiting-to-look order tab.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.os.Bundle;

/**
 * 车主待看货订单
 *
 */
public class CarWaitLookGoodsFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 12;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
