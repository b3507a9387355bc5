/*
 * Holds one released transport line with route endpoints at three levels, prices, vehicle details,
 * pickup and delivery charges and notes, plus paging state for list queries. Values go in and out
 * through accessors that store them unchanged, and no field is derived from another. Boxed fields
 * read null until set, while primitive ones read 0, so whether absence differs from zero depends
 * on the field's type. Several fields share names with TAdBussinessSearch but use different types,
 * so copying between the two beans needs conversion.
 */
package com.dranozo.engine.data.release;

import java.io.Serializable;
import java.util.Date;

/**
 * 发布的线路实体类
 */
public class TSkTransportLineRelease implements Serializable{

	/**
	 * Fixed at 1, so fields absent from an older serialized stream come back as null or 0 when it
	 * is read.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * accountId and plateNumber are set separately, and nothing here loads one from the other.
	 */
	private Long accountId; //用户名【关联车辆】
	private String plateNumber; //车牌号
	private Integer lineBeginId1;//关联到省
	private Integer lineBeginId2;//关联到市
	private Integer lineBeginId3;//关联到县
	private Integer lineEndId1;//关联到省
	private Integer lineEndId2;//关联到市
	private Integer lineEndId3;//关联到县
	/**
	 * As in TAdBussinessSearch, end names are numbered 4 to 6 against end ids 1 to 3, and names
	 * are not derived from ids.
	 */
	private String lineBeginName1;//省
	private String lineBeginName2;//市
	private String lineBeginName3;//县
	private String lineEndName4;//省
	private String lineEndName5;//市
	private String lineEndName6;//县
	/**
	 * These are Integer prices with no rule about which of the three is set; preNum below is a
	 * double, so it can hold fractional amounts that these cannot.
	 */
	private Integer priceTon;//按吨运费
	private Integer priceSquare;//按方运费
	private Integer priceVehicle;//运费（吨，方都不选,按整车计算）
	private String  loadingTime;//出发时间
	private String  unloadingTime;//到达时间
	private Integer lineStatus;//状态(1:有效,2:无效...  ...)
	private Integer lineType;//类型1为正式发布2为测试[达到条数就不让测试]
	private String  notReason;//不上架原因
	/**
	 * operUser is a String here but a Long in TAdBussinessSearch, and crtDate is a Date rather
	 * than text, so copying between the two beans needs conversion each way.
	 */
	private String  operUser;//操作用户
	private Date    crtDate;//创建日期
	private int  	isFlag;//是否激活过
	/**
	 * preNum and isFlag are primitives, so a record that never had them filled reads 0.0 and 0,
	 * and those cannot be told apart from values explicitly set to zero.
	 */
	private double  preNum;//线路上显示发车列表里帖子的费用,发布列表运费为0 的值
	private String	preAddress;//线路上显示发车列表里帖子的费用,发布列表运费为0 的 地址
	//车辆类型:1平板2高栏3低栏
	private Integer 	carType;//车辆类型
	private String 	carTypeName;//车辆类型名称
	//长度:0无单位1米2.5 2 65 3 95 4 115 5 135 6 7
	private Integer carLenght;//车长
	private String 	carLenghtName;//车长名称
	private Integer carLoadSquare; //装载体积
	private Integer carLoadTon; //装载吨位
	private String 	carTel; //电话
	/**
	 * carLoadTonB and carLoadTonE are nullable Integers set independently of each other and of
	 * carLoadTon, and no check relates their values.
	 */
	private Integer carLoadTonB;
	private Integer carLoadTonE;
	private String 	driveLicense2; //驾驶证
	/**
	 * These primitive floats default to 0, whereas TAdBussinessSearch uses Float, so passing a
	 * null Float from there into setLoadtonsurplus or setLoadsquaresurplus throws a
	 * NullPointerException during unboxing.
	 */
	private float loadtonsurplus;
	private float loadsquaresurplus;
	/**
	 * invoice defaults to 0 and taxrate to 0.0; taxrate accepts fractions such as 6.5, which the
	 * Integer taxrate in TAdBussinessSearch cannot hold.
	 */
	private int invoice;//是否开发票
	private float taxrate;//发票税金
	
	//提货数据
    private Integer pickupflag;//是否需要提货(0,不需要1需要,默认为0)
    /**
     * This fee is a nullable Double stored independently of its flag, so a fee may be present
     * while pickupflag is 0 or null.
     */
    private Double pickupmoney;//提货费
    private String 	pickupaddress;//提货的地址
    
    //送货数据
    private Integer deliverflag;//是否需要送货(0,不需要1需要,默认为0)
    /**
     * As with pickup, delivermoney is kept apart from deliverflag, and neither is checked against
     * the other.
     */
    private Double delivermoney;//送货费
    private String 	deliveraddress;//送货的地址
    
    private String note1;//备注
    private String note2;//备注2	
    private String note3;//备注3
	
	

    
//帖子查询需要用到的属性
	private int pageNum = 1;
	/**
	 * startLimit is not computed from pageNum and pageSize. With the defaults, pageNum 1 and
	 * pageSize 20, it starts at 0, and setting pageNum to 3 leaves it at 0 until setStartLimit is
	 * called.
	 */
	private int startLimit = 0;
	private int pageSize = 20;
	/**
	 * Stays 0 until a caller sets it; nothing here counts records or computes a page count from
	 * it.
	 */
	private int totalCount = 0;
    
    
	/**
	 * The accessors below only read or write their field, with no validation, and setters for
	 * boxed fields accept null.
	 */
	public int getInvoice() {
		return invoice;
	}
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}
	public float getTaxrate() {
		return taxrate;
	}
	public void setTaxrate(float taxrate) {
		this.taxrate = taxrate;
	}
	public int getPageNum() {
		return pageNum;
	}
	public float getLoadtonsurplus() {
		return loadtonsurplus;
	}
	public void setLoadtonsurplus(float loadtonsurplus) {
		this.loadtonsurplus = loadtonsurplus;
	}
	public float getLoadsquaresurplus() {
		return loadsquaresurplus;
	}
	public void setLoadsquaresurplus(float loadsquaresurplus) {
		this.loadsquaresurplus = loadsquaresurplus;
	}
	public Integer getCarLoadTonB() {
		return carLoadTonB;
	}
	public void setCarLoadTonB(Integer carLoadTonB) {
		this.carLoadTonB = carLoadTonB;
	}
	public Integer getCarLoadTonE() {
		return carLoadTonE;
	}
	public void setCarLoadTonE(Integer carLoadTonE) {
		this.carLoadTonE = carLoadTonE;
	}
	public Integer getCarType() {
		return carType;
	}
	public void setCarType(Integer carType) {
		this.carType = carType;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public Integer getCarLenght() {
		return carLenght;
	}
	public void setCarLenght(Integer carLenght) {
		this.carLenght = carLenght;
	}
	public String getCarLenghtName() {
		return carLenghtName;
	}
	public void setCarLenghtName(String carLenghtName) {
		this.carLenghtName = carLenghtName;
	}
	public Integer getCarLoadSquare() {
		return carLoadSquare;
	}
	public void setCarLoadSquare(Integer carLoadSquare) {
		this.carLoadSquare = carLoadSquare;
	}
	public Integer getCarLoadTon() {
		return carLoadTon;
	}
	public void setCarLoadTon(Integer carLoadTon) {
		this.carLoadTon = carLoadTon;
	}
	public String getCarTel() {
		return carTel;
	}
	public void setCarTel(String carTel) {
		this.carTel = carTel;
	}
	public String getDriveLicense2() {
		return driveLicense2;
	}
	public void setDriveLicense2(String driveLicense2) {
		this.driveLicense2 = driveLicense2;
	}
	/**
	 * Accepts any int, including 0 or negative values, and does not touch startLimit or
	 * totalCount.
	 */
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
	/**
	 * There is no lower bound, so a pageSize of 0 or less is stored as given.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public Integer getLineBeginId1() {
		return lineBeginId1;
	}
	public void setLineBeginId1(Integer lineBeginId1) {
		this.lineBeginId1 = lineBeginId1;
	}
	public Integer getLineBeginId2() {
		return lineBeginId2;
	}
	public void setLineBeginId2(Integer lineBeginId2) {
		this.lineBeginId2 = lineBeginId2;
	}
	public Integer getLineBeginId3() {
		return lineBeginId3;
	}
	public void setLineBeginId3(Integer lineBeginId3) {
		this.lineBeginId3 = lineBeginId3;
	}
	public String getLineBeginName1() {
		return lineBeginName1;
	}
	public void setLineBeginName1(String lineBeginName1) {
		this.lineBeginName1 = lineBeginName1;
	}
	public String getLineBeginName2() {
		return lineBeginName2;
	}
	public void setLineBeginName2(String lineBeginName2) {
		this.lineBeginName2 = lineBeginName2;
	}
	public String getLineBeginName3() {
		return lineBeginName3;
	}
	public void setLineBeginName3(String lineBeginName3) {
		this.lineBeginName3 = lineBeginName3;
	}
	public Integer getLineEndId1() {
		return lineEndId1;
	}
	public void setLineEndId1(Integer lineEndId1) {
		this.lineEndId1 = lineEndId1;
	}
	public Integer getLineEndId2() {
		return lineEndId2;
	}
	public void setLineEndId2(Integer lineEndId2) {
		this.lineEndId2 = lineEndId2;
	}
	public Integer getLineEndId3() {
		return lineEndId3;
	}
	public void setLineEndId3(Integer lineEndId3) {
		this.lineEndId3 = lineEndId3;
	}
	public String getLineEndName4() {
		return lineEndName4;
	}
	public void setLineEndName4(String lineEndName4) {
		this.lineEndName4 = lineEndName4;
	}
	public String getLineEndName5() {
		return lineEndName5;
	}
	public void setLineEndName5(String lineEndName5) {
		this.lineEndName5 = lineEndName5;
	}
	public String getLineEndName6() {
		return lineEndName6;
	}
	public void setLineEndName6(String lineEndName6) {
		this.lineEndName6 = lineEndName6;
	}
	public Integer getPriceTon() {
		return priceTon;
	}
	public void setPriceTon(Integer priceTon) {
		this.priceTon = priceTon;
	}
	public Integer getPriceSquare() {
		return priceSquare;
	}
	public void setPriceSquare(Integer priceSquare) {
		this.priceSquare = priceSquare;
	}
	public Integer getPriceVehicle() {
		return priceVehicle;
	}
	public void setPriceVehicle(Integer priceVehicle) {
		this.priceVehicle = priceVehicle;
	}
	public String getLoadingTime() {
		return loadingTime;
	}
	public void setLoadingTime(String loadingTime) {
		this.loadingTime = loadingTime;
	}
	public String getUnloadingTime() {
		return unloadingTime;
	}
	public void setUnloadingTime(String unloadingTime) {
		this.unloadingTime = unloadingTime;
	}
	public Integer getLineStatus() {
		return lineStatus;
	}
	public void setLineStatus(Integer lineStatus) {
		this.lineStatus = lineStatus;
	}
	public Integer getLineType() {
		return lineType;
	}
	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}
	public String getNotReason() {
		return notReason;
	}
	public void setNotReason(String notReason) {
		this.notReason = notReason;
	}
	public String getOperUser() {
		return operUser;
	}
	public void setOperUser(String operUser) {
		this.operUser = operUser;
	}
	public Date getCrtDate() {
		return crtDate;
	}
	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}
	public int getIsFlag() {
		return isFlag;
	}
	public void setIsFlag(int isFlag) {
		this.isFlag = isFlag;
	}
	public double getPreNum() {
		return preNum;
	}
	public void setPreNum(double preNum) {
		this.preNum = preNum;
	}
	public String getPreAddress() {
		return preAddress;
	}
	public void setPreAddress(String preAddress) {
		this.preAddress = preAddress;
	}
	public Integer getPickupflag() {
		return pickupflag;
	}
	public void setPickupflag(Integer pickupflag) {
		this.pickupflag = pickupflag;
	}
	/**
	 * This may return null, and unboxing it into a double for fee arithmetic throws a
	 * NullPointerException.
	 */
	public Double getPickupmoney() {
		return pickupmoney;
	}
	public void setPickupmoney(Double pickupmoney) {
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
	public Double getDelivermoney() {
		return delivermoney;
	}
	public void setDelivermoney(Double delivermoney) {
		this.delivermoney = delivermoney;
	}
	public String getDeliveraddress() {
		return deliveraddress;
	}
	public void setDeliveraddress(String deliveraddress) {
		this.deliveraddress = deliveraddress;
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
	
	
}
