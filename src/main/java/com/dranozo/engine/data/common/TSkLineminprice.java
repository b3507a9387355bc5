/*
 * Serializable bean for one route's price statistics: transport type, origin and destination at
 * province and city level with their names, loading time, minimum and average price as integers,
 * and a separate Double price. It also carries paging fields, so the same object can act as query
 * criteria and as a result row. The paging fields are primitives with defaults (page 1, offset 0,
 * 20 per page, total 0), while every other field is boxed and starts null. No method derives
 * startLimit from pageNum, so callers must keep the two consistent.
 */
package com.dranozo.engine.data.common;

import java.io.Serializable;

/**
 * 每条路线的最低价格
 * 
 */
public class TSkLineminprice implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;// id(主键，自动增长)
	private Integer lineType;// 运输类型#sk.ship.typelist#
	private Integer lineBeginId1;// 始发地省份ID（对应表:T_BaseProvince）
	private Integer lineBeginId2;// 始发地城市ID（对应表:T_BaseCity）
	private Integer lineEndId1;// 目的地省份ID（对应表:T_BaseProvince）
	private Integer lineEndId2;// 目的地城市ID（对应表:T_BaseCity）
	private Integer lineid;// 货源ID （找货线路ID）
	/**
	 * lineBeginName and lineEndName carry no level marker, unlike lineBeginName0 and lineEndName0,
	 * which the comments give as province names.
	 */
	private String lineBeginName;
	private String lineEndName;
	private String loadingTime;// 装货时间
	private String lineBeginName0;// 始发地省份名称
	private String lineEndName0;// 目的地省份名称
	/**
	 * Because startLimit is stored separately, asking for page 3 with pageSize 20 requires the
	 * caller to set startLimit to (3-1)*20 = 40. Changing pageNum alone leaves the offset at 0.
	 */
	private int pageNum = 1;// 当前页数
	private int startLimit = 0;// 分页参数，起始数
	private int pageSize = 20;// 分页参数，尺寸
	private int totalCount = 0;// 分页参数，总数
	/**
	 * minprice and avgprice hold whole numbers only, while price is a Double and can carry a
	 * fraction.
	 */
	private Integer minprice;
	private Integer avgprice;
	private Double price;

	public int getPageNum() {
		return pageNum;
	}

	public Integer getLineBeginId1() {
		return lineBeginId1;
	}

	public void setLineBeginId1(Integer lineBeginId1) {
		this.lineBeginId1 = lineBeginId1;
	}

	public Integer getLineEndId1() {
		return lineEndId1;
	}

	public void setLineEndId1(Integer lineEndId1) {
		this.lineEndId1 = lineEndId1;
	}

	public String getLineBeginName0() {
		return lineBeginName0;
	}

	public void setLineBeginName0(String lineBeginName0) {
		this.lineBeginName0 = lineBeginName0;
	}

	public String getLineEndName0() {
		return lineEndName0;
	}

	public void setLineEndName0(String lineEndName0) {
		this.lineEndName0 = lineEndName0;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getStartLimit() {
		return startLimit;
	}

	public void setStartLimit(int startLimit) {
		this.startLimit = startLimit;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getMinprice() {
		return minprice;
	}

	public void setMinprice(Integer minprice) {
		this.minprice = minprice;
	}

	public Integer getAvgprice() {
		return avgprice;
	}

	public void setAvgprice(Integer avgprice) {
		this.avgprice = avgprice;
	}

	public String getLineBeginName() {
		return lineBeginName;
	}

	public void setLineBeginName(String lineBeginName) {
		this.lineBeginName = lineBeginName;
	}

	public String getLineEndName() {
		return lineEndName;
	}

	public void setLineEndName(String lineEndName) {
		this.lineEndName = lineEndName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getLineBeginId2() {
		return lineBeginId2;
	}

	public void setLineBeginId2(Integer lineBeginId2) {
		this.lineBeginId2 = lineBeginId2;
	}

	public Integer getLineEndId2() {
		return lineEndId2;
	}

	public void setLineEndId2(Integer lineEndId2) {
		this.lineEndId2 = lineEndId2;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(String loadingTime) {
		this.loadingTime = loadingTime;
	}

	public Integer getLineType() {
		return lineType;
	}

	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}

	public Integer getLineid() {
		return lineid;
	}

	public void setLineid(Integer lineid) {
		this.lineid = lineid;
	}

}
