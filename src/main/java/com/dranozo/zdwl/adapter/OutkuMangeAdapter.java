/*
 * Binds outbound-stock plan details to list rows and opens the scan screen for a chosen row.
 * getView inflates activity_item_outku only when no recycled view is offered. It caches the row's
 * nine TextViews in a ViewHolder kept as the view tag, then fills them from the list entry at that
 * position. Each row's scan button gets a fresh listener that passes that entry's out_trade_no and
 * plan_id, plus inOrOut 2, to ChukuActivity. setList only swaps the backing list, so the list view
 * changes only when the caller refreshes it.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.TYwOrderCargoPlanDetails;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.saoma.ChukuActivity;

import java.util.List;

public class OutkuMangeAdapter extends BaseAdapter {

	private Context context;
	private List<TYwOrderCargoPlanDetails> list;
	
	public OutkuMangeAdapter(Context context, List<TYwOrderCargoPlanDetails> list)
	{
		this.context = context;
		this.list = list;
	}
	
	public List<TYwOrderCargoPlanDetails> getList() {
		return list;
	}

	public void setList(List<TYwOrderCargoPlanDetails> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows and never calls getView.
		return (list != null && list.size() > 0) ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when the list view has no recycled row to offer. Lookups then
		// run once, and later calls reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_item_outku, null);
			holder.un_qidian = (TextView) convertView.findViewById(R.id.un_qidian);
			holder.un_zhongdian = (TextView) convertView.findViewById(R.id.un_zhongdian);
			holder.huoname = (TextView) convertView.findViewById(R.id.huoname);
			holder.huonum = (TextView) convertView.findViewById(R.id.huonum);
			holder.gethuoname = (TextView) convertView.findViewById(R.id.gethuoname);
			holder.telenum = (TextView) convertView.findViewById(R.id.telenum);
			holder.chukuma = (TextView) convertView.findViewById(R.id.chukuma);
			
			holder.shaomastatus = (TextView) convertView.findViewById(R.id.shaomastatus);
			holder.saoma = (TextView) convertView.findViewById(R.id.saoma);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// been is final so the anonymous listener below can capture it. Because every binding sets
		// a new listener, a recycled row always opens the entry it currently shows.
		final TYwOrderCargoPlanDetails been = list.get(position);
		holder.un_qidian.setText(been.getLine_begin_name2() + "—");
		holder.un_zhongdian.setText(been.getLocation());
		holder.huoname.setText(been.getCargo_name());
		holder.huonum.setText(been.getCargo_count() + "件");
		holder.gethuoname.setText(been.getRecepet_name());
		holder.telenum.setText(been.getRecepet_tel());
		holder.chukuma.setText("" + been.getSequence());
		Integer m = been.getStatus_out();//1出库未完成，2出库已完成。
		// Status 1 shows red text and the scan button, and status 2 hides the button. Any other
		// value leaves the text, colour and visibility as the recycled row last had them.
		if(m==1){
			holder.shaomastatus.setText("扫码未完成");
			holder.shaomastatus.setTextColor(context.getResources().getColor(R.color.red));
			holder.saoma.setVisibility(View.VISIBLE);
		}else if(m==2){
			holder.shaomastatus.setText("扫码已完成");
			holder.shaomastatus.setTextColor(holder.huoname.getTextColors());// 复用的行恢复默认颜色
			holder.saoma.setVisibility(View.GONE);
		}
		//扫码
		holder.saoma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ChukuActivity.class);
				intent.putExtra("out_trade_no", been.getOut_trade_no());
				intent.putExtra("plan_id",been.getPlan_id());
				intent.putExtra("inOrOut", 2);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		TextView un_qidian;
		TextView un_zhongdian;
		TextView huoname;
		TextView huonum;
		TextView gethuoname;
		TextView telenum;
		TextView chukuma;
		TextView shaomastatus;
		TextView saoma;
	}

}
