/*
 * Binds a list of transport line releases into list rows showing the plate number, vehicle type,
 * capacity, remaining capacity, route ends, service marks and up to three prices. getView reuses
 * row views through a ViewHolder stored in each row's tag, and gives every price icon a click
 * listener bound to that row's position. A click reads the account type and profile completion
 * from shared preferences. It then sends the user to login or to profile completion, or packs the
 * row's details into a Bundle and starts MakeOrderActivity.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.HuoWansanActivity;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.goods.MakeOrderActivity;

import java.util.List;

/**
 *  找散车的适配器
 */
public class EmpHomeAdapter extends BaseAdapter {
	
	public static final String TAG = "EmpHomeAdapter";
	private Context context;
	private List<TSkTransportLineRelease> mList;
	private MyListener myListener;
	/**
	 * Built once against MakeOrderActivity and reused for every order launch; each launch puts a
	 * fresh "sendType" bundle, replacing the previous one on this intent.
	 */
	private Intent intent;
	
	public EmpHomeAdapter(Context context,List<TSkTransportLineRelease> mList){
		this.context=context;
		this.mList=mList;
		intent = new Intent(context,MakeOrderActivity.class);
	}
	
	public List<TSkTransportLineRelease> getmList() {
		return mList;
	}

	/**
	 * Replacing the list does not redraw the rows; the list view refreshes only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setmList(List<TSkTransportLineRelease> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is never asked for a position in that
		// case.
		int count = 0;
		if(mList!=null&&mList.size()>0){
			count=mList.size();
		}
		return count;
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
		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row; recycled rows get their
		// holder back from the tag set below.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_truck, null);
			viewHolder.tvMoneyofTruck = (TextView) convertView.findViewById(R.id.tv_moneyoftruck);
			viewHolder.tvMoneyofKg = (TextView) convertView.findViewById(R.id.tv_moneyofkg);
			viewHolder.tvMoneyofsquare = (TextView) convertView.findViewById(R.id.tv_moneyofsquare);
			viewHolder.tvTruckID = (TextView) convertView.findViewById(R.id.tv_track_id);
			viewHolder.tvTruckService = (TextView) convertView.findViewById(R.id.tv_service_truck);
			viewHolder.tvTruckStart = (TextView) convertView.findViewById(R.id.tv_track_start);
			viewHolder.tvTruckEnd = (TextView) convertView.findViewById(R.id.tv_track_end);
			
			viewHolder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			
			viewHolder.tv_trucktype = (TextView) convertView.findViewById(R.id.tv_trucktype);
			viewHolder.tv_kg = (TextView) convertView.findViewById(R.id.tv_kg);
			viewHolder.tv_square = (TextView) convertView.findViewById(R.id.tv_square);
			
			viewHolder.btnMoneyofTruck = (ImageView) convertView.findViewById(R.id.iv_moneyoftruck);
			viewHolder.btnMoneyofKg = (ImageView) convertView.findViewById(R.id.iv_moneyofkg);
			viewHolder.btnMoneyofSquare = (ImageView) convertView.findViewById(R.id.iv_moneyofsquare);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TSkTransportLineRelease bean = mList.get(position);
		
		viewHolder.tvTruckID.setText(mList.get(position).getPlateNumber());
		// Every field is set in both branches because a recycled row still shows the previous
		// item's values. A price of 0 hides the icon and shows "--"; INVISIBLE keeps its layout
		// space and receives no clicks. For example, a price of 500 shows "￥500/车".
		if(bean.getPriceVehicle()!=0){
			viewHolder.btnMoneyofTruck.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofTruck.setText("￥"+bean.getPriceVehicle()+"/车");
		}else{
			viewHolder.btnMoneyofTruck.setVisibility(View.INVISIBLE);
			viewHolder.tvMoneyofTruck.setText("--");
		}
		
		viewHolder.tv_trucktype.setText(bean.getCarLenghtName()+bean.getCarTypeName());
		
		if(bean.getPriceSquare()!=0){
			viewHolder.btnMoneyofSquare.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofsquare.setText("￥"+bean.getPriceSquare() + "/方");
		}else{
			viewHolder.btnMoneyofSquare.setVisibility(View.INVISIBLE);
			viewHolder.tvMoneyofsquare.setText("--");
		}
		
		// The square capacity is cut to an int, so 12.8 is shown as 12.
		viewHolder.tv_square.setText(bean.getCarLoadSquare().intValue()+"方");
		
		if(bean.getPriceTon() !=0){
			viewHolder.btnMoneyofKg.setVisibility(View.VISIBLE);
			viewHolder.tvMoneyofKg.setText("￥"+bean.getPriceTon() + "/吨 ");
		}else{
			viewHolder.btnMoneyofKg.setVisibility(View.INVISIBLE);
			viewHolder.tvMoneyofKg.setText("--");
		}
		
		viewHolder.tv_kg.setText(bean.getCarLoadTon()+"吨");
		
		viewHolder.tvTruckService.setText(serviceMark(bean.getPickupflag(), bean.getDeliverflag()));
		
		// The "\\" literal is one backslash, so 3.5 and 2.0 are shown as "3.5方\2.0吨".
		viewHolder.tv_free.setText(bean.getLoadsquaresurplus()+"方\\"+bean.getLoadtonsurplus()+"吨");
		
		viewHolder.tvTruckStart.setText(bean.getLineBeginName2());
		viewHolder.tvTruckEnd.setText(bean.getLineEndName5());
		
		// A new listener per bind captures this row's position, so a recycled icon reports the row
		// it now shows; the field holds only the last listener created.
		myListener = new MyListener(position);
		
		viewHolder.btnMoneyofTruck.setOnClickListener(myListener);
		viewHolder.btnMoneyofKg.setOnClickListener(myListener);
		viewHolder.btnMoneyofSquare.setOnClickListener(myListener);
		
		return convertView;
	}
	
	/**
	 * Click handler shared by a row's three price icons. It checks the login state and profile
	 * completion first, and only then builds the order bundle from the row at the captured
	 * position.
	 */
	private class MyListener implements View.OnClickListener{


		private int position;
		MyListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			
			// A missing account_type reads as -1, and any value other than 1 sends the user to
			// login.
			SharedPreferences share = context.getSharedPreferences("dranozo", Context.MODE_PRIVATE);
			int accountType = share.getInt("account_type", -1);
			if(accountType!=1){
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}else if(share.getInt("perfectionDegree", 0)==0){
				Toast.makeText(context, "未完善信息不可以下单哦", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(context,HuoWansanActivity.class);
				context.startActivity(intent);
			}else{
				//所点项目的车辆详情
				TSkTransportLineRelease bean = mList.get(position);
				Bundle bundle = new Bundle();
				// The clicked icon's id picks which price kind is sent; an id matching no case
				// leaves typeName, typeValue and typePrice out of the bundle.
				switch (v.getId()) {
				case R.id.iv_moneyoftruck:
					bundle.putString("typeName", "整车");
					bundle.putString("typeValue", "￥"+bean.getPriceVehicle());
					bundle.putInt("typePrice", bean.getPriceVehicle());
					break;
				case R.id.iv_moneyofkg:
					bundle.putString("typeName", "重量");
					bundle.putString("typeValue", "￥"+bean.getPriceTon()+"/吨");
					bundle.putInt("typePrice", bean.getPriceTon());
					break;
					
				case R.id.iv_moneyofsquare:
					bundle.putString("typeName", "体积");	
					bundle.putString("typeValue", "￥"+bean.getPriceSquare()+"/方");
					bundle.putInt("typePrice", bean.getPriceSquare());
					break;
				}
				bundle.putString("plateNumber", bean.getPlateNumber());
				bundle.putLong("transId", bean.getId());
				bundle.putString("transBegin", bean.getLineBeginName2());
				bundle.putString("transEnd", bean.getLineEndName5());
				bundle.putString("loadTime", bean.getLoadingTime());
				bundle.putInt("pickupflag", bean.getPickupflag());
				bundle.putInt("deliverflag", bean.getDeliverflag());
				bundle.putDouble("loadtonsurplus", bean.getLoadtonsurplus());
				bundle.putDouble("loadsquaresurplus", bean.getLoadsquaresurplus());
				bundle.putString("deliveraddress", bean.getDeliveraddress());
				bundle.putString("pickupaddress", bean.getPickupaddress());
				bundle.putDouble("delivermoney", bean.getDelivermoney());
				bundle.putDouble("pickupmoney", bean.getPickupmoney());
				bundle.putInt("lineType", bean.getLineType());//此处是发车单的类型
				// All row details travel as one nested bundle under the "sendType" extra, not as
				// separate extras.
				intent.putExtra("sendType", bundle);
				context.startActivity(intent);
			}	
		}
		
	}

	/**
	 * Caches a row's child views in its tag so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder{
		public TextView tvMoneyofTruck;
		public TextView tvMoneyofKg;
		public TextView tvMoneyofsquare;
		
		public TextView tvTruckID;
		public TextView tvTruckService;
		public TextView tvTruckStart;
		public TextView tvTruckEnd;
		
		public TextView tv_free;
		
		public TextView tv_trucktype;
		public TextView tv_kg;
		public TextView tv_square;
		
		
		public ImageView btnMoneyofTruck;
		public ImageView btnMoneyofKg;
		public ImageView btnMoneyofSquare;
	}
	
	/**
	 * Maps the pickup and deliver flags to a service label. Only 0 and 1 are matched, so (1,1)
	 * gives both labels, while (0,0) and unmatched values such as (2,0) give an empty string.
	 */
	private String serviceMark(int pickupflag,int deliverflag){
		
		if(pickupflag==0&&deliverflag==0){
			
			return "";
		}else if(deliverflag==0&&pickupflag==1){
			
			return "上门提货";
		}else if(deliverflag==1&&pickupflag==0){
			
			return "送货上门";
		}else if(deliverflag==1&&pickupflag==1){
			
			return "送货上门、上门提货";
		}	
		return "";
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
