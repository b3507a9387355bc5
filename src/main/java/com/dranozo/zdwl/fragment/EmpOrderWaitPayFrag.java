package com.dranozo.zdwl.fragment;

/**
 * 货主待付款订单
 */
public class EmpOrderWaitPayFrag extends EmpOrderBaseFrag {

	/**
	 * Supplies order status 0 for the awaiting-payment tab.
	 */
	@Override
	public int orderStatus() {
		return 0;
	}
}
