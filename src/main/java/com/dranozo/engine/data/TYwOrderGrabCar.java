/*
 * Holds one grab-order listing for the vehicle side: route and account ids, two coordinate sets
 * with location text, route endpoint names, goods, freight and loading time, and vehicle length,
 * type, load and plate. It also holds totals of goods count, weight and volume, plus paging fields
 * for list queries. It is Serializable and has no logic. Reference fields start null and the four
 * paging ints start at 0.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

public class TYwOrderGrabCar implements Serializable {

	private Integer grab_id;
	private Integer line_id;// 线路
	/**
	 * Uses Long rather than Integer, unlike grab_id and line_id, so account ids beyond the int
	 * range fit.
	 */
	private Long account_id;// 账户

	public Long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(Long account_id) {
		this.account_id = account_id;
	}
	/**
	 * Boxed Double, so an unknown position can be held as null; readers must check before
	 * unboxing.
	 */
	private Double latitude;//位置纬度
	private Double longitude;//位置经度
	private String location;
	private Double carlatitude;//位置纬度
	private Double carlongitude;//位置经度
	private String carlocation;
	/**
	 * 线路终点,获取名称
	 */
	private String line_end_name2;
	/**
	 * 线路起点,获取名称
	 */
	private String line_begin_name2;

	public String getLine_end_name2() {
		return line_end_name2;
	}

	public void setLine_end_name2(String line_end_name2) {
		this.line_end_name2 = line_end_name2;
	}

	public String getLine_begin_name2() {
		return line_begin_name2;
	}

	public void setLine_begin_name2(String line_begin_name2) {
		this.line_begin_name2 = line_begin_name2;
	}

	public Integer getGrab_id() {
		return grab_id;
	}

	public void setGrab_id(Integer grab_id) {
		this.grab_id = grab_id;
	}

	public Integer getLine_id() {
		return line_id;
	}

	public void setLine_id(Integer line_id) {
		this.line_id = line_id;
	}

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

	public Double getCarlatitude() {
		return carlatitude;
	}

	public void setCarlatitude(Double carlatitude) {
	}

	public Double getCarlongitude() {
		return carlongitude;
	}

	public void setCarlongitude(Double carlongitude) {
	}

	public String getCarlocation() {
		return carlocation;
	}

	public void setCarlocation(String carlocation) {
	}

	/**
	 * 获取名称
	 */
	private String goods_name;
	/**
	 * 运费
	 */
	private Double trans_money;
	/**
	 * 装货时间
	 */
	private String loadingTimeStr;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * Freight is a Double, so sums of several values can pick up binary rounding error, and this
	 * class does no rounding.
	 */
	public Double getTrans_money() {
		return trans_money;
	}

	public void setTrans_money(Double trans_money) {
		this.trans_money = trans_money;
	}

	/**
	 * The loading time is kept as preformatted text, so no date parsing or time zone handling
	 * happens in this class.
	 */
	public String getLoadingTimeStr() {
		return loadingTimeStr;
	}

	public void setLoadingTimeStr(String loadingTimeStr) {
		this.loadingTimeStr = loadingTimeStr;
	}

	/**
	 * 车长 获取名称
	 */
	private String car_lenght_name;

	public String getCar_lenght_name() {
		return car_lenght_name;
	}

	public void setCar_lenght_name(String car_lenght_name) {
		this.car_lenght_name = car_lenght_name;
	}

	private String car_type_name;

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	/**
	 * 核载" 获取数量
	 */
	private Integer car_load_ton;
	/**
	 * 获取车牌
	 */
	private String plate_number;

	public Integer getCar_load_ton() {
		return car_load_ton;
	}

	public void setCar_load_ton(Integer car_load_ton) {
		this.car_load_ton = car_load_ton;
	}

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	/**
	 * pageNum
	 */
	private int pageNum;// 第几页

	/**
	 * These paging fields are primitive ints defaulting to 0, not the 1 and 15 that
	 * TYwOrderGrabShipper presets. The getters return 0 for page number and page size until they
	 * are set.
	 */
	public int getPageNum() {
		return this.pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * startLimit
	 */
	private int startLimit;// 开始

	/**
	 * No method derives this offset from pageNum and pageSize. Each value is stored exactly as
	 * given, so they stay consistent only if the caller sets all of them.
	 */
	public int getStartLimit() {
		return this.startLimit;
	}

	public void setStartLimit(int startLimit) {
		this.startLimit = startLimit;
	}

	/**
	 * pageSize
	 */
	private int pageSize;// 读取条数

	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * totalCount
	 */
	private int totalCount;// 总数目

	public int getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 货物数量和
	 */
	private Integer sum_num;
	/**
	 * 货物重量和
	 */
	private Float sum_ton;
	/**
	 * 货物体积和
	 */
	private Float sum_square;

	/**
	 * Weight and volume totals are Float while freight is Double, so they carry less precision;
	 * mixing them in arithmetic widens to double.
	 */
	public Float getSum_square() {
		return sum_square;
	}

	public void setSum_square(Float sum_square) {
		this.sum_square = sum_square;
	}

	public Float getSum_ton() {
		return sum_ton;
	}

	public void setSum_ton(Float sum_ton) {
		this.sum_ton = sum_ton;
	}

	public Integer getSum_num() {
		return sum_num;
	}

	public void setSum_num(Integer sum_num) {
		this.sum_num = sum_num;
	}

}
