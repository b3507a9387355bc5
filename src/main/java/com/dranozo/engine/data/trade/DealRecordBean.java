package com.dranozo.engine.data.trade;

import java.io.Serializable;

/**
 * 交易记录：收入、消费、提现、充值
 */
public class DealRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer trade_type;// 7:流水 12:提现到银行卡 其他:订单
	private String flow_number;// 流水号
	private String out_trade_no;// 订单号或银行卡号
	private Integer business_type;// 1:正常充值 2:平台支付 3:提现 4:退款充值 5:第三方支付
	private String note1;// 手续费
	private String rechargedatecrt;// 时间（毫秒）
	private Integer rechargeway;// 1:支付宝 2:财付通 3:银联 4:账户 5:红包
	private Double accountmoney;// 金额
	private Integer rechargestate;// 0:失败 1:成功 3:支付中

	public Integer getTrade_type() {
		return trade_type;
	}

	public String getFlow_number() {
		return flow_number;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public Integer getBusiness_type() {
		return business_type;
	}

	public String getNote1() {
		return note1;
	}

	public String getRechargedatecrt() {
		return rechargedatecrt;
	}

	public Integer getRechargeway() {
		return rechargeway;
	}

	public Double getAccountmoney() {
		return accountmoney;
	}

	public Integer getRechargestate() {
		return rechargestate;
	}
}
