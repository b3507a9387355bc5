/*
 * Fills a list view with one row per order item, showing its start name, end name and creation
 * time. getView inflates item_unrobbed only for new rows, caches the three text views in a
 * ViewHolder stored as the view's tag, and reuses it for recycled rows. setList only replaces the
 * list reference and does not refresh the view itself.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.TYwOrderGrabShipper;
import com.dranozo.zdwl.R;

import java.util.List;

public class UnRobbedAdapter extends BaseAdapter {

	private Integer flag;
	private Context context;
	private List<TYwOrderGrabShipper> list;

	public UnRobbedAdapter(Context context, List<TYwOrderGrabShipper> list) {
		this.context = context;
		this.list = list;
	}

	public List<TYwOrderGrabShipper> getList() {
		return list;
	}

	public void setList(List<TYwOrderGrabShipper> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a position.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	private class ViewHolder {
		TextView un_qidian;
		TextView un_zhongdian;
		TextView un_time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_unrobbed, null);
			holder.un_qidian = (TextView) convertView
					.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView
					.findViewById(R.id.un_zhongdian);
			holder.un_time = (TextView) convertView.findViewById(R.id.un_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		TYwOrderGrabShipper been = list.get(position);
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		holder.un_zhongdian.setText(been.getLine_end_name2());
		String time = been.getCrtDateStr();
		// Splits on a literal dot and keeps the first part, so "12:30:45.0" shows as "12:30:45".
		String[] time1 = time.split("[.]");
		holder.un_time.setText(time1[0]);

		return convertView;
	}
}
