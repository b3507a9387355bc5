/*
 * Describes one cargo item within a waybill. It holds the item's location, waybill id, barcode
 * sequence, loading, in-transit and overall status codes, order number, route endpoint names,
 * cargo name and count, and receiver and vehicle details. It is a Serializable value holder with
 * no logic. Every instance field is a boxed or String type and starts null, so readers must
 * null-check before unboxing.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

public class TYwOrderCargoPlanDetails implements Serializable {

	/**
	 * Fixed explicitly so that serialized copies stay readable when fields are added or removed.
	 * Without it the JVM computes an ID from the class shape, and any change breaks
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private String location;//订单位置
	private Integer plan_id;//运单ID
	private Integer sequence;//条形码序号
	
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * 货物装后状态
	 */
	private Integer status_out;
	
	/**
	 * status_out, status_in and status are separate codes, and nothing here links them, so each
	 * must be set on its own.
	 */
	public Integer getStatus_out() {
		return status_out;
	}

	public void setStatus_out(Integer status_out) {
		this.status_out = status_out;
	}
	/**
	 * 货物中途状态
	 */
	private Integer status_in;

	public Integer getStatus_in() {
		return status_in;
	}

	public void setStatus_in(Integer status_in) {
		this.status_in = status_in;
	}

	//订单号
	private String out_trade_no;
	
	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	/**
	 * 线路起点,获取名称
	 */
	private String line_begin_name2;

	/**
	 * 线路终点,获取名称
	 */
	private String line_end_name2;

	public String getLine_begin_name2() {
		return line_begin_name2;
	}

	public void setLine_begin_name2(String line_begin_name2) {
		this.line_begin_name2 = line_begin_name2;
	}

	public String getLine_end_name2() {
		return line_end_name2;
	}

	public void setLine_end_name2(String line_end_name2) {
		this.line_end_name2 = line_end_name2;
	}

	/**
	 * cargo_name 获取名称
	 */
	private String cargo_name;

	public String getCargo_name() {
		return cargo_name;
	}

	public void setCargo_name(String cargo_name) {
		this.cargo_name = cargo_name;
	}
	
	/**
	 * "货物包号" 获取数量
	 */
	private Integer cargo_count;

	public Integer getCargo_count() {
		return cargo_count;
	}

	public void setCargo_count(Integer cargo_count) {
		this.cargo_count = cargo_count;
	}
	/**
	 * 货物状态
	 */
	private Integer status;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * Receiver name, phone and plate are plain strings, with no format check in this class.
	 */
	private String recepet_name;//收货人
	private String recepet_tel;//收货人电话
	private String plate_number;//车牌
	public String getRecepet_name() {
		return recepet_name;
	}

	public void setRecepet_name(String recepet_name) {
		this.recepet_name = recepet_name;
	}

	public String getRecepet_tel() {
		return recepet_tel;
	}

	public void setRecepet_tel(String recepet_tel) {
		this.recepet_tel = recepet_tel;
	}

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(Integer plan_id) {
		this.plan_id = plan_id;
	}

}
