/*
 * Order fragment that only supplies status code 13 to OrderBaseFragment.
 */
package com.dranozo.zdwl.activitys.car.order;

/**
 * 交易状态订单的Frag
 */
public class GoodsBusinessFrag extends OrderBaseFragment{

	@Override
	public int orderStatus() {
		return 13;
	}
	
}
