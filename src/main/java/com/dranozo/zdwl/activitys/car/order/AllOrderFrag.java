/*
 * Order list fragment that gives the base class -1, the value used here for all orders.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 全部订单
 */
public class AllOrderFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return -1;
	}
}
