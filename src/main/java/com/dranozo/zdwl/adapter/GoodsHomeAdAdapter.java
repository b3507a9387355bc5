/*
 * Binds a list of TAdBussinessSearch records into list rows that show shipment days, loading date,
 * plate number and up to three prices. getView inflates item_emp_home_ad only for a fresh row,
 * caches its TextViews in a ViewHolder kept as the view's tag, and refills them from mList on
 * every call. setmList only swaps the reference, so the caller must call notifyDataSetChanged
 * after replacing the list.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.release.TAdBussinessSearch;
import com.dranozo.zdwl.R;

import java.util.List;

/**
 *  广告适配器
 */
public class GoodsHomeAdAdapter extends BaseAdapter {

	private Context context;
	private List<TAdBussinessSearch> mList;
	private Intent intent;
	
	public GoodsHomeAdAdapter(Context context,List<TAdBussinessSearch> mList){
		this.context=context;
		this.mList=mList;
	}
	
	/**
	 * A null or empty list counts as zero rows, so the adapter can be built before any data
	 * arrives.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if(mList!=null&&mList.size()>0){
			count=mList.size();
		}
		return count;
	}

	/**
	 * Always null, so row data can only be reached through getmList, not through the AdapterView
	 * item lookup.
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
		ViewHolder viewHolder = null;
		
		// Only a fresh row is inflated and searched with findViewById. A recycled convertView
		// brings its holder back through getTag, so every branch below must set both text and
		// visibility to undo the previous row's state.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_emp_home_ad, null);
			viewHolder.tvMoneyofTruck = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_car);
			viewHolder.tvMoneyofKg = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_weight);
			viewHolder.tvMoneyofsquare = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_square);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_date);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_time);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_emp_home_ad_num);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final TAdBussinessSearch bean = mList.get(position);
		viewHolder.tvTime.setText(bean.getShipment()+" 天");
		// Shipments under one day are shown as one day, overwriting the text set just above. For
		// example, 0 becomes "1 天".
		if(bean.getShipment()<1){
			viewHolder.tvTime.setText("1 天");
		}
		String temp=bean.getLoading_time();
		// Drops the first five characters of the loading time. A value shorter than five
		// characters throws here.
		String date=temp.substring(5, temp.length());
		viewHolder.tvDate.setText(date);
		viewHolder.tvNum.setText(bean.getPlate_number());
		
		// A zero price hides its field instead of showing "0". For example, price_ton 120 shows
		// "120/吨" while price_vehicle 0 hides the per-truck field. The VISIBLE branch is needed
		// because a recycled row may have been hidden.
		if(bean.getPrice_vehicle()==0){
			viewHolder.tvMoneyofTruck.setVisibility(View.GONE);
		}else{
			viewHolder.tvMoneyofTruck.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofTruck.setText(bean.getPrice_vehicle()+"/整");
		}
		if(bean.getPrice_ton()==0){
			viewHolder.tvMoneyofKg.setVisibility(View.GONE);
		}else{
			viewHolder.tvMoneyofKg.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofKg.setText(bean.getPrice_ton()+"/吨");
		}
		if(bean.getPrice_square()==0){
			viewHolder.tvMoneyofsquare.setVisibility(View.GONE);
		}else{
			viewHolder.tvMoneyofsquare.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofsquare.setText(bean.getPrice_square()+"/方");
		}
		
		final String id = bean.getId() + "";
		
		return convertView;
	}
	

	/**
	 * Holds one row's TextViews so findViewById runs only once per inflated view.
	 */
	static class ViewHolder{
		
		public TextView tvMoneyofTruck;
		public TextView tvMoneyofKg;
		public TextView tvMoneyofsquare;
		public TextView tvDate;
		public TextView tvNum;
		public TextView tvTime;
		
		public TextView tvTruckStart;//开始
		public TextView tvTruckEnd;//结尾
		
	}

	public List<TAdBussinessSearch> getmList() {
		return mList;
	}

	public void setmList(List<TAdBussinessSearch> mList) {
		this.mList = mList;
	}
}
