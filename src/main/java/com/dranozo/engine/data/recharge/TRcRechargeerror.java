/*
 * Serializable bean for one recharge error record: its own id, the id of the recharge log entry it
 * belongs to, and a remark. The link is only an Integer, and nothing here checks that the
 * referenced log entry exists.
 */
package com.dranozo.engine.data.recharge;

import java.io.Serializable;

/**
 * 充值-充值错误
 * <p>
 * 文件名称: TRcRechargeerror.java
 */
public class TRcRechargeerror implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;// 自增长id
	private Integer rechargelogid;// 充值日志id
	private String remark;// 备注

	/**
	 * 自增长id
	 * 
	 * @return
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 充值日志id
	 * 
	 * @return
	 */
	public Integer getRechargelogid() {
		return rechargelogid;
	}

	public void setRechargelogid(Integer rechargelogid) {
		this.rechargelogid = rechargelogid;
	}

	/**
	 * 备注
	 * 
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
