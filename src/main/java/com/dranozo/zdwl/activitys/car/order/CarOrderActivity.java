/*
 * Builds the vehicle owner's five-tab order screen and lets a broadcast switch between tabs.
 * onCreate registers a receiver for the gotoStatus action and then opens the tab given by the
 * "pagenum" extra. supplyTabs defines the tabs with ids 0 to 4 and keeps them in mTabs. The
 * receiver only reacts to two status strings, and onDestroy unregisters it. onResume and onPause
 * bracket the page statistics with StatService.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 车主接单TAB页
 */
public class CarOrderActivity extends IndicatorFragmentActivity {


	/**
	 * Custom action that senders must use for myReceiver to hear them.
	 */
	private static final String ACTION = "com.dranozo.gotoStatus";
	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);
		
		//注册广播
		IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Maximum priority makes this receiver among the first to handle an ordered broadcast of
        // this action.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
        
        // With no extra the default 0 selects the "全部" tab.
        int pagenum=getIntent().getIntExtra("pagenum", 0);
        navigate(pagenum);
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		// The ids passed here are the values that navigate and the receiver use to pick a tab.
		tabs.add(new TabInfo(0, "全部", AllOrderFrag.class));
		tabs.add(new TabInfo(1, "待看货", CarWaitLookGoodsFrag.class));
		tabs.add(new TabInfo(2, "看货中", CarLookingFrag.class));
		tabs.add(new TabInfo(3, getString(R.string.fragment_wait_accept), WaitAcceptFrag.class));
		tabs.add(new TabInfo(4, getString(R.string.fragment_accepted), AcceptedFrag.class));
		mTabs = (ArrayList<TabInfo>) tabs;
		return 0;
	}

	
	@Override
	public String setTitle() {

		return "订   单";
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//根据订单状态跳转到对应TAB
            // "jiedan" opens tab 4 and "kanhuo" opens tab 2; any other value, or a missing extra,
            // leaves the current tab unchanged.
            String orderStatus = intent.getStringExtra("OrderStatus");

            if ("jiedan".equals(orderStatus)) {
            	CarOrderActivity.this.navigate(4);
            } else if ("kanhuo".equals(orderStatus)) {
            	CarOrderActivity.this.navigate(2);
            }
        }
	};
    
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
          
        //注销广播  
        if(myReceiver != null){  
            // Pairs with registerReceiver in onCreate so the receiver does not outlive the
            // activity.
            unregisterReceiver(myReceiver);  
        }  
    }

	@Override
	public void navigate(int tabId) {
		super.navigate(tabId);
	}
	
	@Override
	protected void onResume() {
		// The page name must match the one passed to onPageEnd in onPause so both calls count as
		// the same page.
		StatService.onPageStart(this, "订单");
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "订单");
		StatService.onPause(this);
		super.onPause();
	}
}
