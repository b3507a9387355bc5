/*
 * Binds a list of TYwOrderGrab rows to item_rob_order views in one of two modes chosen by isRob:
 * grab mode shows grab and cancel buttons by status, record mode shows only a record button. A
 * button click finds its row from the button's tag and caches that row's id1 and id2 in fields.
 * Grab and cancel then ask for confirmation and send a status update through a LogicClass, while
 * the record button opens CheckRobRcordActivity. The request step stores the body.Object text in
 * bodyRob and posts message 3 to mHandler, which decodes it, shows a toast and refreshes the list
 * on "1".
 */
package com.dranozo.zdwl.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderGrab;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.CheckRobRcordActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车主界面适配器
 * @ClassName: RobOrderAdapter 
 *
 */
public class RobOrderAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = "RobOrderAdapter";
    private Context mContext;
    private List<TYwOrderGrab> mList;
    private LayoutInflater mInflater;
    private ViewHolder viewHolder;
    private boolean isRob;     //true 抢单界面 false抢单记录界面　
    private AlertDialog.Builder builder;
    /**
     * Set from the clicked row on every onClick and read by the dialog callbacks when the user
     * confirms, so a second click before confirming replaces the first row's id.
     */
    private Long id2;
    private Long id1;
    /**
     * Written by the request step in initCarRobData and read by mHandler case 3; the message
     * carries no payload, so this field is the only hand-off.
     */
    private String bodyRob;
    /**
     * Holds the label from the previous robStatus call; for a status other than 1 or 2 that
     * earlier label (or null on the first call) is returned unchanged.
     */
    private String robStr;
    /**
     * Caches the views looked up in item_rob_order so a recycled row skips findViewById and is
     * only re-bound.
     */
    static class ViewHolder {
        public TextView tvRobStart;
        public TextView tvRobEnd;
        public TextView tvRobDate;
        public TextView tvRobTime;
        public TextView tvRobPlateNum;
        public TextView tvRobGoodsKg;
        public TextView tvRobGoodNum;
        public TextView tvRobStatus;
        public Button btnCancel;
        public Button btnRob;
        public Button btnRobRcord;
    }

    public RobOrderAdapter(Context context,List<TYwOrderGrab> list,boolean isRob){
        this.mList = list;
        this.mContext = context;
        this.isRob = isRob;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Row data is read straight from mList by position in getView and onClick, so getItem returns
     * null and getItemId returns 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mInflater = LayoutInflater.from(mContext);
        if(convertView == null){
            viewHolder= new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rob_order, null);
            viewHolder.tvRobStart = (TextView) convertView.findViewById(R.id.tv_rob_start);
            viewHolder.tvRobEnd = (TextView) convertView.findViewById(R.id.tv_rob_end);
            viewHolder.tvRobDate = (TextView) convertView.findViewById(R.id.tv_rob_date);
            viewHolder.tvRobTime = (TextView) convertView.findViewById(R.id.tv_rob_time);
            viewHolder.tvRobPlateNum = (TextView) convertView.findViewById(R.id.tv_rob_plate_num);
            viewHolder.tvRobGoodsKg = (TextView) convertView.findViewById(R.id.tv_rob_goods_kg);
            viewHolder.tvRobGoodNum = (TextView) convertView.findViewById(R.id.tv_rob_goods_num);
            viewHolder.tvRobStatus = (TextView) convertView.findViewById(R.id.tv_rob_status);
            viewHolder.btnCancel = (Button) convertView.findViewById(R.id.btn_rob_cancel);
            viewHolder.btnRob = (Button) convertView.findViewById(R.id.btn_rob);
            viewHolder.btnRobRcord = (Button) convertView.findViewById(R.id.btn_rob_record);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind, recycled views included, so onClick resolves the row now
        // shown rather than the row the view was first built for.
        viewHolder.btnCancel.setTag(position);
        viewHolder.btnRob.setTag(position);
        viewHolder.btnRobRcord.setTag(position);
        
        TYwOrderGrab bean = mList.get(position);
        viewHolder.tvRobStart.setText(bean.getTransBegin());
        viewHolder.tvRobEnd.setText(bean.getTransEnd());
        viewHolder.tvRobDate.setText("出发时间："+bean.getPaymenttime());
        viewHolder.tvRobTime.setText("运期："+bean.getShipmentTime()+"天");
        int robStatus = bean.getStatus1();
        viewHolder.tvRobStatus.setText(robStatus(robStatus));
        // In grab mode, status 1 shows cancel and grab with listeners and hides the record button;
        // status 2 hides both action buttons so a pending grab cannot be sent again.
        if(isRob){
            viewHolder.btnCancel.setVisibility(View.VISIBLE);
            if(robStatus==1){  //加入运单中，未被抢单
                viewHolder.btnRobRcord.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
                viewHolder.btnRob.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setOnClickListener(this);
                viewHolder.btnRob.setOnClickListener(this);
            }else if(robStatus ==2){   //等待货主确定抢单
                viewHolder.btnCancel.setVisibility(View.GONE);
                viewHolder.btnRob.setVisibility(View.GONE);
            }
        }else{
            // Record mode shows only the record button, which leads to the record screen for the
            // row's id1.
            viewHolder.btnRobRcord.setVisibility(View.VISIBLE);
            viewHolder.btnCancel.setVisibility(View.GONE);
            viewHolder.btnRob.setVisibility(View.GONE);
            viewHolder.btnRobRcord.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView; it is turned to text and parsed back to
        // an int.
        int position = Integer.parseInt(v.getTag().toString());
        id2 = mList.get(position).getId2();
        id1 = mList.get(position).getId1();
        switch (v.getId()) {
            case R.id.btn_rob_cancel:
                builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("是否取消抢单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                        // Status 7 is sent for the id2 held in the field when the user confirms,
                        // which is the most recently clicked row.
                        initCarRobData(id2,7);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_rob:
                builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("是否确认抢单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                        // Status 2 asks the server to register the grab for the cached id2.
                        initCarRobData(id2,2);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_rob_record: //抢单记录
                Intent intent = new Intent(mContext, CheckRobRcordActivity.class);
                // Only id1 is passed on, under the key "id1".
                intent.putExtra("id1", id1);
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * 车服主抢单相关逻辑
     * @param id2 id2主键
     * @param status 2:抢单 7:取消抢单
     */
    private void initCarRobData(final Long id2,final int status) {
        // The request, parsing and message post all sit in init(), which start() launches with the
        // given title and wait text.
        new LogicClass(mContext, "提示", "正在获取数据,请稍候...") {

            @Override
            public void init() {
                Map<String,String> paramMap = new HashMap<String, String>();
                // Concatenation means a null id2 is sent as the text "null" rather than failing
                // here.
                paramMap.put("id2", ""+String.valueOf(id2));
                paramMap.put("status2", status+"");
                String resultRob = HttpUtil.getJson(paramMap,"updateGrabLineStatusById.upd");
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode jsonNode = mapper.readTree(resultRob);
                    // toString on the Object node gives JSON text, so a string node 1 arrives as
                    // "\"1\"" with its quotes and is unwrapped later by Gson. On a parse or IO
                    // error the trace is printed and no message is sent, so no toast appears.
                    bodyRob = jsonNode.get("body").get("Object").toString();
                    Log.i(TAG, "车主抢单body = "+bodyRob);
                    Message msg = Message.obtain();
                    // 3 is the only code mHandler acts on; any other value falls through to
                    // default.
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created without a Looper, so it is bound to the creating thread and handleMessage can show
     * toasts and refresh the list there.
     */
    final Handler mHandler = new Handler(){
        private Gson gson;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // A String target makes Gson unwrap the JSON text: "\"1\"" and a bare number 1
                    // both decode to "1", while JSON null decodes to null and takes the failure
                    // branch.
                    Type listRobType = new TypeToken<String>() {
                    }.getType();
                    gson = new Gson();
                    String rob = gson.fromJson(bodyRob, listRobType);
                    if("1".equals(rob)){
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                        // The list is re-bound from the same mList beans; nothing here changes
                        // their status.
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Maps status 1 to the grab label and 2 to the waiting-for-shipper label shown in tvRobStatus.
     */
    private String robStatus(int status){
        if(status == 1){
            robStr = "抢单";
        }else if(status == 2){
            robStr = "等待货主接单";
        }
        return robStr;
    }
}
