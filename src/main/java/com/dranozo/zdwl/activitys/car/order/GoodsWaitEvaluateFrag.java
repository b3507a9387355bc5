/*
 * Order list fragment that gives the base class status code 4, orders awaiting evaluation.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 货主待评价订单（已收货）
 */
public class GoodsWaitEvaluateFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 4;
	}
}
