package com.dranozo.zdwl.fragment;

/**
 * 货主已收货待评价订单
 */
public class EmpOrderReceivedFrag extends EmpOrderBaseFrag {

	/**
	 * Supplies order status 4 for the received-orders tab.
	 */
	@Override
	public int orderStatus() {
		return 4;
	}
}
