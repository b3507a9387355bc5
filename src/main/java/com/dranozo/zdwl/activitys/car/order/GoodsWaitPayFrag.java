/*
 * Order list fragment that gives the base class status code 0, orders awaiting payment.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 货主待付款订单
 */
public class GoodsWaitPayFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 0;
	}
}
