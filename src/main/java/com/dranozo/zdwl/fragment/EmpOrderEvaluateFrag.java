package com.dranozo.zdwl.fragment;

/**
 * 货主已评价订单
 */
public class EmpOrderEvaluateFrag extends EmpOrderBaseFrag {

	/**
	 * Supplies order status 5 for the evaluated-orders tab.
	 */
	@Override
	public int orderStatus() {
		return 5;
	}
}
