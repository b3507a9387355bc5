/*
 * Carries a trimmed set of user profile data: region names and address, licence image path, review
 * flag, avatar, and running totals for distance, deductions used and rewards. It is Serializable
 * and only stores what it is given. The three double totals default to 0.0, while the Integer and
 * String fields stay null until set.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

/**
*@Description: 用户信息
*/
public class StreamlineUserinfo implements Serializable
{

	private String city_name;//市名称
	private String district_name;//区县名称
	private String province_name;//省名称
	private String address;//具体地址
	private String drivingLicensePath;//驾驶证图片
	/**
	 * This is a boxed Integer, so callers must handle null before comparing or unboxing it.
	 */
	private Integer isChecked;//是否审核
	private String head_pic;//头像
	/**
	 * This is a primitive double, so it cannot hold null and reads 0.0 when never set, unlike
	 * FuliBean, whose Double setters accept null.
	 */
	private double usedmoney;//已抵扣
	private double userDistance;//行驶总里程

	public double getUsedmoney() {
		return usedmoney;
	}
	public void setUsedmoney(double usedmoney) {
		this.usedmoney = usedmoney;
	}
	public double getUserDistance() {
		return userDistance;
	}
	public void setUserDistance(double userDistance) {
		this.userDistance = userDistance;
	}
	private double distanceRewardMoney;//行驶里程奖励

	public double getDistanceRewardMoney() {
		return distanceRewardMoney;
	}
	public void setDistanceRewardMoney(double distanceRewardMoney) {
		this.distanceRewardMoney = distanceRewardMoney;
	}
	/**
	 * It is declared among the methods, but field order in Java has no effect on behaviour. It is
	 * an Integer, so it may be null where the FuliBean field of the same name is a non-null int.
	 */
	private Integer rewardMoney;//邀请奖励金额
	public Integer getRewardMoney() {
		return rewardMoney;
	}
	public void setRewardMoney(Integer rewardMoney) {
		this.rewardMoney = rewardMoney;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public Integer getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Integer isChecked) {
		this.isChecked = isChecked;
	}
	public String getDrivingLicensePath() {
		return drivingLicensePath;
	}
	public void setDrivingLicensePath(String drivingLicensePath) {
		this.drivingLicensePath = drivingLicensePath;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getDistrict_name() {
		return district_name;
	}
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	
}
