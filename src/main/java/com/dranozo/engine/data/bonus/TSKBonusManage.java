/*
 * Serializable bean for one bonus record tied to an account. It holds two amounts, type and source
 * codes, a cash flag, the time it was received and a usage window. Field names mix camel case (id,
 * accountId) with underscore names, and each accessor pair repeats its field name exactly, so
 * renaming a field means renaming both of its methods too.
 */
package com.dranozo.engine.data.bonus;

import java.io.Serializable;

public class TSKBonusManage implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Long accountId;
	/**
	 * goods_amount is text while money_amount is a Double, so the two cannot be compared or summed
	 * without first parsing the string.
	 */
	private String goods_amount;
	/**
	 * get_time_str, use_start_date and use_end_date are plain strings. No date parsing or ordering
	 * check happens here, so an end date before the start date is stored as given.
	 */
	private String get_time_str;
	private Integer send_type;
	private Double money_amount;
	private String type_name;
	private Integer from_type;
	/**
	 * is_cash is an Integer rather than a boolean, so it can be null and accepts any integer.
	 */
	private Integer is_cash;
	private String use_start_date;
	private String use_end_date;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getGet_time_str() {
		return get_time_str;
	}
	public void setGet_time_str(String get_time_str) {
		this.get_time_str = get_time_str;
	}
	public Integer getSend_type() {
		return send_type;
	}
	public void setSend_type(Integer send_type) {
		this.send_type = send_type;
	}
	public Double getMoney_amount() {
		return money_amount;
	}
	public void setMoney_amount(Double money_amount) {
		this.money_amount = money_amount;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public Integer getFrom_type() {
		return from_type;
	}
	public void setFrom_type(Integer from_type) {
		this.from_type = from_type;
	}
	public Integer getIs_cash() {
		return is_cash;
	}
	public void setIs_cash(Integer is_cash) {
		this.is_cash = is_cash;
	}
	public String getUse_start_date() {
		return use_start_date;
	}
	public void setUse_start_date(String use_start_date) {
		this.use_start_date = use_start_date;
	}
	public String getUse_end_date() {
		return use_end_date;
	}
	public void setUse_end_date(String use_end_date) {
		this.use_end_date = use_end_date;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

}
