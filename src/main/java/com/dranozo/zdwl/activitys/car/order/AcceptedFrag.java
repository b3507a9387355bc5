/*
 * Order list fragment that gives the base class status code 2, accepted orders.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 车主已接单订单
 */
public class AcceptedFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 2;
	}
}
