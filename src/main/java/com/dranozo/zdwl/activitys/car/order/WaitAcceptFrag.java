/*
 * Order list fragment that gives the base class status code 1, orders awaiting acceptance.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 车主待接单订单
 */
public class WaitAcceptFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 1;
	}
}
