/*
 * Serializable invoice tied to an account and an order. It records whether the invoice is for a
 * person or an organization, the invoice title, the invoiced amount next to the order total, the
 * order's business type and status, and the print state with its time as text. Every field has
 * both a getter and a setter, so the object can be built up field by field.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * 发票
 */
public class TSkInvoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long accountid;// 账户id
	private String outtradeno;// 订单号
	private String invoiceid;// 发票流水号
	private Integer businesstype;// 业务类型
	/**
	 * 0 issues the invoice to a person, 1 to an organization; codename holds the title printed in
	 * either case.
	 */
	private Integer type;// 0:个人 1:单位
	private String codename;// 发票抬头
	/**
	 * Amounts are Float, so a value like 0.1 is held only approximately; format it to fixed
	 * decimals before showing or comparing it.
	 */
	private Float money;// 发票金额
	private Float totalMoney;// 订单总金额
	private Integer orderStatus;// 订单状态
	private Integer printflag;// 开票状态
	private String printdate;// 开票时间

	public Long getAccountid() {
		return accountid;
	}

	public void setAccountid(Long accountid) {
		this.accountid = accountid;
	}

	public String getOuttradeno() {
		return outtradeno;
	}

	public void setOuttradeno(String outtradeno) {
		this.outtradeno = outtradeno;
	}

	public String getInvoiceid() {
		return invoiceid;
	}

	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}

	public Integer getBusinesstype() {
		return businesstype;
	}

	public void setBusinesstype(Integer businesstype) {
		this.businesstype = businesstype;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCodename() {
		return codename;
	}

	public void setCodename(String codename) {
		this.codename = codename;
	}

	public Float getMoney() {
		return money;
	}

	public void setMoney(Float money) {
		this.money = money;
	}

	public Float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Float totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Integer getPrintflag() {
		return printflag;
	}

	public void setPrintflag(Integer printflag) {
		this.printflag = printflag;
	}

	public String getPrintdate() {
		return printdate;
	}

	public void setPrintdate(String printdate) {
		this.printdate = printdate;
	}
}
