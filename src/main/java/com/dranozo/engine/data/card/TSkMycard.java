/*
 * Serializable bank card saved for an account: card number, holder name, opening bank with its
 * icon path, opening province and city, and a frequently-used flag where 1 means yes. Only that
 * flag has a setter, named IsDefaulf, so a card can be marked or unmarked in place; every other
 * field is read-only once built.
 */
package com.dranozo.engine.data.card;

import java.io.Serializable;

/**
 * 我的银行卡
 */
public class TSkMycard implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long accountId;// 用户id
	private String cardNo;// 卡号
	private String userName;// 持卡人姓名
	private String openBank;// 开户行
	private String bankImageUrl;// 银行图标
	private Integer isdefault;// 是否常用卡 1:是
	private String prov;// 开户省份
	private String city;// 开户城市

	public Long getId() {
		return id;
	}

	public Long getAccountId() {
		return accountId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getOpenBank() {
		return openBank;
	}

	public String getBankImageUrl() {
		return bankImageUrl;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public Integer getIsDefaulf() {
		return isdefault;
	}

	public void setIsDefaulf(Integer isdefault) {
		this.isdefault = isdefault;
	}
}
