package com.dranozo.engine.data.user;

import java.io.Serializable;

public class TSkAccount implements Serializable {
	/** 假删除使用的字段 */
	private Integer tempaccount;
	private String accountPasswordRepeat;

	public String getAccountPasswordRepeat() {
		return accountPasswordRepeat;
	}

	public void setAccountPasswordRepeat(String accountPasswordRepeat) {
		this.accountPasswordRepeat = accountPasswordRepeat;
	}

	public Integer getTempaccount() {
		return tempaccount;
	}

	public void setTempaccount(Integer tempaccount) {
		this.tempaccount = tempaccount;
	}

	/** 添加分页的四个参数 **/
	private int pageNum = 1;
	private int startLimit = 0;
	private int pageSize = 20;
	private int totalCount = 0;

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

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	private static final long serialVersionUID = 1L;

	/** 
	* @Fields aiRealName : TODO(真实姓名) 
	*/
	private String aiRealName;

	/** 
	* @Fields aiRealName : TODO(真实姓名) 
	*/
	public String getAiRealName() {
		return aiRealName;
	}

	/** 
	* @Fields aiRealName : TODO(真实姓名) 
	*/
	public void setAiRealName(String aiRealName) {
		this.aiRealName = aiRealName;
	}

	/** 
	* @Fields drivingLicense : TODO(驾驶证) 
	*/
	private String drivingLicense;

	/** 
	* @Fields drivingLicense : TODO(驾驶证) 
	*/
	public String getDrivingLicense() {
		return drivingLicense;
	}

	/** 
	* @Fields drivingLicense : TODO(驾驶证) 
	*/
	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	/** 
	* @Fields drivingLicensePath : TODO(驾驶证路径) 
	*/
	private String drivingLicensePath;

	/** 
	* @Fields drivingLicensePath : TODO(驾驶证路径) 
	*/
	public String getDrivingLicensePath() {
		return drivingLicensePath;
	}

	/** 
	* @Fields drivingLicensePath : TODO(驾驶证路径) 
	*/
	public void setDrivingLicensePath(String drivingLicensePath) {
		this.drivingLicensePath = drivingLicensePath;
	}

	/** 
	* @Fields isChecked : TODO(是否审核状态) 
	*/
	private Integer isChecked;

	/** 
	* @Fields isChecked : TODO(是否审核状态) 
	*/
	public Integer getIsChecked() {
		return isChecked;
	}

	/** 
	* @Fields isChecked : TODO(是否审核状态) 
	*/
	public void setIsChecked(Integer isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * @Fields login_status : TODO(登录状态)
	 */
	private String login_status;
	
	public String getLogin_status() {
		return login_status;
	}

	// Does not store the value; login_status is never set through this setter.
	public void setLogin_status(String login_status) {
	}


	/**
	 * @Fields accountId : 账户id
	 */
	private Long accountId;

	/**
	 * @return accountId 
	 */
	public Long getAccountId() {
		return accountId;
	}

	/**
	 * @Title setAccountId
	 * @param accountId
	 */
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * @Fields accountName : 账户名,用来接收手机号
	 */
	private String accountName;

	/**
	 * @return accountName 
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @Title setAccountName
	 * @param accountName
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @Fields accountPassword : 账户密码
	 */
	private String accountPassword;

	/**
	 * @return accountPassword 
	 */
	public String getAccountPassword() {
		return accountPassword;
	}

	/**
	 * @Title setAccountPassword
	 * @param accountPassword
	 */
	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	/**
	 * @Fields accountType : 货主-托运人
						  承运人-车辆
						  售后
						  代开票代收体现
						  运营
						  系统（晚上刷订单用的）
	 */
	private Integer accountType;

	/**
	 * @return accountType 
	 */
	public Integer getAccountType() {
		return accountType;
	}

	/**
	 * @Title setAccountType
	 * @param accountType
	 */
	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	/**
	 * @Fields isOnline : 是否在线 1: 在线 0: 不在线
	 */
	private Integer isOnline;

	/**
	 * @return isOnline 
	 */
	public Integer getIsOnline() {
		return isOnline;
	}

	/**
	 * @Title setIsOnline
	 * @param isOnline
	 */
	public void setIsOnline(Integer isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * @Fields clientip : 登录人的IP
	 */
	private String clientip;

	/**
	 * @return clientip 
	 */
	public String getClientip() {
		return clientip;
	}

	/**
	 * @Title setClientip
	 * @param clientip
	 */
	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	/**
	 * @Fields invitationCode : 个人邀请码
	 */
	private String invitationCode;

	/**
	 * @return invitationCode 
	 */
	public String getInvitationCode() {
		return invitationCode;
	}

	/**
	 * @Title setInvitationCode
	 * @param invitationCode
	 */
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	/**
	 * @Fields loginTimes : 登录次数
	 */
	private Integer loginTimes;

	/**
	 * @return loginTimes 
	 */
	public Integer getLoginTimes() {
		return loginTimes;
	}

	/**
	 * @Title setLoginTimes
	 * @param loginTimes
	 */
	public void setLoginTimes(Integer loginTimes) {
		this.loginTimes = loginTimes;
	}

	/**
	 * @Fields isLock : 是否锁定
	 */
	private Integer isLock;

	/**
	 * @return isLock 
	 */
	public Integer getIsLock() {
		return isLock;
	}

	/**
	 * @Title setIsLock
	 * @param isLock
	 */
	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}

	/**
	 * @Fields source : 数据来源（按照平台区分）
	 */
	private Integer source;

	/**
	 * @return source 
	 */
	public Integer getSource() {
		return source;
	}

	/**
	 * @Title setSource
	 * @param source
	 */
	public void setSource(Integer source) {
		this.source = source;
	}

	/**
	 * @Fields isInvalid : 是否禁用 0  正常      1 禁用  
	 */
	private Integer isInvalid;

	/**
	 * @return isInvalid 
	 */
	public Integer getIsInvalid() {
		return isInvalid;
	}

	/**
	 * @Title setIsInvalid
	 * @param isInvalid
	 */
	public void setIsInvalid(Integer isInvalid) {
		this.isInvalid = isInvalid;
	}

	/**
	 * @Fields perfectionDegree : 完善度
	 */
	private Integer perfectionDegree;

	/**
	 * @return perfectionDegree 
	 */
	public Integer getPerfectionDegree() {
		return perfectionDegree;
	}

	/**
	 * @Title setPerfectionDegree
	 * @param perfectionDegree
	 */
	public void setPerfectionDegree(Integer perfectionDegree) {
		this.perfectionDegree = perfectionDegree;
	}

	/**
	 * @Fields crtDate : 添加时间
	 */
	private String crtDate;

	/**
	 * @return crtDate 
	 */
	public String getCrtDate() {
		return crtDate;
	}

	/**
	 * @Title setCrtDate
	 * @param crtDate
	 */
	public void setCrtDate(String crtDate) {
		this.crtDate = crtDate;
	}

	/**
	 * @Fields nickName : 昵称
	 */
	private String nickName;

	/**
	 * @return nickName 
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @Title setNickName
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @Fields note1 : 托运人  承运人
	 */
	private String note1;

	/**
	 * @return note1 
	 */
	public String getNote1() {
		return note1;
	}

	/**
	 * @Title setNote1
	 * @param note1
	 */
	public void setNote1(String note1) {
		this.note1 = note1;
	}

	/**
	 * @Fields note2 : 托运人 承运人
	 */
	private String note2;

	/**
	 * @return note2 
	 */
	public String getNote2() {
		return note2;
	}

	/**
	 * @Title setNote2
	 * @param note2
	 */
	public void setNote2(String note2) {
		this.note2 = note2;
	}

	/**
	 * @Fields note3 : 托运人 承运人
	 */
	private String note3;

	/**
	 * @return note3 
	 */
	public String getNote3() {
		return note3;
	}

	/**
	 * @Title setNote3
	 * @param note3
	 */
	public void setNote3(String note3) {
		this.note3 = note3;
	}

	/**
	 * @Fields accountNameNew : 账户名,用来接收修改后要修改的手机号
	 */
	private String accountNameNew;

	/**
	 * @return accountNameNew 
	 */
	public String getAccountNameNew() {
		return accountNameNew;
	}

	/**
	 * @Title setAccountNameNew
	 * @param accountNameNew
	 */
	public void setAccountNameNew(String accountNameNew) {
		this.accountNameNew = accountNameNew;
	}

	/**
	 * @Fields contact_tel : 联系人电话号码
	 */
	private String contact_tel;

	/**
	 * @return contact_tel 
	 */
	public String getContact_tel() {
		return contact_tel;
	}

	/**
	 * @Title setContact_tel
	 * @param contact_tel
	 */
	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	/**
	 * @Fields is_auth : 实名认证状态 1: 未实名 2: 已通过 3: 审核中 4: 拒绝 5: 待认证（注销后的状态）
	 */
	private int is_auth;

	/**
	 * 实名认证状态 1: 未实名 2: 已通过 3: 审核中 4: 拒绝 5: 待认证（注销后的状态） 
	 */
	public int getIs_auth() {
		return is_auth;
	}

	/**
	 * 实名认证状态 1: 未实名 2: 已通过 3: 审核中 4: 拒绝 5: 待认证（注销后的状态） 
	 */
	public void setIs_auth(int is_auth) {
		this.is_auth = is_auth;
	}

	/**
	 * @Fields trading_password : 交易密码（6位数字）
	 */
	private String trading_password;

	/**
	 * 交易密码（6位数字） 
	 */
	public String getTrading_password() {
		return trading_password;
	}

	/**
	 * 交易密码（6位数字） 
	 */
	public void setTrading_password(String trading_password) {
		this.trading_password = trading_password;
	}

}
