package com.dranozo.zdwl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dranozo.engine.data.Notice;
import com.dranozo.zdwl.activitys.car.orderManager.RealtimeGrabActivity;
import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.util.Utils;

/**
 * 自定义接收器
 *
 */
public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Holds the numeric title of the latest order push and stays -1 until one parses;
	 * NotificationService sends it as tradeStatus.
	 */
	public static int send_type = -1;// 状态
	/**
	 * Holds the latest body of a "101" or "102" push; MyNotification parses it again when it runs.
	 */
	public static String Content = "";
	public static String strTitle = "";
	public static String buttonStr = "";
	/**
	 * Both of these are set from the two comma parts of an order push and read by
	 * NotificationService.
	 */
	public static String out_trade_no = "";
	public static String account_type = "0";
	private SharedPreferences shared;

	@Override
	public void onReceive(Context context, Intent intent) {
		shared=context.getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		Bundle bundle = intent.getExtras();
		String strBund = bundle.getString(JPushInterface.EXTRA_TITLE);
		
		Log.e("JPUSH>>>", new StringBuilder(strBund + "").toString());
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Log.e("JPUSH>>>", new StringBuilder(message + "").toString());

		if (strBund != null && strBund.length() > 0) {
			
			if(strBund.equals("100")){
				Message msg = new Message();
				msg.what = 100;
				msg.obj = message;
				if(BaseFragment.getInstance() != null && BaseFragment.getInstance().getmHandler() != null){
					BaseFragment.getInstance().getmHandler().sendMessage(msg);
				}
			}else 	if(strBund.equals("101")){
				//系统公告
				Content = message;
				Gson gson=new Gson();
				Notice bean;
				try {
				 bean=gson.fromJson(Content, Notice.class);
				// An account type stored as 0 matches user_type 1 and 1 matches 2, while user_type
				// 3 passes for every account. The empty branch means the notice is accepted.
				if(shared.getInt("account_type", -1)==bean.getUser_type()-1||bean.getUser_type()==3){
					
				}else {
					return;
				}
				} catch (JsonSyntaxException e) {
					// 对方不是通知信息
					return;
				}
				Intent i = new Intent();
				i.setClass(context, MyNotification.class);
				context.startService(i);
				
			}else if(strBund.equals("102")){
				//抢单通知
				if(shared.getInt("account_type", -1)!= 0){
					return;
				}else 	{
					if(!"".equals(message)&&message!=null){
					 Content=message;
					 Intent i=new Intent();
					 // When Utils.isTopActivity is false a notification service is started;
					 // otherwise RealtimeGrabActivity opens at once. It needs
					 // FLAG_ACTIVITY_NEW_TASK because a receiver context has no task.
					 if (!Utils.isTopActivity(context)) {
						 i.setClass(context, MyQiangdanNotification.class);
							context.startService(i);
					}else {
						i.setClass(context, RealtimeGrabActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(i);
					}
					
					}
				}
				
				
			} else{
				// "A12,1" gives out_trade_no "A12" and account_type "1". "A12" or "a,b,c" returns,
				// and so does "A12,", because split drops trailing empty parts and leaves length
				// 1.
				if (message.split(",").length == 2) {
					out_trade_no = message.split(",")[0];
					account_type = message.split(",")[1];
				} else {
					return;
				}

				if ("".equals(out_trade_no) || out_trade_no == null
						|| "".equals(account_type) || account_type == null
						|| "".equals(account_type) || account_type == null) {
					return;
				}

				Intent i = new Intent();
				try {
					// A non-numeric title throws here and is caught below with send_type
					// unchanged. A numeric code not listed in the switch updates send_type but
					// starts nothing.
					send_type = Integer.valueOf(strBund);
					switch (send_type) {
					case 1:
						System.out.println("###############货主确认交易:"
								+ out_trade_no);
						strTitle = "货主确认交易";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					case 12:
						/**
						 * 线路预定
						 */
						
						System.out.println("###############线路预定了:"
								+ out_trade_no);
						strTitle = "线路预定";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					case 2:
						System.out.println("###############车主接单了:"
								+ out_trade_no);
						strTitle = "你的订单车主接单";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					case 13:
						System.out.println("###############车主确认看货:"
								+ out_trade_no);
						strTitle = "车主确认看货";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					case 3:
						System.out.println("###############车主确认到货了:"
								+ out_trade_no);
						strTitle = "车主确认到货";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					case 4:
						System.out.println("###############货主确认收货了:"
								+ out_trade_no);
						strTitle = "货主确认收货";
						i.setClass(context, NotificationService.class);
						context.startService(i);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Formats every extra on its own line, reading each value with the getter its key needs and
	 * skipping EXTRA_EXTRA.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
