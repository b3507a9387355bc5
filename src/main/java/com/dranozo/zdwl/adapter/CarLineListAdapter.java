/*
 * Binds published transport-line records to the rows of item_home for display only. Each row shows
 * the plate number split into its first two characters and the rest, the start and end names, the
 * car length and type, and the loading and unloading times. Up to three price labels, per vehicle,
 * per ton and per cubic metre, appear only when their value is not zero. isEnabled returns false
 * for every position, so no row can be selected or clicked.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;

import java.util.List;

public class CarLineListAdapter extends BaseAdapter {
	
	private List<TSkTransportLineRelease> list;
	private Context context;
	
	
	public CarLineListAdapter(Context context, List<TSkTransportLineRelease> list) {
		this.context=context;
		this.list=list;
	}
	
	
	public List<TSkTransportLineRelease> getList() {
		return list;
	}


	public void setList(List<TSkTransportLineRelease> list) {
		this.list = list;
	}

	


	@Override
	public int getCount() {
		// A null or empty list yields 0 rows.
		return (list!=null&&list.size()>0)?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getView reads list directly, so this returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder h;
	        // A recycled row reuses the holder kept in its tag instead of looking up its views
	        // again.
	        if(convertView == null){
	            h=new ViewHolder();
	            convertView= LayoutInflater.from(context).inflate(R.layout.item_home,null);
	            h.tv_carNo1 = (TextView) convertView.findViewById(R.id.tv_carNo1);
	            h.tv_carNo2 = (TextView) convertView.findViewById(R.id.tv_carNo2);
	            h.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
	            h.tv_end= (TextView) convertView.findViewById(R.id.tv_end);
	            h.tv_hight= (TextView) convertView.findViewById(R.id.tv_hight);
	            h.tv_starttime= (TextView) convertView.findViewById(R.id.tv_starttime);
	            h.tv_endtime= (TextView) convertView.findViewById(R.id.tv_endtime);
	            h.tv_privce= (TextView) convertView.findViewById(R.id.tv_privce);
	            h.tv_weight= (TextView) convertView.findViewById(R.id.tv_weight);
	            h.tv_vol= (TextView) convertView.findViewById(R.id.tv_vol);
	            convertView.setTag(h);
	        }else{
	            h=(ViewHolder) convertView.getTag();
	        }
	        // The plate is split after two characters, e.g. "AB1234" gives "AB" and "1234"; it
	        // must be at least two characters long.
	        TSkTransportLineRelease m = list.get(position);
	        //车牌号为前两个字
	        String carNo1 = m.getPlateNumber().substring(0, 2);
	        String carNo2 = m.getPlateNumber().substring(2);
			h.tv_carNo1.setText(carNo1);
			h.tv_carNo2.setText(carNo2);
			h.tv_start.setText(m.getLineBeginName2());
			h.tv_end.setText(m.getLineEndName5());
			// Length and type names are joined with no separator.
			h.tv_hight.setText(m.getCarLenghtName()+m.getCarTypeName());
			h.tv_starttime.setText(m.getLoadingTime());
			h.tv_endtime.setText(m.getUnloadingTime());
			
			// intValue drops any fraction, so a value such as 0.5 also counts as zero and hides
			// the label.
			if(m.getPriceVehicle().intValue()==0){
				h.tv_privce.setVisibility(View.GONE);
			}else{
				h.tv_privce.setVisibility(View.VISIBLE);

				// The value is shown as is with a unit suffix, e.g. 3000 shows "3000/整";
				// visibility is reset in both branches because rows are recycled.
				h.tv_privce.setText(m.getPriceVehicle()+"/整");
			}
			if(m.getPriceTon().intValue()==0){
				h.tv_weight.setVisibility(View.GONE);
			}else{
				h.tv_weight.setVisibility(View.VISIBLE);

				h.tv_weight.setText(m.getPriceTon()+"/吨");
			}
			if(m.getPriceSquare().intValue()==0){
				h.tv_vol.setVisibility(View.GONE);
			}else{
				h.tv_vol.setVisibility(View.VISIBLE);

				h.tv_vol.setText(m.getPriceSquare()+"/方");
			}
			
			
	        return convertView;
	}

	
	private class ViewHolder{
	    ImageView img_car;
	    TextView tv_carNo1,tv_carNo2,tv_start,tv_end,tv_hight,tv_starttime
	    ,tv_endtime,tv_privce,tv_weight,tv_vol;
	}


	@Override
	public boolean isEnabled(int position) {
		// false for every row, so the list shows the rows but does not treat them as selectable or
		// clickable.
		return false;
	}
	
}
