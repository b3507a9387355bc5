/*
 * Stores one payment account's available, frozen, pre-charged, bond and bonus amounts, its state,
 * update time and spare notes as mutable serializable properties, each read and written through a
 * plain getter and setter with no checks, defaults or derived values.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业第三方网络支付帐户表
 *
 */

public class TRcAccounts implements Serializable{

	/**
	 * With the id fixed at 1, Java serialization compares this constant instead of a hash of the
	 * class shape, so streams written before a field is added still read, leaving the new field
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键id */
	private Integer id;
	
	/** 账户编号 */
	private String accountId;	
	
	/** 可用余额（货币：元）*/
	private Float usedmoney;		
		
	/** 冻结金额（元） */
	private Float frozenmoney;	
		
	/** 账户状态 */
	private Integer accountstate;	
		
	/** 描述 */
	private String remarks;	
		
	/** 更新时间date */
	private Date lastdate;	
		
	/** 预充金额（货币：元） */
	private Float premoney;	
		
	/** 保证金额（货币：元） */
	private Float bondmoney;	
		
	/** 备用1 */
	private String note1;	
		
	/** 备用2 */
	private String note2;	
		
	/** 备用3 */
	private String note3;
	
	/** 奖励金额 */
	private Float bonusmoney;
	
	/**
	 * Text form of the update time, kept beside lastdate; neither setter touches the other field,
	 * so a caller that fills one must also fill the other if both are read.
	 */
	private String lastdate_str;

	public String getLastdate_str() {
		return lastdate_str;
	}

	public void setLastdate_str(String lastdate_str) {
		this.lastdate_str = lastdate_str;
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * Like every Float and Integer getter here, this returns null until set; assigning the result
	 * to a primitive float unboxes it and throws NullPointerException on null.
	 */
	public Float getUsedmoney() {
		return usedmoney;
	}
	public void setUsedmoney(Float usedmoney) {
		this.usedmoney = usedmoney;
	}
	public Float getFrozenmoney() {
		return frozenmoney;
	}
	public void setFrozenmoney(Float frozenmoney) {
		this.frozenmoney = frozenmoney;
	}
	public Integer getAccountstate() {
		return accountstate;
	}
	public void setAccountstate(Integer accountstate) {
		this.accountstate = accountstate;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * Returns the stored Date itself, not a copy, so calling setTime on the result also changes
	 * this account's update time.
	 */
	public Date getLastdate() {
		return lastdate;
	}
	public void setLastdate(Date lastdate) {
		this.lastdate = lastdate;
	}
	public Float getPremoney() {
		return premoney;
	}
	public void setPremoney(Float premoney) {
		this.premoney = premoney;
	}
	public Float getBondmoney() {
		return bondmoney;
	}
	public void setBondmoney(Float bondmoney) {
		this.bondmoney = bondmoney;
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
	public Float getBonusmoney() {
		return bonusmoney;
	}
	public void setBonusmoney(Float bonusmoney) {
		this.bonusmoney = bonusmoney;
	}
	
	
		
	
}
