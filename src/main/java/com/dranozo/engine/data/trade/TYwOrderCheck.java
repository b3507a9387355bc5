package com.dranozo.engine.data.trade;

import java.io.Serializable;

public class TYwOrderCheck implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	/** 
	* @Fields insurancemoney : TODO(保险费) 
	*/ 
	private double insurancemoney;
	/** 
	* @Fields invoiceflag : TODO(发票标志） 
	*/ 
	private Integer invoiceflag;
	/** 
	* @Fields note6 : TODO(保险备注) 
	*/ 
	private String note6;
	/** 
	* @Fields carUnitName : TODO(承运公司) 
	*/ 
	private String carUnitName;
	/** 
	* @Fields carAddress : TODO(承运地址) 
	*/ 
	private String carAddress;
	/** 
	* @Fields outTradeNo : TODO(订单号) 
	*/ 
	private String outTradeNo;
	/** 
	* @Fields consignee : TODO(托运人) 
	*/ 
	private String consignee;
	/** 
	* @Fields consigneeAdd : TODO(托运地址) 
	*/ 
	private String consigneeAdd;
	/** 
	* @Fields consigneeCon : TODO(托运联系电话) 
	*/ 
	private String consigneeCon;
	/** 
	* @Fields totalmoney : TODO(金额总计) 
	*/ 
	private double totalmoney;
	/** 
	* @Fields pickupmoney : TODO(上门提货费) 
	*/ 
	private double pickupmoney;
	/** 
	* @Fields money : TODO(送达费) 
	*/ 
	private double money;
	/** 
	* @Fields spAddress : TODO(货物货源地) 
	*/ 
	private String spAddress;

	/** 
	* @Fields spUserName : TODO(货物承运人姓名) 
	*/ 
	private String spUserName;
	/** 
	* @Fields spUnitName : TODO(货物货源方单位名称) 
	*/ 
	private String spUnitName;
	/** 
	* @Fields spConTel : TODO(货物货源方联系电话) 
	*/ 
	private String spConTel;
	/** 
	* @Fields carUserName : TODO(承运人姓名) 
	*/ 
	private String carUserName;
	/** 
	* @Fields carContel : TODO(承运人联系电话) 
	*/ 
	private String carContel;
	/** 
	* @Fields transEnd : TODO(送达地址) 
	*/ 
	private String transEnd;
	/** 
	* @Fields transBegin : TODO(收货地址) 
	*/ 
	private String transBegin;
	/** 
	* @Fields priceVolume : TODO(体积单价) 
	*/ 
	private double priceVolume;
	/** 
	* @Fields priceType : TODO(计算类型) 
	*/ 
	private int priceType;
	/** 
	* @Fields priceTon : TODO(吨数单价) 
	*/ 
	private double priceTon;
	/** 
	* @Fields insuranceFlag : TODO(保险标志位) 
	*/ 
	private int insuranceFlag;
	/** 
	* @Fields invoicemoney : TODO(发票金额) 
	*/ 
	private double invoicemoney;
	/** 
	* @Fields delivermoney : TODO(派发费) 
	*/ 
	private double delivermoney;
	/** 
	* @Fields plateNum : TODO(车牌) 
	*/ 
	private String plateNum;
	/** 
	* @Fields pickupflag : TODO(上门提货标志) 
	*/ 
	private Integer pickupflag;
	/** 
	* @Fields deliverflag : TODO(送达标志) 
	*/ 
	private Integer deliverflag;
	/** 
	* @Fields crt_date : TODO(时间) 
	*/ 
	private String crt_date;
	
	/** 
	* @Fields paymenttime : TODO(支付时间) 
	*/ 
	private String paymenttime;
	/**
	 * 获取
	 * @return insurancemoney
	 */
	
	public double getInsurancemoney() {
		return insurancemoney;
	}
	/** 
	* @param insurancemoney    
	*/ 
	
	public void setInsurancemoney(double insurancemoney) {
		this.insurancemoney = insurancemoney;
	}
	public Integer getInvoiceflag() {
		return invoiceflag;
	}
	/** 
	* @param invoiceflag    
	*/ 
	
	public void setInvoiceflag(Integer invoiceflag) {
		this.invoiceflag = invoiceflag;
	}
	/**
	 * 获取
	 * @return note6
	 */
	
	public String getNote6() {
		return note6;
	}
	/** 
	* @param note6    
	*/ 
	
	public void setNote6(String note6) {
		this.note6 = note6;
	}
	/**
	 * 获取
	 * @return carUnitName
	 */
	
	public String getCarUnitName() {
		return carUnitName;
	}
	/** 
	* @param carUnitName    
	*/ 
	
	public void setCarUnitName(String carUnitName) {
		this.carUnitName = carUnitName;
	}
	/**
	 * 获取
	 * @return carAddress
	 */
	
	public String getCarAddress() {
		return carAddress;
	}
	/** 
	* @param carAddress    
	*/ 
	
	public void setCarAddress(String carAddress) {
		this.carAddress = carAddress;
	}
	/** 
	* @return outTradeNo
	*/ 
	public String getOutTradeNo() {
		return outTradeNo;
	}
	/** 
	* @param outTradeNo to set
	*/ 
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	/** 
	* @return consignee
	*/ 
	public String getConsignee() {
		return consignee;
	}
	/** 
	* @param consignee to set
	*/ 
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	/** 
	* @return consigneeAdd
	*/ 
	public String getConsigneeAdd() {
		return consigneeAdd;
	}
	/** 
	* @param consigneeAdd to set
	*/ 
	public void setConsigneeAdd(String consigneeAdd) {
		this.consigneeAdd = consigneeAdd;
	}
	/** 
	* @return consigneeCon
	*/ 
	public String getConsigneeCon() {
		return consigneeCon;
	}
	/** 
	* @param consigneeCon to set
	*/ 
	public void setConsigneeCon(String consigneeCon) {
		this.consigneeCon = consigneeCon;
	}
	/** 
	* @return totalmoney
	*/ 
	public double getTotalmoney() {
		return totalmoney;
	}
	/** 
	* @param totalmoney to set
	*/ 
	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}
	/** 
	* @return pickupmoney
	*/ 
	public double getPickupmoney() {
		return pickupmoney;
	}
	/** 
	* @param pickupmoney to set
	*/ 
	public void setPickupmoney(double pickupmoney) {
		this.pickupmoney = pickupmoney;
	}
	/** 
	* @return money
	*/ 
	public double getMoney() {
		return money;
	}
	/** 
	* @param money to set
	*/ 
	public void setMoney(double money) {
		this.money = money;
	}
	/** 
	* @return spAddress
	*/ 
	public String getSpAddress() {
		return spAddress;
	}
	/** 
	* @param spAddress to set
	*/ 
	public void setSpAddress(String spAddress) {
		this.spAddress = spAddress;
	}
	/** 
	* @return spUserName
	*/ 
	public String getSpUserName() {
		return spUserName;
	}
	/** 
	* @param spUserName to set
	*/ 
	public void setSpUserName(String spUserName) {
		this.spUserName = spUserName;
	}
	/** 
	* @return spUnitName
	*/ 
	public String getSpUnitName() {
		return spUnitName;
	}
	/** 
	* @param spUnitName to set
	*/ 
	public void setSpUnitName(String spUnitName) {
		this.spUnitName = spUnitName;
	}
	/** 
	* @return spConTel
	*/ 
	public String getSpConTel() {
		return spConTel;
	}
	/** 
	* @param spConTel to set
	*/ 
	public void setSpConTel(String spConTel) {
		this.spConTel = spConTel;
	}
	/** 
	* @return carUserName
	*/ 
	public String getCarUserName() {
		return carUserName;
	}
	/** 
	* @param carUserName to set
	*/ 
	public void setCarUserName(String carUserName) {
		this.carUserName = carUserName;
	}
	/** 
	* @return carContel
	*/ 
	public String getCarContel() {
		return carContel;
	}
	/** 
	* @param carContel to set
	*/ 
	public void setCarContel(String carContel) {
		this.carContel = carContel;
	}
	/** 
	* @return transEnd
	*/ 
	public String getTransEnd() {
		return transEnd;
	}
	/** 
	* @param transEnd to set
	*/ 
	public void setTransEnd(String transEnd) {
		this.transEnd = transEnd;
	}
	/** 
	* @param priceVolume    
	*/ 
	
	public void setPriceVolume(int priceVolume) {
		this.priceVolume = priceVolume;
	}
	/** 
	* @return priceType
	*/ 
	public int getPriceType() {
		return priceType;
	}
	/** 
	* @param priceType to set
	*/ 
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	/** 
	* @return priceTon
	*/ 
	public double getPriceTon() {
		return priceTon;
	}
	/** 
	* @param priceTon to set
	*/ 
	public void setPriceTon(double priceTon) {
		this.priceTon = priceTon;
	}
	/** 
	* @return priceVolume
	*/ 
	public double getPriceVolume() {
		return priceVolume;
	}
	/** 
	* @param priceVolume to set
	*/ 
	public void setPriceVolume(double priceVolume) {
		this.priceVolume = priceVolume;
	}
	/** 
	* @return insuranceFlag
	*/ 
	public int getInsuranceFlag() {
		return insuranceFlag;
	}
	/** 
	* @param insuranceFlag to set
	*/ 
	public void setInsuranceFlag(int insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}
	/** 
	* @return invoicemoney
	*/ 
	public double getInvoicemoney() {
		return invoicemoney;
	}
	/** 
	* @param invoicemoney to set
	*/ 
	public void setInvoicemoney(double invoicemoney) {
		this.invoicemoney = invoicemoney;
	}
	/** 
	* @return delivermoney
	*/ 
	public double getDelivermoney() {
		return delivermoney;
	}
	/** 
	* @param delivermoney to set
	*/ 
	public void setDelivermoney(double delivermoney) {
		this.delivermoney = delivermoney;
	}
	/** 
	* @return plateNum
	*/ 
	public String getPlateNum() {
		return plateNum;
	}
	/** 
	* @param plateNum to set
	*/ 
	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}
	/** 
	* @return pickupflag
	*/ 
	public Integer getPickupflag() {
		return pickupflag;
	}
	/** 
	* @param pickupflag to set
	*/ 
	public void setPickupflag(Integer pickupflag) {
		this.pickupflag = pickupflag;
	}
	/** 
	* @return deliverflag
	*/ 
	public Integer getDeliverflag() {
		return deliverflag;
	}
	/** 
	* @param deliverflag to set
	*/ 
	public void setDeliverflag(Integer deliverflag) {
		this.deliverflag = deliverflag;
	}
	/** 
	* @return crt_date
	*/ 
	public String getCrt_date() {
		return crt_date;
	}
	/** 
	* @param crt_date to set
	*/ 
	public void setCrt_date(String crt_date) {
		this.crt_date = crt_date;
	}
	/** 
	* @return paymenttime
	*/ 
	public String getPaymenttime() {
		return paymenttime;
	}
	/** 
	* @param paymenttime to set
	*/ 
	public void setPaymenttime(String paymenttime) {
		this.paymenttime = paymenttime;
	}
	public String getTransBegin() {
		return transBegin;
	}
	public void setTransBegin(String transBegin) {
		this.transBegin = transBegin;
	}
	
}
