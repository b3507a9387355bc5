/*
 * Binds insurance policy records (TYwInsurance) to list rows showing policy and order numbers,
 * insured sum, premium, signing and shipping dates, and an order-status label. The adapter itself
 * is the click listener for both buttons in every row: getView stores the row position in each
 * button's tag, and onClick reads it back to find the record. The status code decides the tip line
 * and whether the view-policy button shows. Codes 0, 1, 5, 7, 8, 9, 10, 12 and 13 mark the policy
 * as not yet effective, and any other code marks it as in effect. onClick opens either
 * OrderDetailsActivity with the order number or MyInsureFormActivity with a PDF address built from
 * the policy number.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dranozo.engine.data.trade.TYwInsurance;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;
import com.dranozo.zdwl.activitys.myself.MyInsureFormActivity;
import com.dranozo.zdwl.common.MyConstant;

import java.util.List;

/**
 * 我的保单适配器
 */
public class MyInsureAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * getCount reads its size directly, so it must be non-null whenever the list view asks for
     * rows.
     */
    private List<TYwInsurance> mList;
    private Context mContext;
    /**
     * Reassigned from mContext at the start of every getView call.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the holder of the row bound most recently; it is shared across calls and is only
     * meaningful within one getView.
     */
    private ViewHolder holder;
    public static final String TAG = "MyInsureAdapter";

    public List<TYwInsurance> getmList()
    {
        return mList;
    }

    /**
     * Swaps the reference only; rows refresh once the adapter is told its data changed.
     */
    public void setmList(List<TYwInsurance> mList)
    {
        this.mList = mList;
    }

    public MyInsureAdapter(Context context, List<TYwInsurance> list)
    {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent)
    {
        mInflater = LayoutInflater.from(mContext);
        // The ten child views are inflated and looked up only when no recycled row is passed in; a
        // recycled row brings its holder in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_insure, null);
            holder.btnLookDetail = (Button) convertView
                    .findViewById(R.id.btn_look_order);
            holder.btnLookForm = (Button) convertView
                    .findViewById(R.id.btn_look_form);
            holder.tvAgreementDate = (TextView) convertView
                    .findViewById(R.id.my_insure_agreement_date);
            holder.tvInsureCost = (TextView) convertView
                    .findViewById(R.id.my_insure_cost);
            holder.tvInsureId = (TextView) convertView
                    .findViewById(R.id.my_insure_id);
            holder.tvInsurePrice = (TextView) convertView
                    .findViewById(R.id.my_insure_price);
            holder.tvInsureStatus = (TextView) convertView
                    .findViewById(R.id.my_insure_order_status);
            holder.tvOrderId = (TextView) convertView
                    .findViewById(R.id.my_insure_order_id);
            holder.tvTakeDate = (TextView) convertView
                    .findViewById(R.id.my_insure_take_date);
            holder.tvTips = (TextView) convertView
                    .findViewById(R.id.my_insure_tips);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener and tag are set on every bind, not only at inflation, because a recycled
        // row's buttons still carry the previous item's position; a click would otherwise open the
        // wrong record.
        holder.btnLookDetail.setOnClickListener(this);
        // The position is stored boxed, and onClick turns it back through toString and parseInt,
        // e.g. 3 becomes "3" and then 3.
        holder.btnLookDetail.setTag(position);
        holder.btnLookForm.setOnClickListener(this);
        holder.btnLookForm.setTag(position);

        String orderId = mList.get(position).getOutTradeNo();
        holder.tvInsureId.setText("保单号：" + mList.get(position).getInsuranceId());
        holder.tvOrderId.setText("订单号：" + orderId);
        // The sign goes after the number here, e.g. an insured sum of 5000 shows as 5000￥.
        holder.tvInsurePrice.setText(mList.get(position).getInsuredSum()
                + "￥");
        holder.tvInsureCost.setText(mList.get(position)
                .getInsurancePremium() + "￥");
        holder.tvAgreementDate.setText("签单日期："
                + mList.get(position).getCrt_date());
        holder.tvTakeDate.setText("起运日期："
                + mList.get(position).getTrans_crtdate());

        int status = mList.get(position).getTrans_status();

        // 0- 货主待付款，1- 车主待受理，5-订单取消，7-系统撤销，8-车主拒绝，9-货主撤单，10-车主撤单，12 - 车主待看货，13- 车主看货中
        holder.tvInsureStatus.setText(orderStatus(status));
        // Any code outside these nine, for example 6, shows the in-effect tip and makes the button
        // visible again. That matters because a recycled row may have hidden it. INVISIBLE keeps
        // the button's space in the layout, so the row does not reflow.
        if (status == 0 || status == 1 || status == 5 || status == 7
                || status == 8 || status == 9 || status == 10 || status == 12
                || status == 13)
        {
            holder.tvTips.setText("保单生成 但是未生效 车主接单后才正式生效");
            holder.btnLookForm.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.tvTips.setText("保单已生效");
            holder.btnLookForm.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // The tag holds the position set in the last getView for this row, so the record is the
        // one the row currently shows.
        int position = Integer.parseInt(v.getTag().toString());
        TYwInsurance bean = mList.get(position);
        String orderId = bean.getOutTradeNo();
        Intent intent;
        // The branch is chosen by the clicked button's id; a view with any other id does nothing.
        switch (v.getId())
        {
            case R.id.btn_look_order:
            {
                intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                mContext.startActivity(intent);
                break;
            }
            case R.id.btn_look_form:
            {
                Log.i(TAG, "note2 = --------------" + bean.getNote2());
                Intent formIntent = new Intent(mContext,
                        MyInsureFormActivity.class);
                // The address is MyConstant.DOMAIN_NAME + "styles/bxpdf/ZDWDJ_" + policy number +
                // ".pdf". For example, policy number 123 gives DOMAIN_NAME followed by
                // styles/bxpdf/ZDWDJ_123.pdf. It is passed under the "pdfUrl" extra.
                formIntent.putExtra("pdfUrl", MyConstant.DOMAIN_NAME
                        + "styles/bxpdf/ZDWDJ_" + bean.getPolicy_number()
                        + ".pdf");
                mContext.startActivity(formIntent);
                break;
            }
        }
    }

    /**
     * Codes 0 to 13 each map to one label; any other code returns an empty string, so the status
     * line goes blank rather than keeping a recycled row's old label.
     */
    public String orderStatus(int status)
    {// 0-货主待付款 1-车主待受理 5-订单取消 7-系统撤销 8-车主拒绝 9-货主撤单 10-车主撤单 12-车主待看货 13-车主看货中
        String statusStr = "";
        switch (status)
        {
            case 0:
            {
                statusStr = "货主待付款";
                break;
            }
            case 1:
            {
                statusStr = "车主待受理";
                break;
            }
            case 2:
            {
                statusStr = "车主已受理";
                break;
            }
            case 3:
            {
                statusStr = "车主确认到货";
                break;
            }
            case 4:
            {
                statusStr = "货主确认收货";
                break;
            }
            case 5:
            {
                statusStr = "订单取消";
                break;
            }
            case 6:
            {
                statusStr = "订单完成";
                break;
            }
            case 7:
            {
                statusStr = "系统撤销";
                break;
            }
            case 8:
            {
                statusStr = "车主已拒绝";
                break;
            }
            case 9:
            {
                statusStr = "货主撤单";
                break;
            }
            case 10:
            {
                statusStr = "车主撤单";
                break;
            }
            case 11:
            {
                statusStr = "车主可以抢单";
                break;
            }
            case 12:
            {
                statusStr = "车主待看货";
                break;
            }
            case 13:
            {
                statusStr = "车主看货中";
                break;
            }
        }
        return statusStr;
    }

    /**
     * Caches the ten child views of one row; it is stored in that row's tag.
     */
    class ViewHolder
    {
        public TextView tvOrderId; // 订单号
        public TextView tvInsureStatus; // 订单状态
        public TextView tvInsureId; // 保单号
        public Button btnLookDetail; // 查看订单按钮
        public Button btnLookForm; // 查看保单按钮
        public TextView tvInsurePrice; // 投保金额
        public TextView tvAgreementDate; // 签单日期
        public TextView tvInsureCost; // 保费
        public TextView tvTakeDate; // 起运日期
        public TextView tvTips; // 保单状态提示
    }
}
