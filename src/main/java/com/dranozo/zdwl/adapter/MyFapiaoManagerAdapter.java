/*
 * Binds a list of invoice records (TSkInvoice) to list rows, one row per record, and reuses
 * recycled row views through a ViewHolder kept in each view's tag. getView fills in the invoice
 * number and order number, two amounts prefixed with the yuan sign, an order-status label chosen
 * from numeric codes 0 to 13, a printed or unprinted label, the print date and the title. It also
 * wires a button that opens OrderDetailsActivity for that row's order number. setList only swaps
 * the reference, so the adapter must be told the data changed before the rows refresh.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.trade.TSkInvoice;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;

import java.util.List;

public class MyFapiaoManagerAdapter extends BaseAdapter
{
    /**
     * Used both to inflate rows and to start the order-details activity from a row's click.
     */
    private Context context;
    /**
     * May be null; getCount treats that as zero rows.
     */
    private List<TSkInvoice> list;

    public MyFapiaoManagerAdapter(Context context, List<TSkInvoice> list)
    {
        this.context = context;
        this.list = list;
    }

    public List<TSkInvoice> getList()
    {
        return list;
    }

    /**
     * Replaces the reference without notifying, so visible rows change only after the adapter is
     * told its data changed.
     */
    public void setList(List<TSkInvoice> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both give 0, so getView is never called for either.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // No item object or id is exposed; getView reads each record straight from list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent)
    {
        // 数据逻辑
        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once. Otherwise the holder saved in the tag is reused and
        // findViewById is skipped.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_fapiao_item, null);

            holder.fp_liushui = (TextView) convertView
                    .findViewById(R.id.fp_liushui);
            holder.fp_dd = (TextView) convertView.findViewById(R.id.fp_dd);
            holder.fp_totleprice = (TextView) convertView
                    .findViewById(R.id.fp_totleprice);
            holder.fp_price = (TextView) convertView
                    .findViewById(R.id.fp_price);
            holder.fp_ddstatus = (TextView) convertView
                    .findViewById(R.id.fp_ddstatus);
            holder.fp_fpstatus = (TextView) convertView
                    .findViewById(R.id.fp_fpstatus);
            holder.fp_time = (TextView) convertView.findViewById(R.id.fp_time);
            holder.fp_taitou = (TextView) convertView
                    .findViewById(R.id.fp_taitou);
            holder.fp_watchOrder = (TextView) convertView
                    .findViewById(R.id.fp_watchOrder);

            // Saves the holder so a later getView that receives this recycled view can fetch it
            // instead of looking up the children again.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture this row's record.
        final TSkInvoice been = list.get(position);

        holder.fp_liushui.setText(been.getInvoiceid());
        holder.fp_dd.setText(been.getOuttradeno());
        // The value is appended to the sign by string concatenation, e.g. a total of 120 shows as
        // ￥120.
        holder.fp_totleprice.setText("￥" + been.getTotalMoney());
        holder.fp_price.setText("￥" + been.getMoney());
        // Each code from 0 to 13 maps to one fixed label. Any other code leaves the text
        // unchanged, so a recycled row keeps the label of the item it showed before.
        Integer status = been.getOrderStatus();
        if (status==0)
        {
            holder.fp_ddstatus.setText("货主待付款");
        }
        else if (status == 1)
        {
            holder.fp_ddstatus.setText("车主待受理");
        }
        else if (status == 2)
        {
            holder.fp_ddstatus.setText("车主已受理");
        }
        else if (status == 3)
        {
            holder.fp_ddstatus.setText("车主确认到货");
        }
        else if (status == 4)
        {
            holder.fp_ddstatus.setText("货主确认收货");
        }
        else if (status == 5)
        {
            holder.fp_ddstatus.setText("订单取消");
        }
        else if (status == 6)
        {
            holder.fp_ddstatus.setText("订单完成");
        }
        else if (status == 7)
        {
            holder.fp_ddstatus.setText("系统撤销");
        }
        else if (status == 8)
        {
            holder.fp_ddstatus.setText("车主已拒绝");
        }
        else if (status == 9)
        {
            holder.fp_ddstatus.setText("货主撤单");
        }
        else if (status == 10)
        {
            holder.fp_ddstatus.setText("车主撤单");
        }
        else if (status == 11)
        {
            holder.fp_ddstatus.setText("车主可以抢单");
        }
        else if (status == 12)
        {
            holder.fp_ddstatus.setText("车主待看货");
        }
        else if (status == 13)
        {
            holder.fp_ddstatus.setText("车主看货中");
        }

        // 0 shows not printed and 1 shows printed; any other flag likewise leaves the earlier text
        // in place.
        Integer flag = been.getPrintflag();

        if (flag == 0)
        {
            holder.fp_fpstatus.setText("未打印");
        }
        else if (flag == 1)
        {
            holder.fp_fpstatus.setText("已打印");
        }

        holder.fp_time.setText(been.getPrintdate());
        holder.fp_taitou.setText(been.getCodename());

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a click always opens the order of the record now shown, passed under the "orderId"
        // extra.
        holder.fp_watchOrder.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent();
                intent.putExtra("orderId", been.getOuttradeno());
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the nine TextViews of one row between binds.
     */
    private class ViewHolder
    {
        TextView fp_liushui;
        TextView fp_dd;
        TextView fp_totleprice;
        TextView fp_price;
        TextView fp_fpstatus;
        TextView fp_ddstatus;
        TextView fp_time;
        TextView fp_taitou;
        TextView fp_watchOrder;
    }

}
