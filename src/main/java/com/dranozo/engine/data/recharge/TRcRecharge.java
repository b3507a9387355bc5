/*
 * Serializable bean for one recharge transaction. It holds the user, amount, date, state, balances
 * before the recharge, external and internal trade numbers, error code, money source, payment
 * type, and two integer codes for recharge way and payment channel. A begin and end time pair and
 * paging fields let one object also act as a search filter over recharge records. Fields are
 * declared in several places in the class rather than all at the top. The two before-recharge
 * balances each have two accessor pairs, differing only in capitalisation, that read and write the
 * same field.
 */
package com.dranozo.engine.data.recharge;

import java.io.Serializable;

/**
 * 充值-账户充值
 * <p>
 * 文件名称:TRcRecharge.java
 */
public class TRcRecharge implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;// id
	private String userid;// 用户ID
	private Float accountmoney;// 充值金额
	private String rechargedate;// 充值日期
	private Integer rechargestate;// 充值状态：0未到账，1已到账 2 已取消
	/**
	 * bUsedmoney can be reached through getBUsedmoney/setBUsedmoney and through
	 * getbUsedmoney/setbUsedmoney, and bFrozemoney works the same way. Because both pairs touch
	 * one field, a value set through either name is seen through the other.
	 */
	private Float bUsedmoney;// 充值前可用金额
	private Float bFrozemoney;
	
	private String outTradeNo;//外部订单号
	
	private String errorCode;// ErrorCode
	
	private String moneySrc;//来源
	
	private String rechargecards;//交易编号
	
	private String tradeNo;//交易号
	
	private Integer paymentType;//付款方式  银联  支付宝  微信
	
	/**
	 * rechargedateStr is separate from rechargedate, so setting one leaves the other unchanged.
	 */
	private String rechargedateStr;// 充值日期 前端参数
	
	/**
	 * rechargeway and payway are primitives, so they default to 0 rather than null. An object
	 * whose codes were never set therefore reads as code 0, which the comments list as the first
	 * real option for each.
	 */
	private int rechargeway;//充值方式 0:没有元宝 1：正常充值获取元宝 2：滴滴活动赠送的元宝
	
	private int payway;//充值方式 0：网页端 1：APP端 2：微信小程序

	public String getRechargedate() {
		return rechargedate;
	}

	public void setRechargedate(String rechargedate) {
		this.rechargedate = rechargedate;
	}

	/**
	 * id
	 * 
	 * @return
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 充值金额
	 * 
	 * @return
	 */
	public Float getAccountmoney() {
		return accountmoney;
	}

	public void setAccountmoney(Float accountmoney) {
		this.accountmoney = accountmoney;
	}

	/**
	 * 充值日期
	 * 
	 * @return
	 */

	public String getRechargedateStr() {
		return rechargedateStr;
	}

	public void setRechargedateStr(String rechargedateStr) {
		this.rechargedateStr = rechargedateStr;
	}

	/**
	 * 充值前可用金额
	 * 
	 * @return
	 */
	public Float getBUsedmoney() {
		return bUsedmoney;
	}

	public void setBUsedmoney(Float bUsedmoney) {
		this.bUsedmoney = bUsedmoney;
	}

	public Float getBFrozemoney() {
		return bFrozemoney;
	}

	public void setBFrozemoney(Float bFrozemoney) {
		this.bFrozemoney = bFrozemoney;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public Integer getRechargestate() {
		return rechargestate;
	}

	public void setRechargestate(Integer rechargestate) {
		this.rechargestate = rechargestate;
	}

	public Float getbUsedmoney() {
		return bUsedmoney;
	}

	public void setbUsedmoney(Float bUsedmoney) {
		this.bUsedmoney = bUsedmoney;
	}

	public Float getbFrozemoney() {
		return bFrozemoney;
	}

	public void setbFrozemoney(Float bFrozemoney) {
		this.bFrozemoney = bFrozemoney;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getRechargecards() {
		return rechargecards;
	}

	public void setRechargecards(String rechargecards) {
		this.rechargecards = rechargecards;
	}

	public String getMoneySrc() {
		return moneySrc;
	}

	public void setMoneySrc(String moneySrc) {
		this.moneySrc = moneySrc;
	}

	public Integer getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}
	
	// 开始时间
	private String begin_time;

	// 结束时间
	private String end_time;
	
	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	/**
	 * As in the other paged beans, startLimit is not derived from pageNum. For page 2 with
	 * pageSize 20, the caller must set startLimit to 20.
	 */
	private int pageNum = 1;// 当前页数
	private int startLimit = 0;// 分页参数，起始数
	private int pageSize = 20;// 分页参数，尺寸
	private int totalCount = 0;// 分页参数，总数
	
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getStartLimit() {
		return startLimit;
	}
	public void setStartLimit(int startLimit) {
		this.startLimit = startLimit;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * crtDateStr is its own string, with no link to rechargedate or rechargedateStr.
	 */
	private String crtDateStr;
	public String getCrtDateStr() {
		return crtDateStr;
	}

	public void setCrtDateStr(String crtDateStr) {
		this.crtDateStr = crtDateStr;
	}

	public int getRechargeway() {
		return rechargeway;
	}

	public void setRechargeway(int rechargeway) {
		this.rechargeway = rechargeway;
	}

	public int getPayway() {
		return payway;
	}

	public void setPayway(int payway) {
		this.payway = payway;
	}

}
