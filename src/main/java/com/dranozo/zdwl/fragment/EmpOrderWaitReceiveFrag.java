package com.dranozo.zdwl.fragment;

/**
 * 货主待收货订单
 */
public class EmpOrderWaitReceiveFrag extends EmpOrderBaseFrag {

	/**
	 * Supplies order status 3 for the awaiting-receipt tab.
	 */
	@Override
	public int orderStatus() {
		return 3;
	}
}
