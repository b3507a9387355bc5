/*
 * Renders ad records into item_ad1 rows and handles each row's pay and delete actions. Rows with
 * status 0 show the creation time and the action buttons; other rows show the payment time and
 * hide them. Delete asks for confirmation, sends the record id to "ad.delete", and removes the row
 * on "0000". Pay first asks "adNums.get" how many ads the record's route has. With 19 or fewer it
 * opens PayTypeActivity; above that it shows a "line full" dialog. Each request's result reaches
 * its own handler as a Message whose obj is the body.Object string.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.data.ad.TAdBusiness;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list object passed in by the caller; removals made here change that same object.
     */
    private List<TAdBusiness> list;
    /**
     * Ad count for the route, reset by selectNum and set by its handler when the count arrives.
     */
    private Integer adNum;
    private MyListener myListener;


    public AdDataAdapter(Context context, List<TAdBusiness> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public List<TAdBusiness> getList() {
        return list;
    }

    public void setList(List<TAdBusiness> list) {
        this.list = list;
    }


    @Override
    public int getCount() {

        // A null list is shown as zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad1, null);

            holder.tv_plateNumber = (TextView) convertView.findViewById(R.id.tv_plateNumber);
            holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.tv_lineBeginName2 = (TextView) convertView.findViewById(R.id.tv_lineBeginName2);
            holder.tv_lineEndName2 = (TextView) convertView.findViewById(R.id.tv_lineEndName2);
            holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);

            holder.tv_2pay = (TextView) convertView.findViewById(R.id.tv_2pay);
            holder.tv_2del = (TextView) convertView.findViewById(R.id.tv_2del);
            holder.rl_btn = (RelativeLayout) convertView.findViewById(R.id.rl_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TAdBusiness bean = list.get(position);
        holder.tv_plateNumber.setText(bean.getPlateNumber());
        // Only status 0 rows keep the pay and delete buttons visible; every other status hides
        // rl_btn.
        if (bean.getStatus() == 0) {
            holder.tv_time1.setText("创建时间：" + bean.getCrtDate());
            holder.rl_btn.setVisibility(View.VISIBLE);
            holder.tv_time2.setVisibility(View.GONE);
        } else {
            holder.tv_time1.setText("预约时间：" + bean.getPaymentTime());
            holder.rl_btn.setVisibility(View.GONE);
            holder.tv_time2.setVisibility(View.GONE);
            holder.tv_time2.setText("剩余时间：" + bean.getEnd_time());
        }
        holder.tv_lineBeginName2.setText(bean.getLineBeginName2());
        holder.tv_lineEndName2.setText(bean.getLineEndName2());

        // A new listener is built on every bind so it captures this row's position, since recycled
        // views are rebound to other positions.
        myListener = new MyListener(position);
        holder.tv_2pay.setOnClickListener(myListener);
        holder.tv_2del.setOnClickListener(myListener);


        return convertView;
    }


    private class MyListener implements View.OnClickListener {
        private int position;

        MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final TAdBusiness bean = list.get(position);

            switch (v.getId()) {

                case R.id.tv_2pay:
                    selectNum(position);
                    break;

                case R.id.tv_2del:

                    // b.show() builds and shows the dialog with the title, message and buttons set
                    // below.
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    final AlertDialog dialog2 = b.create();

                    b.setTitle("提示");
                    b.setMessage("您确定要删除该条广告记录么？(不可恢复)");

                    b.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming starts the delete request for the row at this
                                    // position.
                                    initAdData(position);
                                }
                            });
                    b.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog2.dismiss();
                                }
                            });

                    b.show();

                    break;
            }
        }
    }


    /**
     * Holds one row's child views so getView can rebind them without looking them up again.
     */
    private class ViewHolder {
        TextView tv_plateNumber, tv_lineBeginName2/* 起始 */, tv_lineEndName2/* 目的 */, tv_time1/* 发布或预约时间 */, tv_time2 /* 剩余时间 */, tv_2pay /*支付*/, tv_2del /*删除*/;
        RelativeLayout rl_btn;/*操作按钮*/
    }

    /**
     * 删除该条广告
     *
     * @param position
     */
    private void initAdData(final int position) {
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only the string "0000" counts as success; a failed parse leaves obj as "" and
                // shows "operation failed".
                if ("0000".equals(msg.obj)) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // The row is removed by index only after the server confirms, then the list is
                    // redrawn.
                    list.remove(position);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        new LogicClass(context, "提示", "正在获取数据,请稍候...") {
            @Override
            public void init() {
                Map<String, Object> paramMap = new HashMap<>();
                // HttpUtil 的getJson的第一个参数的类型是Map
                paramMap.put("id", list.get(position).getId());

                String result = HttpUtil.getJson(paramMap, "ad.delete");
                // Defaults to "" so a parse failure reaches the handler as a failed result rather
                // than an exception.
                String body = "";
                try {
                    body = new JSONObject(result).getJSONObject("body").getString("Object");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = body;

                mHandler.sendMessage(msg);
            }

        }.start();
    }

    private Integer selectNum(final int position) {
        // Reset to 0 so an empty response counts as no ads on the route.
        adNum = 0;
        final TAdBusiness bean = list.get(position);

        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // An empty body skips parsing and leaves adNum at 0, so payment goes
                        // ahead; for example "20" gives 20 > 19 and shows the full-line dialog,
                        // while "19" opens payment.
                        if (!"".equals(msg.obj)) { // 解析数据
                            adNum = Integer.valueOf((String) msg.obj);
                        }
                        if (adNum > 19) {
                            //提示信息
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            final AlertDialog dialog3 = b.create();
                            b.setTitle("提示");
                            b.setMessage("该线路广告已满,无法支付");

                            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog3.dismiss();
                                }
                            });
                            b.show();
                        } else {
                            Intent intent = new Intent(context, PayTypeActivity.class);
                            // Payment is started with amount 1.0, order type "06" and the record's
                            // out_trade_no.
                            intent.putExtra("paymoney", 1.0);
                            intent.putExtra("order_type", "06");
                            intent.putExtra("outTradeNo", bean.getOut_trade_no());
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();

                map.put("lineBeginName1", bean.getLineBeginName1());
                map.put("lineBeginName2", bean.getLineBeginName2());
                // The third-level begin and end names are always sent empty.
                map.put("lineBeginName3", "");
                map.put("lineEndName1", bean.getLineEndName1());
                map.put("lineEndName2", bean.getLineEndName2());
                map.put("lineEndName3", "");
                String result = HttpUtil.getJson(map, "adNums.get");
                String body = "";
                try {
                    body = new JSONObject(result).getJSONObject("body").getString("Object");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = body;
                mHandler.sendMessage(msg);

            }
        }.start();
        // onClick ignores this value; the count is acted on inside the handler once the thread
        // posts it.
        return adNum;
    }
}
