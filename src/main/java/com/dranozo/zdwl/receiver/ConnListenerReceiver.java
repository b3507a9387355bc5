/*
 * Turns three broadcast actions into work for the app: a "checkUpdate" result, a connectivity
 * change, or a "toggleGPS" request. Update results and GPS requests are passed to the handler of
 * the BaseFragment instance as message codes 97 and 98. A connectivity change with no active
 * network sends code 99 to that handler. A change with an active network instead calls
 * HttpUtil.kickAll for the stored account and starts InitService. Every handler send is skipped
 * when the fragment instance or its handler is null, so those broadcasts are dropped when no
 * fragment is alive.
 */
package com.dranozo.zdwl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;

import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.services.system.InitService;
import com.dranozo.zdwl.util.HttpUtil;

public class ConnListenerReceiver extends BroadcastReceiver {

	/**
	 * Holds the context of the latest broadcast; each onReceive call overwrites it.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		this.context = context;

		if("checkUpdate".equals(action)){
			String result = intent.getStringExtra("result");
			// Checks both the instance and its handler because either can be null; without the
			// check the send would throw.
			if(BaseFragment.getInstance() != null && BaseFragment.getInstance().getmHandler() != null){
				Message msg = new Message();
				msg.what = 97;
				msg.obj = result;
				BaseFragment.getInstance().getmHandler().sendMessage(msg);
			}
		}else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) { 
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			// getNetworkInfo returns null for a network type the device lacks, so the log lines
			// below test each result for null before calling isConnected.
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo is null when no network is connected, which is the only case
			// that sends code 99.
			if(activeNetInfo == null){
				Log.e("网络状态", "mobile:"+(mobNetInfo != null && mobNetInfo.isConnected())+"\nwifi:"+(wifiNetInfo != null && wifiNetInfo.isConnected())+"\nactive:"+activeNetInfo);
				if(BaseFragment.getInstance() != null && BaseFragment.getInstance().getmHandler() != null){
					BaseFragment.getInstance().getmHandler().sendEmptyMessage(99);
				}
			}else{
				Log.e("网络状态", "mobile:"+(mobNetInfo != null && mobNetInfo.isConnected())+"\nwifi:"+(wifiNetInfo != null && wifiNetInfo.isConnected())+"\nactive:"+activeNetInfo.getTypeName());
				// Uses an empty account name when none is stored in the shared preferences.
				HttpUtil.kickAll(context, context.getSharedPreferences("dranozo", Context.MODE_PRIVATE).getString("accountName", ""));
				Intent service = new Intent(context, InitService.class);
				context.startService(service);
			}
		}else if("toggleGPS".equals(action)){
			if(BaseFragment.getInstance() != null && BaseFragment.getInstance().getmHandler() != null){
				 BaseFragment.getInstance().getmHandler().sendEmptyMessage(98);
			}
		}
	}

}
