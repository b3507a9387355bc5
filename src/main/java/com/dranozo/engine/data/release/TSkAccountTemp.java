/*
 * Holds one temporary account's name, password, plate number, activation and SMS state and
 * creation time, as a Serializable bean whose accessors store and return values unchanged.
 */
package com.dranozo.engine.data.release;

import java.io.Serializable;
import java.util.Date;

/**
 * 临时用户实体类
 */
public class TSkAccountTemp implements Serializable{

	private static final long serialVersionUID = 1L;
	private Long id;//id
	private String accountName; //用户名称
	private String accountPwd; //账户密码
	private String plateNumber; //车牌号
	/**
	 * Both codes are boxed and read null until set. Per the field comments, 0 means not activated
	 * for activateStatus but already sent for sendSms, so the two codes use opposite meanings for
	 * 0.
	 */
	private Integer activateStatus; //激活状态（1已激活，0未激活）
	private Integer sendSms; //是否发送短信（0已发送，1未发送）
	private String activateTime; //激活时间
	private Date crtDate; //注册时间

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountPwd() {
		return accountPwd;
	}
	public void setAccountPwd(String accountPwd) {
		this.accountPwd = accountPwd;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public Integer getActivateStatus() {
		return activateStatus;
	}
	public void setActivateStatus(Integer activateStatus) {
		this.activateStatus = activateStatus;
	}
	public Integer getSendSms() {
		return sendSms;
	}
	public void setSendSms(Integer sendSms) {
		this.sendSms = sendSms;
	}
	public String getActivateTime() {
		return activateTime;
	}
	public void setActivateTime(String activateTime) {
		this.activateTime = activateTime;
	}
	/**
	 * Returns the stored Date object itself, so calling setTime on the result also changes this
	 * account's value.
	 */
	public Date getCrtDate() {
		return crtDate;
	}
	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}


}
