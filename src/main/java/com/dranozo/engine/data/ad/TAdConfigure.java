/*
 * Plain serializable bean holding one advertising configuration row: a long key, an ad type code
 * with its display name, a price, an effect setting held both as an integer code and as text, and
 * counts for published, queued and displayed slots. Every field is a boxed or reference type with
 * no default, so each starts as null until its setter runs. No getter or setter checks or converts
 * anything.
 */
package com.dranozo.engine.data.ad;

import java.io.Serializable;

/**
 * 会员中心-货源广告
 */
public class TAdConfigure implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;// id(主键，自动增长)
    private Integer adType;// 广告类型
    private String adTypeName;// 广告类型名称
    /**
     * adPrice is a Float, which keeps only about seven significant decimal digits, so a value such
     * as 1234567.89 cannot be stored exactly.
     */
    private Float adPrice;
    //广告价格
    private Integer effecId;// 生效时间 
    /**
     * effecId and effecTime are separate fields with nothing tying them together, so setting one
     * leaves the other unchanged.
     */
    private String effecTime;// 生效时间 
    private Integer publishNum;// 发布条数 
    private Integer queuingNum;//排队条数
    private Integer displayLimit;//显示位置数 


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

	public Float getAdPrice() {
		return adPrice;
	}

	public void setAdPrice(Float adPrice) {
		this.adPrice = adPrice;
	}

	public Integer getEffecId() {
		return effecId;
	}

	public void setEffecId(Integer effecId) {
		this.effecId = effecId;
	}

	public String getEffecTime() {
		return effecTime;
	}

	public void setEffecTime(String effecTime) {
		this.effecTime = effecTime;
	}

	public Integer getPublishNum() {
		return publishNum;
	}

	public void setPublishNum(Integer publishNum) {
		this.publishNum = publishNum;
	}

	public Integer getQueuingNum() {
		return queuingNum;
	}

	public void setQueuingNum(Integer queuingNum) {
		this.queuingNum = queuingNum;
	}

	public Integer getDisplayLimit() {
		return displayLimit;
	}

	public void setDisplayLimit(Integer displayLimit) {
		this.displayLimit = displayLimit;
	}

}
