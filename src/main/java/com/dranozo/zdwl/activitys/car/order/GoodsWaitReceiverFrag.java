/*
 * Order list fragment that gives the base class status code 3, orders awaiting receipt.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 货主待收货订单（车主已确认到货）
 */
public class GoodsWaitReceiverFrag extends OrderBaseFragment {

	@Override
	public int orderStatus() {
		return 3;
	}
}
