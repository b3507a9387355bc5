package com.dranozo.zdwl.fragment;

/**
 * 货主全部订单
 */
public class EmpOrderAllFrag extends EmpOrderBaseFrag {

	/**
	 * Supplies order status -1 for the all-orders tab.
	 */
	@Override
	public int orderStatus() {
		return -1;
	}
}
