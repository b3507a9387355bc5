/*
 * Carries one transport order: route, goods, consignee, pickup and delivery options, fees,
 * insurance and invoice data, status and cancel details, event times as text, and linked order
 * lines, plus page number, start, size, total and a begin and end time pair. Every accessor only
 * reads or writes its own field. Nothing computes totals, checks codes or keeps related fields in
 * step, so callers must set each value they rely on.
 */
package com.dranozo.engine.data.trade;

import com.dranozo.engine.data.common.Commons;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an order also writes the Commons object, the TSkInvoice, and the
 * list_order_line list with each of its elements when they are non-null, so each of those must be
 * Serializable or writing throws NotSerializableException.
 */
public class TYwOrder implements Serializable{
	
	/**
	 * Fixed at 1 so that adding fields keeps earlier serialized orders readable, with the new
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/** 转运宝交易订单id */
	private Long transId;
	
	/** 保险id */
	private String insuranceId;

	/** 交易流水号 */
	private String outTradeNo;			
	
	/** 订单的创建方账号 */
	private String accountId;		
	
	/** 车牌号码 */
	private String plateNumber;			// 车牌号码
	
	/** 开始位置 */
	private String transBegin;			// 开始位置
	
	/** 结束位置 */
	private String transEnd;			// 结束位置

	/** 装运时间 */
	private Integer shipmentTime;			// 发车时间
	
	/** 温馨提示 */
	private String tradeBody;			// 温馨提示
	
	/** 商品名称 */
	private String tradeSubject;			// 商品名称
	
	/** 收货人 */
	private String consignee;
	
	/** 收货人联系方式 */
	private String consigneeCon;
	
	/** 收货地址 */
	private String consigneeAdd;		

	/** 是否要求上门提货	 */
	private Integer pickupflag;		
		
	/** 是否要求送货上门	  */
	private Integer deliverflag;		
	
	/** 送货地址	 */
	private String deliveraddress;			
	
	/** 提货地址	 */
	private String pickupaddress;	
	
	/** 送货费		 */
	private Float delivermoney;	
	
	/** 提货费		  */
	private Float pickupmoney;	
	
	/** 订单金额		  */
	private Double money;	
	
	/** 运费合计（元）	 */
	private Float totalmoney;		
	
	/** 报价方式  1-每标	2-平均 */
	private Integer quotationmethod;		
	
	/** 线路类型	1-大车2-小车 */
	private Integer lineType;		
	
	/** 是否要求投保	 */
	private Integer insuranceFlag;		
	
	/** 支付状态 1-待支付 2-支付中（已提交） 3-支付成功 （交易成功） 4-失败*/
	private Integer tradeStatus;		
	
	/** 客户端ip	 */
	private String exterInvokeIp;		
	
		
	/** 备注1	 */
	private String note1;		//车牌
	
	/** 备注2	 */
	private String note2;		//车主角色1-车主端 2-货主端
		
	/** 备注3	 */
	private String note3;		//提交订单角色
	
	
	
	/**
	 * Boxed, so it reads null until set rather than 0; unboxing that null throws
	 * NullPointerException.
	 */
	private Integer saveContactFlag; //保存联系人信息
	
	/**
	 * The numeric reason and the text in cancelreasonstr are set separately; neither setter fills
	 * in the other, and 0 is the default code.
	 */
	private int cancelreason;//订单取消原因代码
	
	private String cancelreasonstr;//订单取消原因
	
	private int tradeUse;		// 交易用途
	
	/**
	 * Separate from transId; both are boxed Long values that stay null until set, and neither is
	 * assigned from the other here.
	 */
	private Long id ;	// 主键id

	private Integer useAccounts;
	
	private TSkInvoice tSkInvoice;
	
	/**
	 * Text form of the order lines, held apart from list_order_line; no code here builds one from
	 * the other.
	 */
	private String order_lines;
	
	
	//填补车和货的信息
	private Commons commons;
	
	
	//货状态
	private int confirmtype;
	//填补车的订单信息
	private List< TYwOrderLine > list_order_line;
	
	//新老用户标识
	private int tempaccount;
	
	
	
	//订单总数
	private int totaloccupied;

	//订单时间开始
	private String begin_time;
	//订单时间结束
	private String end_time;
	
	//页码
	private int pageNum = 1;
	//数据开始
	private int startLimit = 0;
	//每页的数据
	private int pageSize = 20;
	//总数
	private int totalCount = 0;
	//付款时间
	private String paymenttime;
	
	//下单时间
	private String orderstime; 
	
	//交付时间
	private String arrivaltime;
	
	//收货时间
	private String receipttime;
	
	//订单取消时间
	private String canceltime;
	
	//交易取消时间
	private String cancelordertime;
	
	//交易拒绝时间
	private String rejecttime;
	
	//发票信息
	private String invoiceinfo;
	
	//发票金额
	private float invoicemoney = 0f;
	
	private String invoiceid;
	//保险费用
	private float insurancemoney = 0f;
	
	/**
	 * Primitive int, so it reads 0 until set; invoiceid and invoiceinfo are stored independently
	 * of it.
	 */
	private int invoiceflag;
	/**
     * 是否匿名  0-不匿名 1-匿名
     */
	private int anonymous;
	
	//关联发票信息
	private String account_name;
	
	/**
	 * Extra free-text notes, each null until set and read or written only through its own accessor
	 * pair.
	 */
	private String note4;
	
	private String note5;
	private String note6;
	private String note7;
	private String note10;
	
	
	public String getNote4() {
		return note4;
	}

	public void setNote4(String note4) {
		this.note4 = note4;
	}

	public String getNote5() {
		return note5;
	}

	public void setNote5(String note5) {
		this.note5 = note5;
	}

	public String getNote6() {
		return note6;
	}

	public void setNote6(String note6) {
		this.note6 = note6;
	}

	public String getNote7() {
		return note7;
	}

	public void setNote7(String note7) {
		this.note7 = note7;
	}

	
	
	
	
	public String getNote10() {
		return note10;
	}

	public void setNote10(String note10) {
		this.note10 = note10;
	}


	/**
	 * Stores any int; the 0 and 1 meanings on the field are not checked, so other values pass
	 * through unchanged.
	 */
	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}


	public String getAccount_name() {
		return account_name;
	}


	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}


	public String getInvoiceinfo() {
		return invoiceinfo;
	}

	public void setInvoiceinfo(String invoiceinfo) {
		this.invoiceinfo = invoiceinfo;
	}

	public String getInvoiceid() {
		return invoiceid;
	}

	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}

	public int getInvoiceflag() {
		return invoiceflag;
	}

	public void setInvoiceflag(int invoiceflag) {
		this.invoiceflag = invoiceflag;
	}

	/**
	 * invoicemoney and insurancemoney are primitive floats starting at 0f, so unlike the boxed
	 * delivermoney and pickupmoney they never read null, and an unset amount looks the same as
	 * zero.
	 */
	public float getInvoicemoney() {
		return invoicemoney;
	}

	public void setInvoicemoney(float invoicemoney) {
		this.invoicemoney = invoicemoney;
	}

	public float getInsurancemoney() {
		return insurancemoney;
	}

	public void setInsurancemoney(float insurancemoney) {
		this.insurancemoney = insurancemoney;
	}

	/**
	 * tempaccount, totaloccupied and confirmtype are primitive ints that read 0 until set, so 0
	 * cannot be told apart from unset.
	 */
	public int getTempaccount() {
		return tempaccount;
	}

	public void setTempaccount(int tempaccount) {
		this.tempaccount = tempaccount;
	}

	/**
	 * paymenttime and the other event times below are plain strings with no parsing or format
	 * check, so their format and order depend on what callers store.
	 */
	public String getPaymenttime() {
		return paymenttime;
	}

	public void setPaymenttime(String paymenttime) {
		this.paymenttime = paymenttime;
	}

	public String getOrderstime() {
		return orderstime;
	}

	public void setOrderstime(String orderstime) {
		this.orderstime = orderstime;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

	public String getReceipttime() {
		return receipttime;
	}

	public void setReceipttime(String receipttime) {
		this.receipttime = receipttime;
	}

	public String getCanceltime() {
		return canceltime;
	}

	public void setCanceltime(String canceltime) {
		this.canceltime = canceltime;
	}

	public String getCancelordertime() {
		return cancelordertime;
	}

	public void setCancelordertime(String cancelordertime) {
		this.cancelordertime = cancelordertime;
	}

	public String getRejecttime() {
		return rejecttime;
	}

	public void setRejecttime(String rejecttime) {
		this.rejecttime = rejecttime;
	}

	/**
	 * Paging starts at page 1, 20 per page, start 0 and total 0, but the setters never recompute
	 * each other: if startLimit is used as a row offset, page 3 at 20 per page needs
	 * setStartLimit(40) called separately.
	 */
	public int getPageNum() {
		return pageNum;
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

	/**
	 * totalCount is independent of list_order_line and is not derived from any list size here.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotaloccupied() {
		return totaloccupied;
	}

	public void setTotaloccupied(int totaloccupied) {
		this.totaloccupied = totaloccupied;
	}

	/**
	 * begin_time and end_time are free strings; nothing checks that the begin comes before the end
	 * or that either one is set.
	 */
	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getConfirmtype() {
		return confirmtype;
	}

	public void setConfirmtype(int confirmtype) {
		this.confirmtype = confirmtype;
	}

	/**
	 * Returns the same list that was given to the setter, not a copy, so adding to or clearing the
	 * result changes this order; it is null until set.
	 */
	public List<TYwOrderLine> getList_order_line() {
		return list_order_line;
	}

	public void setList_order_line(List<TYwOrderLine> list_order_line) {
		this.list_order_line = list_order_line;
	}

	/**
	 * Also kept by reference, so the Commons object is shared with whoever passed it in.
	 */
	public Commons getCommons() {
		return commons;
	}

	public void setCommons(Commons commons) {
		this.commons = commons;
	}

	/**
	 * With a lowercase t after get and set, JavaBeans introspection names this property
	 * tSkInvoice, matching the field; accessors named getTSkInvoice would instead define the
	 * property TSkInvoice.
	 */
	public TSkInvoice gettSkInvoice() {
		return tSkInvoice;
	}

	public void settSkInvoice(TSkInvoice tSkInvoice) {
		this.tSkInvoice = tSkInvoice;
	}

	public String getOrder_lines() {
		return order_lines;
	}

	public void setOrder_lines(String order_lines) {
		this.order_lines = order_lines;
	}

	public Integer getUseAccounts() {
		return useAccounts;
	}

	public void setUseAccounts(Integer useAccounts) {
		this.useAccounts = useAccounts;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(String insuranceId) {
		this.insuranceId = insuranceId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public Long getTransId() {
		return transId;
	}

	public void setTransId(Long transId) {
		this.transId = transId;
	}

	public String getTransBegin() {
		return transBegin;
	}

	public void setTransBegin(String transBegin) {
		this.transBegin = transBegin;
	}

	public String getTransEnd() {
		return transEnd;
	}

	public void setTransEnd(String transEnd) {
		this.transEnd = transEnd;
	}

	/**
	 * shipmentTime is an Integer, unlike the string time fields, and the class fixes no unit for
	 * it.
	 */
	public Integer getShipmentTime() {
		return shipmentTime;
	}

	public void setShipmentTime(Integer shipmentTime) {
		this.shipmentTime = shipmentTime;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsigneeCon() {
		return consigneeCon;
	}

	public void setConsigneeCon(String consigneeCon) {
		this.consigneeCon = consigneeCon;
	}

	public String getConsigneeAdd() {
		return consigneeAdd;
	}

	public void setConsigneeAdd(String consigneeAdd) {
		this.consigneeAdd = consigneeAdd;
	}

	/**
	 * pickupflag and deliverflag are set apart from pickupaddress and deliveraddress; nothing
	 * requires an address when a flag is set, or the reverse.
	 */
	public Integer getPickupflag() {
		return pickupflag;
	}

	public void setPickupflag(Integer pickupflag) {
		this.pickupflag = pickupflag;
	}

	public Integer getDeliverflag() {
		return deliverflag;
	}

	public void setDeliverflag(Integer deliverflag) {
		this.deliverflag = deliverflag;
	}

	public String getDeliveraddress() {
		return deliveraddress;
	}

	public void setDeliveraddress(String deliveraddress) {
		this.deliveraddress = deliveraddress;
	}

	public String getPickupaddress() {
		return pickupaddress;
	}

	public void setPickupaddress(String pickupaddress) {
		this.pickupaddress = pickupaddress;
	}

	public Float getDelivermoney() {
		return delivermoney;
	}

	public void setDelivermoney(Float delivermoney) {
		this.delivermoney = delivermoney;
	}

	public Float getPickupmoney() {
		return pickupmoney;
	}

	public void setPickupmoney(Float pickupmoney) {
		this.pickupmoney = pickupmoney;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	/**
	 * totalmoney is a Float stored as given while money is a Double; neither is summed from
	 * delivermoney, pickupmoney or the other fees here.
	 */
	public Float getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(Float totalmoney) {
		this.totalmoney = totalmoney;
	}

	/**
	 * quotationmethod and lineType accept any Integer; the 1 and 2 codes on the fields are not
	 * checked.
	 */
	public Integer getQuotationmethod() {
		return quotationmethod;
	}

	public void setQuotationmethod(Integer quotationmethod) {
		this.quotationmethod = quotationmethod;
	}

	public Integer getLineType() {
		return lineType;
	}

	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}

	public Integer getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(Integer insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

	public String getTradeSubject() {
		return tradeSubject;
	}

	public void setTradeSubject(String tradeSubject) {
		this.tradeSubject = tradeSubject;
	}

	public String getTradeBody() {
		return tradeBody;
	}

	public void setTradeBody(String tradeBody) {
		this.tradeBody = tradeBody;
	}

	public String getExterInvokeIp() {
		return exterInvokeIp;
	}

	public void setExterInvokeIp(String exterInvokeIp) {
		this.exterInvokeIp = exterInvokeIp;
	}

	/**
	 * Any Integer is accepted and no order is enforced, so a status of 3 can be set back to 1; the
	 * meanings of 1 to 4 exist only in the field comment.
	 */
	public Integer getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(Integer tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public String getNote2() {
		return note2;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public String getNote3() {
		return note3;
	}

	public void setNote3(String note3) {
		this.note3 = note3;
	}

	public Integer getSaveContactFlag() {
		return saveContactFlag;
	}

	public void setSaveContactFlag(Integer saveContactFlag) {
		this.saveContactFlag = saveContactFlag;
	}

	public int getCancelreason() {
		return cancelreason;
	}

	public void setCancelreason(int cancelreason) {
		this.cancelreason = cancelreason;
	}

	public String getCancelreasonstr() {
		return cancelreasonstr;
	}

	public void setCancelreasonstr(String cancelreasonstr) {
		this.cancelreasonstr = cancelreasonstr;
	}
	

	public int getTradeUse() {
		return tradeUse;
	}

	public void setTradeUse(int tradeUse) {
		this.tradeUse = tradeUse;
	}

	/**
	 * crtDateStr is the only creation-time field on an order and is a string; declaring it below
	 * these accessors has no effect on behaviour.
	 */
	public String getCrtDateStr() {
		return crtDateStr;
	}

	public void setCrtDateStr(String crtDateStr) {
		this.crtDateStr = crtDateStr;
	}

	private String crtDateStr;

	
}
