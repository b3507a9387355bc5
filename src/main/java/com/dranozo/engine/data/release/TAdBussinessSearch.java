/*
 * Holds one transport line listing: route endpoints at three levels with their names, prices,
 * times, vehicle data, payment and status codes, and pickup and delivery charges. It is a mutable
 * Serializable bean with a getter and setter for each field. Every instance field is a boxed type
 * or a String, so each reads null until it is set. No setter validates, converts or links values:
 * ids and display names, the three price modes and the several status codes are all stored exactly
 * as given. Times and dates are plain text, so parsing and format are left to the caller, and no
 * equals, hashCode or toString is declared.
 */
package com.dranozo.engine.data.release;

import java.io.Serializable;

public class TAdBussinessSearch implements Serializable{

	/**
	 * Fixed at 1, so Java serialization treats objects written before and after a field is added
	 * or removed as the same class version, and a field absent from an older stream comes back
	 * null.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Row key only; because equals and hashCode are not overridden, two beans carrying the same id
     * are still different entries in sets and maps.
     */
    private Long id;
    /**
     * account_id1, account_id2, account_name and plate_number are held independently, and setting
     * an account id does not fill the name or plate, so callers that display them must set each
     * one.
     */
    private Long account_id1;//用来关联车辆的帐号.
    private Long account_id2;//用来关联业务员的帐号.
    private String account_name;//用来显示业务员的用户名
    private String plate_number; //用来显示车辆的车牌号
    /**
     * Each begin and end level is a separate nullable Integer, and nothing here checks that a
     * county id lies inside the stated city or province.
     */
    private Integer line_begin_id1;//关联到省
    private Integer line_begin_id2;//关联到市
    private Integer line_begin_id3;//关联到县
    private Integer line_end_id1;//关联到省
    private Integer line_end_id2;//关联到市
    private Integer line_end_id3;//关联到县
    /**
     * Names are not looked up from the id fields, so changing line_begin_id1 leaves
     * line_begin_name1 as it was until that is set too.
     */
    private String line_begin_name1;//省
    private String line_begin_name2;//市
    private String line_begin_name3;//县
    /**
     * End names are numbered 4 to 6 while the matching ids are numbered 1 to 3; by the level
     * comments, line_end_name4 goes with line_end_id1, name5 with id2 and name6 with id3.
     */
    private String line_end_name4;//省
    private String line_end_name5;//市
    private String line_end_name6;//县
    /**
     * The three prices are whole-number Integers with no unit conversion, and no rule here stops
     * more than one of them from being set at once.
     */
    private Integer price_ton;//按吨运费
    private Integer price_square;//按方运费
    private Integer price_vehicle;//运费（吨，方都不选,按整车计算）
    /**
     * Stored as text with no parsing, so ordering or comparing loading_time against unloading_time
     * requires knowing the stored format; the same holds for crt_date, payment_time, invalid_time
     * and crt_date2.
     */
    private String loading_time;//出发时间
    /**
     * The code is only stored; this class never clears or changes it as time passes, and it
     * accepts any Integer, including values outside 1 to 6.
     */
    private Integer shipment;//时效1为及时2为准：第二天到，3为隔天，4为三天,5为四天,6为五天[时间到了把时效去掉]
    private String unloading_time;//到达时间
    /**
     * line_status, line_type and status are separate codes that no setter checks against one
     * another, so a record can carry any combination of them.
     */
    private Integer line_status;//状态(1:有效,2:无效...  ...)
    private String out_trade_no;//商户订单号
    private String crt_date;//创建日期
    private String not_reason;//不上架原因
    private Integer line_type;//类型1为正式发布2为测试[达到条数就不让测试]
    private Integer status;//广告商家状态(正常为1,2为到期,3为评论驳回,4为测试发布)
    private Long oper_user;//操作用户
    private Long charge_id;//图片id
    /**
     * charge_id and charge_status are independent, so storing an id does not change the status
     * code.
     */
    private Integer charge_status;//上传凭证状态
    private String ad_url;
    private String payment_time;//支付时间
    private String invalid_time;//失效时间
    /**
     * note1 to note6 have no meaning assigned in this class and are stored as given.
     */
    private String note1;
    private String note2;
    private String note3;
    private String note4;
    private String note5;
    private String note6;
    /**
     * Kept apart from crt_date, so updating one leaves the other unchanged.
     */
    private String crt_date2;//用来修改时间
    /**
     * This is a boxed Float, so an unset surplus reads null rather than 0. TSkTransportLineRelease
     * keeps the same values as a primitive float, so copying a null from here into its setter
     * throws a NullPointerException on unboxing.
     */
    private Float loadtonsurplus; //实时吨位
    private Float loadsquaresurplus;//实时立方
    /**
     * taxrate is an Integer here but a float in TSkTransportLineRelease, so a rate of 6.5 there
     * cannot be held here without being rounded or truncated to 6 or 7.
     */
    private Integer invoice;//是否开发票
    private Integer taxrate;//发票税金
    
    //车辆类型:1平板2高栏3低栏
    private Integer 	car_type;//车辆类型
    /**
     * Codes and names are separate fields: setting car_type does not update car_type_name, and the
     * same holds for car_lenght and car_lenght_name.
     */
    private String 	car_type_name;//车辆类型名称
    
    //长度:0无单位1米2.5 2 65 3 95 4 115 5 135 6 7
	private Integer car_lenght;//车长
	private String 	car_lenght_name;//车长名称
	/**
	 * These capacities are whole-number Integers while the surplus fields above are Float, so a
	 * surplus of 12.5 can be stored but a capacity of 12.5 cannot.
	 */
	private Integer car_load_square; //装载体积
	private Integer car_load_ton; //装载吨位
	
	private Integer realyes;//有货无货状态
	/**
	 * is_del2 and the later is_del are two distinct flags with their own accessors, and setting
	 * one leaves the other untouched.
	 */
	private Integer is_del2;//对象状态
	
	//提货数据
    private Integer pickupflag;//是否需要提货(0,不需要1需要,默认为0)
    /**
     * Fees are Integer here, whereas TSkTransportLineRelease holds them as Double, so moving 35.5
     * from there to here drops the fraction. Flag and fee are independent, so a fee can be stored
     * while its flag is 0.
     */
    private Integer pickupmoney;//提货费
    private String  pickupaddress;//提货的地址
    //送货数据
    private Integer deliverflag;//是否需要送货(0,不需要1需要,默认为0)
    private Integer delivermoney;//送货费
    private String  deliveraddress;//送货的地址
    //是否删除对象
    private Integer is_del;

	/**
	 * The accessors below only read or write their field, with no validation, trimming or
	 * conversion, and null passes through unchanged.
	 */
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public Integer getLine_begin_id1() {
		return line_begin_id1;
	}
	public void setLine_begin_id1(Integer line_begin_id1) {
		this.line_begin_id1 = line_begin_id1;
	}
	public Integer getLine_begin_id2() {
		return line_begin_id2;
	}
	public void setLine_begin_id2(Integer line_begin_id2) {
		this.line_begin_id2 = line_begin_id2;
	}
	public Integer getLine_begin_id3() {
		return line_begin_id3;
	}
	public void setLine_begin_id3(Integer line_begin_id3) {
		this.line_begin_id3 = line_begin_id3;
	}
	public Integer getLine_end_id1() {
		return line_end_id1;
	}
	public void setLine_end_id1(Integer line_end_id1) {
		this.line_end_id1 = line_end_id1;
	}
	public Integer getLine_end_id2() {
		return line_end_id2;
	}
	public void setLine_end_id2(Integer line_end_id2) {
		this.line_end_id2 = line_end_id2;
	}
	public Integer getLine_end_id3() {
		return line_end_id3;
	}
	public void setLine_end_id3(Integer line_end_id3) {
		this.line_end_id3 = line_end_id3;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Long getAccount_id1() {
		return account_id1;
	}
	public void setAccount_id1(Long account_id1) {
		this.account_id1 = account_id1;
	}
	public Long getCharge_id() {
		return charge_id;
	}
	public void setCharge_id(Long charge_id) {
		this.charge_id = charge_id;
	}
	public Integer getCharge_status() {
		return charge_status;
	}
	public void setCharge_status(Integer charge_status) {
		this.charge_status = charge_status;
	}
	public String getAd_url() {
		return ad_url;
	}
	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}
	public String getPayment_time() {
		return payment_time;
	}
	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}
	public String getInvalid_time() {
		return invalid_time;
	}
	public void setInvalid_time(String invalid_time) {
		this.invalid_time = invalid_time;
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
	public String getCrt_date() {
		return crt_date;
	}
	public void setCrt_date(String crt_date) {
		this.crt_date = crt_date;
	}
	public Integer getIs_del() {
		return is_del;
	}
	public void setIs_del(Integer is_del) {
		this.is_del = is_del;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getAccount_id2() {
		return account_id2;
	}
	public void setAccount_id2(Long account_id2) {
		this.account_id2 = account_id2;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getPlate_number() {
		return plate_number;
	}
	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}
	public String getLine_begin_name1() {
		return line_begin_name1;
	}
	public void setLine_begin_name1(String line_begin_name1) {
		this.line_begin_name1 = line_begin_name1;
	}
	public String getLine_begin_name2() {
		return line_begin_name2;
	}
	public void setLine_begin_name2(String line_begin_name2) {
		this.line_begin_name2 = line_begin_name2;
	}
	public String getLine_begin_name3() {
		return line_begin_name3;
	}
	public void setLine_begin_name3(String line_begin_name3) {
		this.line_begin_name3 = line_begin_name3;
	}
	public String getLine_end_name4() {
		return line_end_name4;
	}
	public void setLine_end_name4(String line_end_name4) {
		this.line_end_name4 = line_end_name4;
	}
	public String getLine_end_name5() {
		return line_end_name5;
	}
	public void setLine_end_name5(String line_end_name5) {
		this.line_end_name5 = line_end_name5;
	}
	public String getLine_end_name6() {
		return line_end_name6;
	}
	public void setLine_end_name6(String line_end_name6) {
		this.line_end_name6 = line_end_name6;
	}
	public Integer getPrice_ton() {
		return price_ton;
	}
	public void setPrice_ton(Integer price_ton) {
		this.price_ton = price_ton;
	}
	public Integer getPrice_square() {
		return price_square;
	}
	public void setPrice_square(Integer price_square) {
		this.price_square = price_square;
	}
	public Integer getPrice_vehicle() {
		return price_vehicle;
	}
	public void setPrice_vehicle(Integer price_vehicle) {
		this.price_vehicle = price_vehicle;
	}
	public String getLoading_time() {
		return loading_time;
	}
	public void setLoading_time(String loading_time) {
		this.loading_time = loading_time;
	}
	public Integer getShipment() {
		return shipment;
	}
	public void setShipment(Integer shipment) {
		this.shipment = shipment;
	}
	public String getUnloading_time() {
		return unloading_time;
	}
	public void setUnloading_time(String unloading_time) {
		this.unloading_time = unloading_time;
	}
	public Integer getLine_status() {
		return line_status;
	}
	public void setLine_status(Integer line_status) {
		this.line_status = line_status;
	}
	public Integer getLine_type() {
		return line_type;
	}
	public void setLine_type(Integer line_type) {
		this.line_type = line_type;
	}
	public String getNot_reason() {
		return not_reason;
	}
	public void setNot_reason(String not_reason) {
		this.not_reason = not_reason;
	}
	public Long getOper_user() {
		return oper_user;
	}
	public void setOper_user(Long oper_user) {
		this.oper_user = oper_user;
	}
	public Integer getPickupflag() {
		return pickupflag;
	}
	public void setPickupflag(Integer pickupflag) {
		this.pickupflag = pickupflag;
	}
	public Integer getPickupmoney() {
		return pickupmoney;
	}
	public void setPickupmoney(Integer pickupmoney) {
		this.pickupmoney = pickupmoney;
	}
	public String getPickupaddress() {
		return pickupaddress;
	}
	public void setPickupaddress(String pickupaddress) {
		this.pickupaddress = pickupaddress;
	}
	public Integer getDeliverflag() {
		return deliverflag;
	}
	public void setDeliverflag(Integer deliverflag) {
		this.deliverflag = deliverflag;
	}
	public Integer getDelivermoney() {
		return delivermoney;
	}
	public void setDelivermoney(Integer delivermoney) {
		this.delivermoney = delivermoney;
	}
	public String getDeliveraddress() {
		return deliveraddress;
	}
	public void setDeliveraddress(String deliveraddress) {
		this.deliveraddress = deliveraddress;
	}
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
	public String getCrt_date2() {
		return crt_date2;
	}
	public void setCrt_date2(String crt_date2) {
		this.crt_date2 = crt_date2;
	}
	/**
	 * This may return null, so assigning the result straight to a float or doing arithmetic on it
	 * unboxes the value and throws a NullPointerException.
	 */
	public Float getLoadtonsurplus() {
		return loadtonsurplus;
	}
	public void setLoadtonsurplus(Float loadtonsurplus) {
		this.loadtonsurplus = loadtonsurplus;
	}
	public Float getLoadsquaresurplus() {
		return loadsquaresurplus;
	}
	public void setLoadsquaresurplus(Float loadsquaresurplus) {
		this.loadsquaresurplus = loadsquaresurplus;
	}
	/**
	 * This returns null when unset, so a comparison such as getInvoice() == 1 unboxes the value
	 * and throws a NullPointerException unless null is checked first.
	 */
	public Integer getInvoice() {
		return invoice;
	}
	public void setInvoice(Integer invoice) {
		this.invoice = invoice;
	}
	public Integer getTaxrate() {
		return taxrate;
	}
	public void setTaxrate(Integer taxrate) {
		this.taxrate = taxrate;
	}
	public Integer getCar_type() {
		return car_type;
	}
	public void setCar_type(Integer car_type) {
		this.car_type = car_type;
	}
	public String getCar_type_name() {
		return car_type_name;
	}
	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}
	public Integer getCar_lenght() {
		return car_lenght;
	}
	public void setCar_lenght(Integer car_lenght) {
		this.car_lenght = car_lenght;
	}
	public String getCar_lenght_name() {
		return car_lenght_name;
	}
	public void setCar_lenght_name(String car_lenght_name) {
		this.car_lenght_name = car_lenght_name;
	}
	public Integer getCar_load_square() {
		return car_load_square;
	}
	public void setCar_load_square(Integer car_load_square) {
		this.car_load_square = car_load_square;
	}
	public Integer getCar_load_ton() {
		return car_load_ton;
	}
	public void setCar_load_ton(Integer car_load_ton) {
		this.car_load_ton = car_load_ton;
	}
	public Integer getRealyes() {
		return realyes;
	}
	public void setRealyes(Integer realyes) {
		this.realyes = realyes;
	}
	public Integer getIs_del2() {
		return is_del2;
	}
	public void setIs_del2(Integer is_del2) {
		this.is_del2 = is_del2;
	}
}
