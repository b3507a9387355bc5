/*
 * Shows a list of TYwOrderGrab bids, binding only the plate number into each item_rob_rcord row,
 * and lets the user accept one. A click finds its row from the button's tag and caches that row's
 * id1, id2, outTradeNo and transId in fields. For the accept button a dialog confirms, then those
 * values go to shipperOrdersTake.edit inside a LogicClass. The body.Object text is kept in body
 * and message 3 goes to mHandler, which treats the decoded string "0000" as success. The check
 * button gets tags and a listener but onClick only caches the fields for it.
 */
package com.dranozo.zdwl.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抢单记录界面适配器
 * @ClassName: RobRcordAdapter 
 *
 */
public class RobRcordAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<TYwOrderGrab> mList;
    private LayoutInflater mInflater;
    private ViewHolder viewHolder;
    private AlertDialog.Builder builder;
    public static final String TAG = "RobRcordAdapter";
    /**
     * Filled by the request step and read by mHandler case 3; the message itself carries nothing.
     */
    private String body;
    /**
     * id2, id1 and outTradeNo are stored as text built by concatenation, so a null value becomes
     * "null".
     */
    private String id2;
    private String id1;
    private String outTradeNo;
    /**
     * Not passed to initGoodsAcceptData; the request step reads this field directly, so it holds
     * whatever row was clicked last when the request runs.
     */
    private Long transId;
    /**
     * Caches the views of item_rob_rcord so recycled rows are only re-bound.
     */
    static class ViewHolder {
        public TextView plateNum;
        public TextView rcordTitle;
        public TextView money;
        public TextView carType;
        public TextView carLong;
        public TextView weight;
        public Button btnAccept;
        public Button btnCheck;
    }

    public RobRcordAdapter(Context context,List<TYwOrderGrab> list){
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        mInflater = LayoutInflater.from(mContext);
        if(convertView == null){
            viewHolder= new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rob_rcord, null);
            viewHolder.plateNum = (TextView) convertView.findViewById(R.id.tv_rob_rcord_plate_num);
            viewHolder.rcordTitle = (TextView) convertView.findViewById(R.id.tv_rob_rcord_title);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_rob_rcord_money);
            viewHolder.carType = (TextView) convertView.findViewById(R.id.tv_rob_rcord_car_type);
            viewHolder.carLong = (TextView) convertView.findViewById(R.id.tv_rob_car_long);
            viewHolder.weight = (TextView) convertView.findViewById(R.id.tv_rob_car_weight);
            viewHolder.btnAccept = (Button) convertView.findViewById(R.id.btn_rob_accept);
            viewHolder.btnCheck = (Button) convertView.findViewById(R.id.btn_rob_rcord_check);
            // Listeners are attached once when a view is created; recycled views keep them and
            // only their tags change.
            viewHolder.btnCheck.setOnClickListener(this);
            viewHolder.btnAccept.setOnClickListener(this);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Re-tagged on every bind so the click maps to the row now shown.
        viewHolder.btnCheck.setTag(position);
        viewHolder.btnAccept.setTag(position);
        
        TYwOrderGrab bean = mList.get(position);
        // Only the plate number is bound; the other holder views keep the text from the layout.
        viewHolder.plateNum.setText(bean.getPlateNumber());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Direct cast works because the tag was set from an int and so is a boxed Integer.
        int position = (Integer) v.getTag();
        id1 = ""+mList.get(position).getId1();
        id2 = ""+mList.get(position).getId2();
        outTradeNo = mList.get(position).getOutTradeNo()+"";
        transId = mList.get(position).getTransId();
        switch (v.getId()) {
            case R.id.btn_rob_accept:
                
                builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("是否确认接单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                        // Uses the fields as they are when the user confirms, i.e. from the most
                        // recent click.
                        initGoodsAcceptData(id1,id2,outTradeNo);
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

            default:
                break;
        }
    }
    
    /** 
     * 货主接单相关
     * @param id1  id1 主键
     * @param id2  id2 主键
     * @param outTradeNo 订单号
     */
    private void initGoodsAcceptData(final String id1,final String id2,final String outTradeNo) {
        // init() holds the request and its parsing, and start() launches it with the given title
        // and wait text.
        new LogicClass(mContext, "提示", "正在获取数据,请稍候...") {

            @Override
            public void init() {
                Map<String,String> paramMap = new HashMap<String, String>();
                paramMap.put("id2", id2);
                paramMap.put("id1", id1);
                paramMap.put("outTradeNo", outTradeNo);
                // transId goes to the server under the key note1, as text.
                paramMap.put("note1", ""+String.valueOf(transId));
                String resultRob = HttpUtil.getJson(paramMap,"shipperOrdersTake.edit");
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode jsonNode = mapper.readTree(resultRob);
                    // The Object node is kept as JSON text, so a string result keeps its quotes
                    // until Gson decodes it.
                    body = jsonNode.get("body").get("Object").toString();
                    Log.i(TAG, "货主接单body = " + body);
                    Message msg = Message.obtain();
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
     * Bound to the creating thread's Looper because no Looper is passed, so the toast and list
     * refresh run there.
     */
    final Handler mHandler = new Handler(){
        private Gson gson;

        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 3:
                    Type listRobType = new TypeToken<String>() {
                    }.getType();
                    gson = new Gson();
                    String acceptStr = gson.fromJson(body, listRobType);
                    // Success here is the string "0000", unlike RobOrderAdapter, which checks for
                    // "1"; anything else, including null, shows the failure toast.
                    if("0000".equals(acceptStr)){
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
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


}
