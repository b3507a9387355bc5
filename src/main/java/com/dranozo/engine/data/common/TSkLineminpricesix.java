/*
 * Serializable bean for one entry in a group of route minimum-price records. It holds a city
 * level, transport type, origin and destination IDs at two levels with a name for each, loading
 * time, average and minimum price, and pagesix, the entry's position within the current group of
 * six. Unlike TSkLineminprice it has no paging fields and no Double price, and its names are
 * numbered 1 and 2 to match the ID levels. All fields are boxed and start null, and every accessor
 * stores or returns its value without checks.
 */
package com.dranozo.engine.data.common;

import java.io.Serializable;

/**
 * 路线（保存每条路线的最低价格信息，路径6条）
 */
public class TSkLineminpricesix implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;// id(主键，自动增长)
	private Integer lineid;// 货源ID （找货线路ID）

	/**
	 * 城市级别
	 */
	private Integer citylevel;
	private Integer lineType;// 运输类型#sk.ship.typelist#
	/**
	 * lineBeginId1 pairs with lineBeginName1 and lineBeginId2 with lineBeginName2. The class keeps
	 * IDs and names apart, so updating an ID leaves its name as it was, and the same holds for the
	 * end fields.
	 */
	private Integer lineBeginId1;// 始发地市ID（对应表:T_BaseProvince）
	private Integer lineBeginId2;// 始发地县ID（对应表:T_BaseCity）
	private Integer lineEndId1;// 目的地市ID（对应表:T_BaseProvince）
	private Integer lineEndId2;// 目的地县ID（对应表:T_BaseCity）

	private String lineBeginName1;
	private String lineBeginName2;

	private String lineEndName1;
	private String lineEndName2;

	private String loadingTime;// 装货时间

	/**
	 * avgprice and minprice are whole-number Integers, and nothing here checks that minprice is
	 * not greater than avgprice.
	 */
	private Integer avgprice;
	private Integer minprice;
	/**
	 * 当前六条路的排序
	 */
	private Integer pagesix;

	public Integer getPagesix() {
		return pagesix;
	}

	public void setPagesix(Integer pagesix) {
		this.pagesix = pagesix;
	}

	public Integer getCitylevel() {
		return citylevel;
	}

	public void setCitylevel(Integer citylevel) {
		this.citylevel = citylevel;
	}

	public Integer getId() {
		return id;
	}

	public Integer getLineBeginId1() {
		return lineBeginId1;
	}

	public void setLineBeginId1(Integer lineBeginId1) {
		this.lineBeginId1 = lineBeginId1;
	}

	public String getLineBeginName1() {
		return lineBeginName1;
	}

	public void setLineBeginName1(String lineBeginName1) {
		this.lineBeginName1 = lineBeginName1;
	}

	public Integer getLineEndId1() {
		return lineEndId1;
	}

	public void setLineEndId1(Integer lineEndId1) {
		this.lineEndId1 = lineEndId1;
	}

	public String getLineEndName1() {
		return lineEndName1;
	}

	public void setLineEndName1(String lineEndName1) {
		this.lineEndName1 = lineEndName1;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getLineid() {
		return lineid;
	}

	public void setLineid(Integer lineid) {
		this.lineid = lineid;
	}

	public Integer getLineBeginId2() {
		return lineBeginId2;
	}

	public void setLineBeginId2(Integer lineBeginId2) {
		this.lineBeginId2 = lineBeginId2;
	}

	public String getLineBeginName2() {
		return lineBeginName2;
	}

	public void setLineBeginName2(String lineBeginName2) {
		this.lineBeginName2 = lineBeginName2;
	}

	public Integer getLineEndId2() {
		return lineEndId2;
	}

	public void setLineEndId2(Integer lineEndId2) {
		this.lineEndId2 = lineEndId2;
	}

	public String getLineEndName2() {
		return lineEndName2;
	}

	public void setLineEndName2(String lineEndName2) {
		this.lineEndName2 = lineEndName2;
	}

	public Integer getMinprice() {
		return minprice;
	}

	public void setMinprice(Integer minprice) {
		this.minprice = minprice;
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

	public Integer getAvgprice() {
		return avgprice;
	}

	public void setAvgprice(Integer avgprice) {
		this.avgprice = avgprice;
	}

}
