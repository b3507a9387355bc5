/*
 * A mutable, serializable data holder for one order record: contact details, route endpoints given
 * both as names and numeric ids, vehicle requirements, goods, amount, coordinates, and three
 * free-text notes. Each field is reached only through a getter and setter pair that reads or
 * assigns it directly, with no validation, conversion or defaulting. Every field therefore starts
 * null until set, and any value, null included, is accepted. No method reads another field, so the
 * setters may be called in any order.
 */
package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * Every instance field is a String, Integer, Long or Double, all of which are serializable
 * themselves, so the whole object can be written with standard Java object serialization.
 */
public class TYwOrderGrabRelease implements Serializable{

	
	
	/** 
	* @Fields con_tel : TODO(联系电话) 
	*/ 
	private  String con_tel;
	
	
	/**
	 * Returns null until the setter below has been called, as do all getters in this class.
	 */
	public  String getCon_tel() {
		return con_tel;
	}
	public  void setCon_tel(String con_tel) {
		this.con_tel = con_tel;
	}

	/** 
	* @Fields ai_real_name : TODO(联系人) 
	*/ 
	private String ai_real_name;

	/** 
	* @Fields plate_number : TODO(车牌号) 
	*/ 
	private String plate_number;
	
	/**
	 * Kept fixed at 1L so streams written before fields were added or removed still deserialize,
	 * with the new fields left null; changing it makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** 
	* @Fields id : TODO(主键) 
	*/ 
	private Integer id;
	/** 
	* @Fields out_trade_no : TODO(订单号) 
	*/ 
	private String out_trade_no;
	
	/** 
	* @Fields accountId : TODO(托运人id) 
	*/ 
	private Long accountId;
	/** 
	* @Fields location : TODO(地址) 
	*/ 
	private String location;
	
	public String getAi_real_name() {
		return ai_real_name;
	}

	public void setAi_real_name(String ai_real_name) {
		this.ai_real_name = ai_real_name;
	}

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	/**
	 * id is a boxed Integer while accountId is a Long, so callers must not assume the two share a
	 * type; both may be null.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}


	public Long getAccountId() {
		return accountId;
	}


	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}


	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	/**
	 * This setter pairs with getOut_trade_no above; the accessors are not kept next to each other.
	 */
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	/**
	 * @Fields line_begin_name1 : TODO(发货地) 
	 */
	private String line_begin_name1;
	
	/**
	 * Unlabeled; stored and returned unchanged, and nothing in this class ties it to
	 * line_begin_name1.
	 */
	private String line_begin_name2;
	/**
	 * @Fields line_end_name1 : TODO(收货地) 
	 */
	private String line_end_name1;
	
	private String line_end_name2;
	/**
	 * @Fields line_begin_id1 : TODO(发货城市id) 
	 */
	private Integer line_begin_id1;
	
	private Integer line_begin_id2;
	/**
	 * Unlabeled like the other id fields after line_begin_id1; each holds a nullable Integer with
	 * no range check.
	 */
	private Integer line_end_id1;
	
	private Integer line_end_id2;
	
	
	/**
	 * @Fields loading_timeStr : TODO(发货时间) 
	 */
	private String loading_timeStr;
	/**
	 * @Fields car_type : TODO(车型)
	 */
	private Integer car_type;
	/**
	 * @Fields car_type_name : TODO(车型名称)
	 */
	private String car_type_name;
	/**
	 * @Fields car_lenght : TODO(车长)
	 */
	private Integer car_lenght;
	/**
	 * @Fields car_lenght_name : TODO(车长名称)
	 */
	private String car_lenght_name;
	/**
	 * @Fields car_load_ton : TODO(载重)
	 */
	private Integer car_load_ton;
	/**
	 * @Fields car_load_square : TODO(载方)
	 */
	private Integer car_load_square;
	/**
	 * @Fields insuranceflag : TODO(保险标志)
	 */
	private Integer insuranceflag;
	/**
	 * @Fields goods_type : TODO(货物类型)
	 */
	private Integer goods_type;
	/**
	 * @Fields goods_name : TODO(货物名称)
	 */
	private String goods_name;
	/**
	 * @Fields trans_money : TODO(金额)
	 */
	private Double trans_money;
		
	/**
	 * Latitude and longitude are independent nullable Doubles; setting one never touches the
	 * other, and no coordinate range is enforced.
	 */
	private Double latitude;
	private Double longitude;
	
	
	
	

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


	public String getLine_end_name1() {
		return line_end_name1;
	}


	public void setLine_end_name1(String line_end_name1) {
		this.line_end_name1 = line_end_name1;
	}


	public String getLine_end_name2() {
		return line_end_name2;
	}


	public void setLine_end_name2(String line_end_name2) {
		this.line_end_name2 = line_end_name2;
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


	/**
	 * Held as a String and never parsed here, so its format is whatever the caller supplies.
	 */
	public String getLoading_timeStr() {
		return loading_timeStr;
	}


	public void setLoading_timeStr(String loading_timeStr) {
		this.loading_timeStr = loading_timeStr;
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


	/**
	 * Stores the numeric code; car_lenght_name is a separate field and is not derived from it, so
	 * the two can disagree.
	 */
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


	public Integer getCar_load_ton() {
		return car_load_ton;
	}


	public void setCar_load_ton(Integer car_load_ton) {
		this.car_load_ton = car_load_ton;
	}


	public Integer getCar_load_square() {
		return car_load_square;
	}


	public void setCar_load_square(Integer car_load_square) {
		this.car_load_square = car_load_square;
	}


	/**
	 * An Integer rather than a boolean, so any integer value, or null, is accepted.
	 */
	public Integer getInsuranceflag() {
		return insuranceflag;
	}


	public void setInsuranceflag(Integer insuranceflag) {
		this.insuranceflag = insuranceflag;
	}


	public Integer getGoods_type() {
		return goods_type;
	}


	public void setGoods_type(Integer goods_type) {
		this.goods_type = goods_type;
	}


	public String getGoods_name() {
		return goods_name;
	}


	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}


	/**
	 * Boxed Double: unboxing a null result into a primitive double throws NullPointerException,
	 * and the value carries binary floating-point rounding.
	 */
	public Double getTrans_money() {
		return trans_money;
	}


	public void setTrans_money(Double trans_money) {
		this.trans_money = trans_money;
	}


	/**
	 * Reads crt_dateStr, which is declared further down; Java allows a method to use a field
	 * declared later in the class.
	 */
	public String getCrt_dateStr() {
		return crt_dateStr;
	}


	public void setCrt_dateStr(String crt_dateStr) {
		this.crt_dateStr = crt_dateStr;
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


	
	/**
	 * Unlabeled creation-date text, stored as a String with no parsing, like loading_timeStr.
	 */
	private String crt_dateStr;
	/**
	 * @Fields note1 : TODO(备注)
	 */	
	private String note1;
	/**
	 * @Fields note2 : TODO(备注)
	 */		
	private String note2;
	/**
	 * @Fields note3 : TODO(备注)
	 */		
	private String note3;

}
