/*
 * Shows the order list as five tabbed fragments and switches to one of them when a broadcast
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, so it reacts only
 * while this activity exists.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class GoodsOrderActivity extends IndicatorFragmentActivity {
	private static final String ACTION = "com.dranozo.gotoStatus";

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		// The first TabInfo argument is the tab index. The receiver below calls navigate(4), so it
		// relies on index 4 being GoodsWaitEvaluateFrag, and reordering these lines changes the
		// tab it opens.
		tabs.add(new TabInfo(0, "全部", AllOrderFrag.class));
		tabs.add(new TabInfo(1, "待付", GoodsWaitPayFrag.class));
		tabs.add(new TabInfo(2, "交易", GoodsBusinessFrag.class));

		tabs.add(new TabInfo(3, "待收", GoodsWaitReceiverFrag.class));
		tabs.add(new TabInfo(4, "待评", GoodsWaitEvaluateFrag.class));
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String orderStatus = intent.getStringExtra("OrderStatus");
			// Calling equals on the literal keeps a missing extra from throwing. Any other status
			// value is ignored.
			if ("shouhuo".equals(orderStatus)) {
				navigate(4);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate. Without it, the activity would leak through
		// the registered receiver.
		unregisterReceiver(myReceiver);// 注销广播
	}

	@Override
	public String setTitle() {
		return "订   单";
	}
}
