/*
 * Holds one recharge payout record (account and sequence ids, batch and deal dates as text, a
 * status code, attempt count, finished flag, creation time and amount) as plain serializable
 * getter and setter pairs.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;
import java.util.Date;

/**
 * 充值代付表
 *
 */

public class TRcRechargeDflog implements Serializable{

	private static final long serialVersionUID = 1L;

	/** 主键id */
	private Long id;
	
	/** 转运宝账号id */
	private Long accountId;	
		
	/** 转运宝流水号 */
	private String merseqid;	
		
	/** 转运宝交易日期(批量日期) */
	private String merdate;	
		
	/** 版本号 */
	private String version;	
		
	/** 状态(F:正在处理；R:处理成功 ；3:充值失败 ) */
	private String stat;	
		
	/** 处理次数 */
	private Integer dealTimes;	
		
	/** 是否完成 */
	private Integer isFinished;	
		
	/** 交易日期 */
	private String dealDate;	
	
	/** 创建时间 */
	private Date crtDate;	
		
	/** 充值金额*/
	private Double dfmoney;	
		
	
	


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}



	public String getMerseqid() {
		return merseqid;
	}

	public void setMerseqid(String merseqid) {
		this.merseqid = merseqid;
	}

	public String getMerdate() {
		return merdate;
	}

	public void setMerdate(String merdate) {
		this.merdate = merdate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns whatever string was set; the F, R and 3 codes listed on the field are not enforced,
	 * so any value, including null, can be stored.
	 */
	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}







	/**
	 * Boxed and null until set, not 0, so counting attempts with getDealTimes() + 1 throws
	 * NullPointerException on a fresh record.
	 */
	public Integer getDealTimes() {
		return dealTimes;
	}

	public void setDealTimes(Integer dealTimes) {
		this.dealTimes = dealTimes;
	}

	public Integer getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Integer isFinished) {
		this.isFinished = isFinished;
	}

	/**
	 * dealDate and merdate are unformatted strings while crtDate is a Date; nothing here converts
	 * between them or checks one against another.
	 */
	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	public Double getDfmoney() {
		return dfmoney;
	}

	public void setDfmoney(Double dfmoney) {
		this.dfmoney = dfmoney;
	}



	
}
