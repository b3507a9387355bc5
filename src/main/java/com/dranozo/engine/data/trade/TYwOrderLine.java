/*
 * Serializable cargo line of an order: goods name, pricing method code, weight in tonnes, volume
 * in cubic metres and piece count, each with a getter and setter.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * 订单货物
 */
public class TYwOrderLine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String foodName;// 货物名称
	private Integer priceType;// 计价方式
	private Double weight;// 重量(吨)
	private Double volume;// 体积(方)
	/**
	 * Boxed Integer, so it is null until set, and unboxing it then throws.
	 */
	private Integer num;// 数量

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public Integer getPriceType() {
		return priceType;
	}

	public void setPriceType(Integer priceType) {
		this.priceType = priceType;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
