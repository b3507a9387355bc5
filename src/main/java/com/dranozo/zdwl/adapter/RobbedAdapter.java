/*
 * Renders a list of TYwOrderGrabShipper orders as rows of the item_robbed layout, filling route,
 * times and vehicle details into each row. getView inflates a row once, caches its TextViews in a
 * ViewHolder stored as the view's tag, and rebinds recycled rows. Each bind also attaches two
 * click handlers that start CompleteOrderActivity or DriverMapActivity with data from that row's
 * order.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.TYwOrderGrabShipper;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.DriverMapActivity;
import com.dranozo.zdwl.activitys.goods.qiangdan.CompleteOrderActivity;

import java.util.List;

/**
 * 已抢单adapter
 *
 */
public class RobbedAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps the caller's list reference and reads it at each getCount and getView; a
     * null list is shown as zero rows.
     */
    private List<TYwOrderGrabShipper> list;
    private Integer flag;

    public RobbedAdapter(Context context, List<TYwOrderGrabShipper> list) {
        this.context = context;
        this.list = list;
    }

    public List<TYwOrderGrabShipper> getList() {
        return list;
    }

    /**
     * This only swaps the reference, so the ListView shows the new rows after notifyDataSetChanged
     * is called.
     */
    public void setList(List<TYwOrderGrabShipper> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so getView is never asked for a row and never reads a null
        // list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh view needs its TextViews looked up and cached in the tag; a recycled view reuses
        // that holder, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_robbed, null);
            holder.un_qidian = (TextView) convertView.findViewById(R.id.un_qidian);//起点
            holder.un_zhongdian = (TextView) convertView.findViewById(R.id.un_zhongdian);//终点
            holder.un_time = (TextView) convertView.findViewById(R.id.un_time);//创建时间
            holder.robbed_time = (TextView) convertView.findViewById(R.id.robbed_time);//抢单时间
            holder.ro_carnumber = (TextView) convertView.findViewById(R.id.ro_carnumber);//车牌号
            holder.ro_cartype = (TextView) convertView.findViewById(R.id.ro_cartype);//车型
            holder.ro_carlength = (TextView) convertView.findViewById(R.id.ro_carlength);//车长
            holder.ro_query_carposition = (TextView) convertView.findViewById(R.id.ro_query_carposition);//查询车辆位置
            holder.ro_wsOrder = (TextView) convertView.findViewById(R.id.ro_wsOrder);//完善货单
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below capture this row's order rather than one a
        // recycled view showed earlier.
        final TYwOrderGrabShipper been = list.get(position);
        holder.un_qidian.setText(been.getLine_begin_name2() + "—");
        holder.un_zhongdian.setText(been.getLine_end_name2());
        // Splitting on a literal dot keeps the text before the first dot, for example "12:30:45.0"
        // becomes "12:30:45"; with no dot the whole string is kept.
        String[] times = been.getCrtDateStr().split("[.]");
        holder.un_time.setText(times[0]);
        String[] rts = been.getGrabTimeStr().split("[.]");
        holder.robbed_time.setText(rts[0]);
        holder.ro_carnumber.setText(been.getPlate_number());
        holder.ro_cartype.setText(been.getCar_type_name());
        holder.ro_carlength.setText(been.getCar_lenght_name());
        // The listener is replaced on every bind, which keeps recycled rows pointing at their
        // current order.
        holder.ro_wsOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CompleteOrderActivity.class);
                intent.putExtra("tempOrderNo", been.getOut_trade_no());
                intent.putExtra("Insuranceflag",been.getInsuranceflag());
                context.startActivity(intent);
            }
        });
        holder.ro_query_carposition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("lon", been.getLongitude());
                intent.putExtra("lat", been.getLatitude());
                // The coordinates and a fixed mapType of 2 go to the map screen together.
                intent.putExtra("mapType", 2);
                intent.setClass(context, DriverMapActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views after the first lookup.
     */
    private class ViewHolder {
        TextView un_qidian, un_zhongdian, un_time, robbed_time, ro_carnumber, ro_cartype, ro_carlength, ro_query_carposition, ro_wsOrder;
    }

}
