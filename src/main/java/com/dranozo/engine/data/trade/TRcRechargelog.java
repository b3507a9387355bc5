/*
 * Records one online-payment recharge (trade and flow numbers, payer and payee account ids,
 * payment and recharge codes, amounts, recharge date and spare notes), each held in an unchecked
 * serializable getter and setter pair.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业第三方网络支付充值日志表
 *
 */

public class TRcRechargelog implements Serializable{

	private static final long serialVersionUID = 1L;

	/** 主键id */
	private Integer id;
	
	/** t_r_id */
	private Integer tRId;	
		
	/** 服务器地址 */
	private String serveraddress;	
		
	/** 支付宝交易号 */
	private String tradeNo;	
		
	/** 流水编号 */
	private String flowNumber;	
		
	/** 充值方式 */
	private Integer payway;	
		
	/** 其他方式支付金额 */
	private Float otherpaymoney;	
		
	/** 付款方账号之一 */
	private String buyerEmail;	
		
	/** 付款方账号之二 */
	private String buyerId;	
		
	/** 收款方账号之一 */
	private String sellerEmaill;	
		
	/** 收款方帐号之二 */
	private String sellerId;	
		
	/** 支付状态 */
	private Integer paystate;	
		
	/** 充值金额（元） */
	private Float accountmoney;	
		
	/** 充值类型 */
	private Integer rechargeway;	
		
	/** 备注1 */
	private String note1;	
		
	/** 备注2 */
	private String note2;	
		
	/** 备注3 */
	private String note3;	
		
	/** 充值日期 */
	private Date rechargedate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Under JavaBeans naming this pair defines the property TRId, not tRId: Introspector keeps a
	 * name whose first two letters are uppercase unchanged, so reflective mappings must use TRId.
	 */
	public Integer getTRId() {
		return tRId;
	}

	public void setTRId(Integer tRId) {
		this.tRId = tRId;
	}

	public String getServeraddress() {
		return serveraddress;
	}

	public void setServeraddress(String serveraddress) {
		this.serveraddress = serveraddress;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getFlowNumber() {
		return flowNumber;
	}

	public void setFlowNumber(String flowNumber) {
		this.flowNumber = flowNumber;
	}

	public Integer getPayway() {
		return payway;
	}

	public void setPayway(Integer payway) {
		this.payway = payway;
	}

	/**
	 * Stored separately from accountmoney; no total or balance is computed from the two amounts in
	 * this class.
	 */
	public Float getOtherpaymoney() {
		return otherpaymoney;
	}

	public void setOtherpaymoney(Float otherpaymoney) {
		this.otherpaymoney = otherpaymoney;
	}

	public String getBuyerEmail() {
		return buyerEmail;
	}

	public void setBuyerEmail(String buyerEmail) {
		this.buyerEmail = buyerEmail;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	/**
	 * The property is named sellerEmaill, exactly as the field and accessors spell it, so mappings
	 * that bind by property name must use that spelling.
	 */
	public String getSellerEmaill() {
		return sellerEmaill;
	}

	public void setSellerEmaill(String sellerEmaill) {
		this.sellerEmaill = sellerEmaill;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * paystate, payway and rechargeway accept any Integer; the class defines no allowed codes and
	 * no order of changes.
	 */
	public Integer getPaystate() {
		return paystate;
	}

	public void setPaystate(Integer paystate) {
		this.paystate = paystate;
	}

	public Float getAccountmoney() {
		return accountmoney;
	}

	public void setAccountmoney(Float accountmoney) {
		this.accountmoney = accountmoney;
	}

	public Integer getRechargeway() {
		return rechargeway;
	}

	public void setRechargeway(Integer rechargeway) {
		this.rechargeway = rechargeway;
	}

	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public String getNote2() {
		return note2;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public String getNote3() {
		return note3;
	}

	public void setNote3(String note3) {
		this.note3 = note3;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so a caller that calls setTime on it also
	 * changes this record.
	 */
	public Date getRechargedate() {
		return rechargedate;
	}

	public void setRechargedate(Date rechargedate) {
		this.rechargedate = rechargedate;
	}

	
	
	

}
