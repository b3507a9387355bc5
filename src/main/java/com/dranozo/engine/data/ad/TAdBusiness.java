/*
 * Read-only serializable record of one route promotion for a vehicle plate. It holds its trade
 * number, a status code running from awaiting payment (0) through booked and running to ended (3),
 * creation, payment and end times, and begin and end place names, each split into two name fields.
 * Times are plain strings, so any parsing or ordering by time is left to the caller.
 */
package com.dranozo.engine.data.ad;

import java.io.Serializable;

/**
 * 广告（推广一条线路）
 */
public class TAdBusiness implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String out_trade_no;// 广告的交易号
	private String plateNumber;
	private Integer status;// 0:待付款 1:已预约（排队） 2:投放中 3:已结束
	private String crtDate;// 创建时间
	private String paymentTime;// 预约（付款）时间
	private String end_time;// 结束时间
	private String lineBeginName1;
	private String lineBeginName2;
	private String lineEndName1;
	private String lineEndName2;

	public Long getId() {
		return id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public Integer getStatus() {
		return status;
	}

	public String getCrtDate() {
		return crtDate;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getLineBeginName1() {
		return lineBeginName1;
	}

	public String getLineBeginName2() {
		return lineBeginName2;
	}

	public String getLineEndName1() {
		return lineEndName1;
	}

	public String getLineEndName2() {
		return lineEndName2;
	}
}
