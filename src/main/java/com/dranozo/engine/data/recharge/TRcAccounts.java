/*
 * Serializable bean for one recharge account: a user ID, available and frozen balances as Float,
 * an integer state, remarks, and a last-update time held both as a Date and as a string. The Date
 * and string forms are separate fields, so setting one never updates the other. Callers that
 * format lastdate must fill lastdate_str themselves.
 */
package com.dranozo.engine.data.recharge;

import java.io.Serializable;
import java.util.Date;

/**
 * 充值-账户
 * <p>
 * 文件名称: TRcAccounts.java
 */
public class TRcAccounts implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;// id
	private String userid;// 用户ID
	/**
	 * usedmoney and frozenmoney are Float, so amounts are binary approximations: 0.1f plus 0.2f is
	 * not exactly 0.3.
	 */
	private Float usedmoney;// 可用金额
	private Float frozenmoney;// 冻结金额
	/**
	 * The listed state codes are not enforced here, so null or any other integer passes through
	 * unchanged.
	 */
	private Integer accountstate;// 状态：1正常，0锁定，-1注销
	private String remarks;// 备注
	private Date lastdate;
	private String lastdate_str;

	public String getLastdate_str() {
		return lastdate_str;
	}

	public void setLastdate_str(String lastdate_str) {
		this.lastdate_str = lastdate_str;
	}

	public Date getLastdate() {
		return lastdate;
	}

	public void setLastdate(Date lastdate) {
		this.lastdate = lastdate;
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
	 * 用户ID
	 * 
	 * @return
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * 可用金额
	 * 
	 * @return
	 */
	public Float getUsedmoney() {
		return usedmoney;
	}

	public void setUsedmoney(Float usedmoney) {
		this.usedmoney = usedmoney;
	}

	/**
	 * 冻结金额
	 * 
	 * @return
	 */
	public Float getFrozenmoney() {
		return frozenmoney;
	}

	public void setFrozenmoney(Float frozenmoney) {
		this.frozenmoney = frozenmoney;
	}

	/**
	 * 状态：1正常，0锁定，-1注销
	 * 
	 * @return
	 */
	public Integer getAccountstate() {
		return accountstate;
	}

	public void setAccountstate(Integer accountstate) {
		this.accountstate = accountstate;
	}

	/**
	 * 备注
	 * 
	 * @return
	 */
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
