/*
 * Holds one grab record as seen from the shipper side: driver contact and name, insurance flag,
 * order and linked order numbers, two query ids, grab time and status, route endpoint names, and
 * creation time. It also holds vehicle plate, type and length, position, and paging fields. It is
 * Serializable and stores values without logic. The paging fields come preset, so a new instance
 * already names page 1 with 15 rows.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

public class TYwOrderGrabShipper implements Serializable {


	/**
	 *货主司机电话
	 */
	private String con_tel;
	/**
	 *货主司机姓名
	 */
	private String ai_real_name;
	
	public String getCon_tel() {
		return con_tel;
	}

	public void setCon_tel(String con_tel) {
		this.con_tel = con_tel;
	}

	public String getAi_real_name() {
		return ai_real_name;
	}

	public void setAi_real_name(String ai_real_name) {
		this.ai_real_name = ai_real_name;
	}

	/**
	 * Boxed Integer, so an unset flag is null rather than 0 and must be checked before unboxing.
	 */
	private Integer insuranceflag;//保险标识

	public Integer getInsuranceflag() {
		return insuranceflag;
	}

	public void setInsuranceflag(Integer insuranceflag) {
		this.insuranceflag = insuranceflag;
	}

	private String out_trade_no;//订单
	private String original_order_id;//关联单号

	/**
	 * Both ids are stored as given, with no relation enforced between them.
	 */
	private Long id1;//查询条件
	private Long id2;//查询条件
	
	
	
	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getOriginal_order_id() {
		return original_order_id;
	}

	public void setOriginal_order_id(String original_order_id) {
		this.original_order_id = original_order_id;
	}

	public Long getId1() {
		return id1;
	}

	public void setId1(Long id1) {
		this.id1 = id1;
	}

	public Long getId2() {
		return id2;
	}

	public void setId2(Long id2) {
		this.id2 = id2;
	}

	/**
	 * Grab and creation times are kept as preformatted strings, so this class does no date parsing
	 * or ordering.
	 */
	private String grabTimeStr;//抢单时间

	public String getGrabTimeStr() {
		return grabTimeStr;
	}

	public void setGrabTimeStr(String grabTimeStr) {
		this.grabTimeStr = grabTimeStr;
	}

	private Integer status;//抢单状态

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	private String crtDateStr;//创建时间
	
	public String getCrtDateStr() {
		return crtDateStr;
	}

	public void setCrtDateStr(String crtDateStr) {
		this.crtDateStr = crtDateStr;
	}
	/**
	 * 车牌
	 */
	private String plate_number;

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}
	/**
	 * 车型 获取名称
	 */
	private String car_type_name;

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	private String car_lenght_name;

	public String getCar_lenght_name() {
		return car_lenght_name;
	}

	public void setCar_lenght_name(String car_lenght_name) {
		this.car_lenght_name = car_lenght_name;
	}

	/**
	 * Coordinates are boxed Double and may be null when no position is known.
	 */
	private Double latitude;//位置纬度
	private Double longitude;//位置经度
	private String location;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Paging defaults are pageNum 1, pageSize 15 and startLimit 0. If startLimit is read as a row
	 * offset, page 3 of 15 rows would need 30. A caller has to set that itself, since nothing here
	 * recomputes it when pageNum changes.
	 */
	private int pageNum = 1;// 第几页

	public int getPageNum() {
		return this.pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private int pageSize = 15;// 读取条数

	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	private int startLimit = 0;// 开始

	public int getStartLimit() {
		return this.startLimit;
	}

	public void setStartLimit(int startLimit) {
		this.startLimit = startLimit;
	}

	/**
	 * totalCount
	 */
	private int totalCount = 0;// 总数目

	/**
	 * Starts at 0 and changes only through setTotalCount, so a 0 can mean either no rows or not
	 * yet counted.
	 */
	public int getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
