/*
 * Shows TYwOrderGrabShipper orders in item_havepayed rows with route, order and grab times,
 * vehicle details and two actions per row. getView reuses rows through a tagged ViewHolder and
 * attaches fresh click listeners on every call, each capturing the current row's record. One
 * listener opens OrderDetailsActivity with that record's original order id, and the other places a
 * phone call to its contact number. setList swaps the list by reference, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.TYwOrderGrabShipper;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;

import java.util.List;

/**
 * 已抢中的适配器
 */
public class HavePayedAdapter extends BaseAdapter {
	private Context context;
	private List<TYwOrderGrabShipper> list;
	/**
	 * Not read anywhere in this class.
	 */
	private Integer flag;

	public List<TYwOrderGrabShipper> getList() {
		return list;
	}

	public void setList(List<TYwOrderGrabShipper> list) {
		this.list = list;
	}

	public HavePayedAdapter(Context context, List<TYwOrderGrabShipper> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A null or empty list counts as zero rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (list != null && list.size() > 0) {
			count = list.size();
		}
		return count;
	}

	/**
	 * Always null, so row data is reachable only through getList or the listeners set in getView.
	 */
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
		ViewHolder holder = null;
		// Only a fresh row is inflated. A recycled row reuses the holder from its tag, and all
		// text and listeners below are reset for the new position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_havepayed, null);
			holder.un_qidian = (TextView) convertView
					.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView
					.findViewById(R.id.un_zhongdian);
			holder.un_time = (TextView) convertView.findViewById(R.id.un_time);
			holder.robbed_time = (TextView) convertView
					.findViewById(R.id.robbed_time);

			holder.ro_carnumber = (TextView) convertView
					.findViewById(R.id.ro_carnumber);
			holder.ro_cartype = (TextView) convertView
					.findViewById(R.id.ro_cartype);
			holder.ro_carlength = (TextView) convertView
					.findViewById(R.id.ro_carlength);
			holder.hp_calldriver = (TextView) convertView
					.findViewById(R.id.hp_calldriver);
			holder.ro_watchOrder = (TextView) convertView
					.findViewById(R.id.ro_watchOrder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the anonymous listeners can capture it. Because the listeners are
		// replaced on each bind, a recycled row's buttons act on its current record, not the one
		// it showed before.
		final TYwOrderGrabShipper been = list.get(position);
		// 起点
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		// 终点
		holder.un_zhongdian.setText(been.getLine_end_name2());
		// 下单时间
		String[] times = been.getCrtDateStr().split("[.]");
		// Only the text before the first '.' is shown. For example, "12:30:00.0" becomes
		// "12:30:00", and a value without a dot is shown whole. The grab time below is handled the
		// same way.
		holder.un_time.setText(times[0]);
		// 抢中时间
		String[] rts = been.getGrabTimeStr().split("[.]");
		holder.robbed_time.setText(rts[0]);

		holder.ro_carnumber.setText(been.getPlate_number());
		holder.ro_cartype.setText(been.getCar_type_name());
		holder.ro_carlength.setText(been.getCar_lenght_name());

		// 查看订单
		holder.ro_watchOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Sends the original order id under the "orderId" extra, so the key must match
				// what the detail screen reads.
				intent.putExtra("orderId", been.getOriginal_order_id());
				intent.setClass(context, OrderDetailsActivity.class);
				context.startActivity(intent);
			}
		});

		// 点击打电话
		holder.hp_calldriver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String mobile = been.getCon_tel();
				// ACTION_CALL starts the call directly instead of opening the dialer, and Android
				// allows it only when the app holds the CALL_PHONE permission.
				Intent pIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + mobile));
				context.startActivity(pIntent);
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's TextViews, including the two clickable ones, so they are looked up once per
	 * inflated view.
	 */
	private class ViewHolder {
		TextView un_qidian, un_zhongdian, un_time, robbed_time,
				hp_calldriver, ro_carnumber, ro_cartype, ro_carlength,
				ro_watchOrder;
	}

}
