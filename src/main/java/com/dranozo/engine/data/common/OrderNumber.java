/*
 * Small serializable carrier for an order: a serial number kept in the accountId field, a numeric
 * payment status, and the order number kept in note1. The setters store values without checks.
 */
package com.dranozo.engine.data.common;

import java.io.Serializable;

public class OrderNumber implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountId;// 流水号
	
	private Integer tradeStatus;//// 订单支付状态 1 2 3 4
	
	private String note1;//// 订单编号
	
	
	/**
	 * 流水号
	 * @return
	 */
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	/**
	 * 订单支付状态
	 * @return
	 */
	public Integer getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(Integer tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	
	/**
	 * 订单编号
	 * @return
	 */
	public String getNote1() {
		return note1;
	}
	public void setNote1(String note1) {
		this.note1 = note1;
	}
}
