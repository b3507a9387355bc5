/*
 * Holds the reward figures for one user: invitation count and reward, distance driven and its
 * reward, and how much of each converts to deduction vouchers. It is a plain holder with no logic,
 * and every number field starts at zero, so a fresh instance reports zeros rather than null.
 */
package com.dranozo.engine.data;

public class FuliBean {
	
	/**
	 * Stored as a primitive int, so the Integer getter boxes it and never returns null.
	 */
	private int invitationPeopleCount=0;//我邀请的人数
	
	private int rewardMoney=0;//邀请奖励金额
	
	private Double userDistance=0.0;//我行驶的距离
	
	private Double distanceRewardMoney=0.0;//行驶里程奖励
	private Double distanceExchange=0.0;//行驶千米可兑换的抵扣卷
	private Double distanceExchangedMoney=0.0;//可转换为抵扣卷的金额
	
	/**
	 * This field has no access modifier, so classes in com.dranozo.engine.data can read it
	 * directly as well as through the getter.
	 */
	Integer InvitationExchangedMoney=0;//邀请换算抵扣卷

	public Integer getInvitationPeopleCount() {
		return invitationPeopleCount;
	}

	public Double getDistanceExchange() {
		return distanceExchange;
	}

	public void setDistanceExchange(Double distanceExchange) {
		this.distanceExchange = distanceExchange;
	}

	public Double getDistanceExchangedMoney() {
		return distanceExchangedMoney;
	}

	public void setDistanceExchangedMoney(Double distanceExchangedMoney) {
		this.distanceExchangedMoney = distanceExchangedMoney;
	}

	public Integer getInvitationExchangedMoney() {
		return InvitationExchangedMoney;
	}

	public void setInvitationExchangedMoney(Integer invitationExchangedMoney) {
		InvitationExchangedMoney = invitationExchangedMoney;
	}

	public void setInvitationPeopleCount(int invitationPeopleCount) {
		this.invitationPeopleCount = invitationPeopleCount;
	}

	public void setRewardMoney(int rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	/**
	 * This Integer overload unboxes its argument, so passing null throws NullPointerException; an
	 * int argument picks the int overload instead.
	 */
	public void setInvitationPeopleCount(Integer invitationPeopleCount) {
		this.invitationPeopleCount = invitationPeopleCount;
	}

	public Integer getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(Integer rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	public Double getUserDistance() {
		return userDistance;
	}

	public void setUserDistance(Double userDistance) {
		this.userDistance = userDistance;
	}

	public Double getDistanceRewardMoney() {
		return distanceRewardMoney;
	}

	public void setDistanceRewardMoney(Double distanceRewardMoney) {
		this.distanceRewardMoney = distanceRewardMoney;
	}

}
