/*
 * Binds DealRecordBean trade records to item_deal_record rows, turning numeric codes into Chinese
 * labels. getView reuses recycled rows through a ViewHolder stored as the view's tag, then fills
 * each text view from the bean at that position. Each code switch maps a null code to 0 before
 * choosing a case. The backing list is given to the constructor or replaced through setList, and
 * the caller then calls notifyDataSetChanged.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.trade.DealRecordBean;
import com.dranozo.zdwl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DealRecordAdapter extends BaseAdapter {
	private List<DealRecordBean> list;
	private Context context;

	public DealRecordAdapter(List<DealRecordBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public List<DealRecordBean> getList() {
		return list;
	}

	public void setList(List<DealRecordBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView为空时候的处理
		final ViewHolder holder;
		// Inflating the row and looking up its views happens only for a new row; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_deal_record, null);
			holder.tv_numType = (TextView) convertView.findViewById(R.id.tv_numType);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_dealType = (TextView) convertView.findViewById(R.id.tv_dealType);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_dealWay = (TextView) convertView.findViewById(R.id.tv_dealWay);
			holder.tv_shouxu = (TextView) convertView.findViewById(R.id.tv_shouxu);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DealRecordBean bean = list.get(position);
		Integer trade_type = bean.getTrade_type();
		// For example, trade_type 7 shows the flow number labelled as a serial number, 12 shows
		// out_trade_no as a bank card number, and null or any other value shows out_trade_no as an
		// order number.
		switch (trade_type == null ? 0 : trade_type) {
		case 7:
			holder.tv_numType.setText("流水号：");
			holder.tv_num.setText(bean.getFlow_number());
			break;
		case 12:
			holder.tv_numType.setText("银行卡号：");
			holder.tv_num.setText(bean.getOut_trade_no());
			break;
		default:
			holder.tv_numType.setText("订单号：");
			holder.tv_num.setText(bean.getOut_trade_no());
			break;
		}
		Integer business_type = bean.getBusiness_type();
		// Cleared first because a recycled row may still hold fee text from an earlier withdrawal
		// row; only business_type 3 with a non-empty note1 sets it again.
		holder.tv_shouxu.setText("");
		switch (business_type == null ? 0 : business_type) {
		case 1:
			holder.tv_dealType.setText("交易类型：正常充值");
			break;
		case 2:
			holder.tv_dealType.setText("交易类型：平台支付");
			break;
		case 3:
			holder.tv_dealType.setText("交易类型：提现");
			if (bean.getNote1() != null && !"".equals(bean.getNote1())) {
				holder.tv_shouxu.setText("手续费:" + bean.getNote1());
			}
			break;
		case 4:
			holder.tv_dealType.setText("交易类型：退款充值");
			break;
		case 5:
			holder.tv_dealType.setText("交易类型：第三方支付");
			break;
		default:
			holder.tv_dealType.setText("交易类型：其他");
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = bean.getRechargedatecrt();
		if (time != null && !"".equals(time)) {
			// The time string is read as epoch milliseconds and shown as year-month-day
			// hours:minutes in the device's default time zone.
			long l = Long.valueOf(time);
			holder.tv_time.setText(sdf.format(new Date(l)));
		}
		Integer rechargeway = bean.getRechargeway();
		switch (rechargeway == null ? 0 : rechargeway) {
		case 1:
			holder.tv_dealWay.setText("交易途径：支付宝");
			break;
		case 2:
			holder.tv_dealWay.setText("交易途径：财付通");
			break;
		case 3:
			holder.tv_dealWay.setText("交易途径：银联");
			break;
		case 4:
			holder.tv_dealWay.setText("交易途径：账户");
			break;
		case 5:
			holder.tv_dealWay.setText("交易途径：红包支付");
			break;
		default:
			holder.tv_dealWay.setText("交易途径：其他");
			break;
		}
		// The amount is shown as the bean returns it, after a yuan sign, with no formatting.
		holder.tv_money.setText("￥" + bean.getAccountmoney());
		Integer rechargestate = bean.getRechargestate();
		// A null state maps to 0, so it shows the same failure label as an explicit 0.
		switch (rechargestate==null?0:rechargestate) {
		case 0:
			holder.tv_state.setText("失败");
			break;
		case 1:
			holder.tv_state.setText("成功");
			break;
		case 3:
			holder.tv_state.setText("支付中");
			break;

		default:
			holder.tv_state.setText("其他");
			break;
		}
		return convertView;
	}

	/**
	 * Keeps a row's eight text views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		TextView tv_numType, tv_num, tv_dealType, tv_time, tv_dealWay,
				tv_shouxu, tv_money, tv_state;
	}
}
