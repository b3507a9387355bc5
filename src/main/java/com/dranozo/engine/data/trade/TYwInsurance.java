/*
 * Holds one insurance policy record (ids, linked trade number, insured sum, premium, rate, status,
 * application and effect times, success and cancel timestamps, extra fee, policy number and notes)
 * as plain serializable properties without checks.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 保险表
 *
 */

public class TYwInsurance implements Serializable{

	private static final long serialVersionUID = 1L;

	/** 保险id */
	private String insuranceId;		//主键
		
	/** 交易流水号 */
	private String outTradeNo;		

	/** 保险公司id */
	private String companyId;
	/**
	 * Creation time as a Date, kept apart from the crt_date string; setting either one leaves the
	 * other unchanged.
	 */
	private Date crtDate;
		
	/** 保险金额 */
	private Double insuredSum;		
		
	/** 保费 */
	private Double insurancePremium;	
		
	/** 保险状态 */
	private Integer status;		
		
	/** 费率 */
	private Double rate;
		
	/** 备注1 */
	private String note1;		//事由
		
	/** 备注2 */
	private String note2;		//保险单 投保单
		
	/** 备注3 */
	private String note3;			//电子发票
	
	/**
	 * java.sql.Timestamp extends java.util.Date and adds nanoseconds; both timestamps are kept by
	 * reference, so changing a returned value changes this record.
	 */
	private Timestamp insure_success_date;//投保成功日期
	private Timestamp insure_cancle_date;//取消投保日期
	
	private Double insured_additional;//增值服务费用
	private String  policy_number;//保单号
	
	private String crt_date;//保险单申请时间
	
	private String trans_crtdate;//保险单生效时间
	


/**
 * The trans_status field is declared below these accessors; Java resolves instance fields
 * regardless of declaration order, so this placement has no effect.
 */
public Integer getTrans_status() {
		return trans_status;
	}

	public void setTrans_status(Integer trans_status) {
		this.trans_status = trans_status;
	}

	private Integer trans_status;

	public String getCrt_date() {
		return crt_date;
	}

	public void setCrt_date(String crt_date) {
		this.crt_date = crt_date;
	}

	public String getTrans_crtdate() {
		return trans_crtdate;
	}

	public void setTrans_crtdate(String trans_crtdate) {
		this.trans_crtdate = trans_crtdate;
	}

public String getPolicy_number() {
	return policy_number;
}

public void setPolicy_number(String policy_number) {
	this.policy_number = policy_number;
}

/**
 * The added-service fee is a separate boxed Double, null until set, and is not folded into
 * insurancePremium.
 */
public Double getInsured_additional() {
	return insured_additional;
}

public void setInsured_additional(Double insured_additional) {
	this.insured_additional = insured_additional;
}

public Timestamp getInsure_success_date() {
	return insure_success_date;
}

public void setInsure_success_date(Timestamp insure_success_date) {
	this.insure_success_date = insure_success_date;
}

public Timestamp getInsure_cancle_date() {
	return insure_cancle_date;
}

public void setInsure_cancle_date(Timestamp insure_cancle_date) {
	this.insure_cancle_date = insure_cancle_date;
}

public String getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(String insuranceId) {
		this.insuranceId = insuranceId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public Double getInsuredSum() {
		return insuredSum;
	}

	public void setInsuredSum(Double insuredSum) {
		this.insuredSum = insuredSum;
	}

	/**
	 * The premium is stored as given; nothing here computes it from insuredSum and rate, and each
	 * of the three values is set on its own.
	 */
	public Double getInsurancePremium() {
		return insurancePremium;
	}

	public void setInsurancePremium(Double insurancePremium) {
		this.insurancePremium = insurancePremium;
	}

	/**
	 * status accepts any Integer; no code values or order of changes are checked here.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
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
	
	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	
}
