/*
 * Holds one saved consignee's name, phone number and delivery address. Only getters are declared,
 * so nothing in the class itself sets the three fields.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * 常用收货联系人
 */
public class TSkConsigneeContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consignee;// 收货人
	private String contact;// 手机号
	private String address;// 收货地址

	public String getConsignee() {
		return consignee;
	}

	public String getContact() {
		return contact;
	}

	public String getAddress() {
		return address;
	}
}
