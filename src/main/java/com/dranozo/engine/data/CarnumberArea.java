package com.dranozo.engine.data;

import java.io.Serializable;

public class CarnumberArea implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Integer id;

	/**
	 * 车牌号码
	 */
	private String car_number;

	/**
	 * 地区名称1 归属地名称
	 */
	private String area_name1;

	/**
	 * 地区代码1 归属地代码
	 */
	private Integer area_code1;

	/**
	 * 地区名称2
	 */
	private String area_name2;

	/**
	 * 地区代码2
	 */
	private Integer area_code2;

	/**
	 * id,get
	 * 
	 * @return Integer
	 */
	public Integer getId() {
		return this.id;
	}

	/**
	 * id,set
	 * 
	 * @param Integer
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * car_number,get
	 * 
	 * @return String
	 */
	public String getCar_number() {
		return this.car_number;
	}

	/**
	 * car_number,set
	 * 
	 * @param String
	 */
	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	/**
	 * area_name1 地区名称1 归属地名称,get
	 * 
	 * @return String
	 */
	public String getArea_name1() {
		return this.area_name1;
	}

	/**
	 * area_name1 地区名称1 归属地名称,set
	 * 
	 * @param String
	 */
	public void setArea_name1(String area_name1) {
		this.area_name1 = area_name1;
	}

	/**
	 * area_code1 地区代码1 归属地代码,get
	 * 
	 * @return Integer
	 */
	public Integer getArea_code1() {
		return this.area_code1;
	}

	/**
	 * area_code1 地区代码1 归属地代码,set
	 * 
	 * @param Integer
	 */
	public void setArea_code1(Integer area_code1) {
		this.area_code1 = area_code1;
	}

	/**
	 * area_name2 地区名称2,get
	 * 
	 * @return String
	 */
	public String getArea_name2() {
		return this.area_name2;
	}

	/**
	 * area_name2 地区名称2,set
	 * 
	 * @param String
	 */
	public void setArea_name2(String area_name2) {
		this.area_name2 = area_name2;
	}

	/**
	 * area_code2 地区代码2,get
	 * 
	 * @return Integer
	 */
	public Integer getArea_code2() {
		return this.area_code2;
	}

	/**
	 * area_code2 地区代码2,set
	 * 
	 * @param Integer
	 */
	public void setArea_code2(Integer area_code2) {
		this.area_code2 = area_code2;
	}

}
