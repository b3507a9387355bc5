/*
 * Records one barcode entry of a waybill: its code string, waybill id and sequence number, loading
 * and unloading notes, loading and in-transit status codes with their times, and creation time. It
 * is a Serializable holder with no logic, and all instance fields start null.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

public class TYwOrderOrcode implements Serializable {
	/**
	 * Kept constant so that serialized entries remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String or_code;
	private Integer plan_id;//运单ID
	private Integer seq;//序号
	public String getOr_code() {
		return or_code;
	}

	public void setOr_code(String or_code) {
		this.or_code = or_code;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public Integer getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(Integer plan_id) {
		this.plan_id = plan_id;
	}

	/**
	 * 货物包装装车信息
	 */
	private String note1;
	/**
	 * 货物包中卸车信息
	 */
	private String note2;
	/**
	 * 货物包后卸车信息
	 */
	private String note3;
	/**
	 * 订单装货状态
	 */
	private Integer out_status;
	/**
	 * 装货时间
	 */
	private String out_timeStr;
	/**
	 * 中途状态
	 */
	private Integer in_status;
	/**
	 * 中途卸车时间
	 */
	private String in_timeStr;
	/**
	 * 创建时间
	 */
	private String crt_dateStr;

	/**
	 * note1 to note3 hold free text for loading, mid-route unloading and final unloading, and
	 * nothing here checks that they match the status fields.
	 */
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

	public Integer getOut_status() {
		return out_status;
	}

	public void setOut_status(Integer out_status) {
		this.out_status = out_status;
	}

	/**
	 * Times are preformatted strings, so sorting them compares text, not instants.
	 */
	public String getOut_timeStr() {
		return out_timeStr;
	}

	public void setOut_timeStr(String out_timeStr) {
		this.out_timeStr = out_timeStr;
	}

	public Integer getIn_status() {
		return in_status;
	}

	public void setIn_status(Integer in_status) {
		this.in_status = in_status;
	}

	public String getIn_timeStr() {
		return in_timeStr;
	}

	public void setIn_timeStr(String in_timeStr) {
		this.in_timeStr = in_timeStr;
	}

	public String getCrt_dateStr() {
		return crt_dateStr;
	}

	public void setCrt_dateStr(String crt_dateStr) {
		this.crt_dateStr = crt_dateStr;
	}



}
