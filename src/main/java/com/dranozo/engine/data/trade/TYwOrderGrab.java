/*
 * Read-only serializable row joining a shipper's posted bid-for-order (id1) with one driver's bid
 * on it (id2). It also carries the order number, transport id, route ends, departure time, transit
 * time in days, plate number and the bid status.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * 抢单：id1 为货主发布的抢单，id2 为车主的一条抢单记录
 */
public class TYwOrderGrab implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id1;
	private Long id2;
	private String outTradeNo;// 订单号
	private Long transId;
	private String transBegin;// 出发地
	private String transEnd;// 目的地
	private String paymenttime;// 出发时间
	private Integer shipmentTime;// 运期（天）
	private String plateNumber;// 车牌号
	/**
	 * Status of the driver's bid: 1 while bidding, 2 while waiting for the shipper to accept.
	 */
	private Integer status1;// 1:抢单 2:等待货主接单

	public Long getId1() {
		return id1;
	}

	public Long getId2() {
		return id2;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public Long getTransId() {
		return transId;
	}

	public String getTransBegin() {
		return transBegin;
	}

	public String getTransEnd() {
		return transEnd;
	}

	public String getPaymenttime() {
		return paymenttime;
	}

	public Integer getShipmentTime() {
		return shipmentTime;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public Integer getStatus1() {
		return status1;
	}
}
