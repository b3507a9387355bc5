/*
 * Driver order-management screen: the indicator base activity gets three order tabs and the
 * starting tab from supplyTabs, and Baidu analytics records page visits.
 */
package com.dranozo.zdwl.activitys.car.orderManager;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class DriverOrderManagerActivity extends IndicatorFragmentActivity{
	/** 初始选中的tab*/
	private int type=0;
	
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		// Filling only an empty list keeps repeated calls from duplicating tabs.
		if(tabs.isEmpty()){
			tabs.add(new TabInfo(0 ,"待抢单" , UnGrabedFragment.class));
			tabs.add(new TabInfo(1 ,"已抢单" , GrabedFragment.class));
			tabs.add(new TabInfo(2 ,"已支付" , PayedFragment.class));
		}
		// Callers pick the opening tab through the fg_type extra; 2 opens paid orders, and a
		// missing extra means 0.
		type = getIntent().getIntExtra("fg_type", 0);
        if(!"".equals(type)){
            return type;
        }else{
            return 0;
        }
	}

	@Override
	public String setTitle() {
		return "抢单管理";
	}

	
	/** 百度分析 	*/
	@Override
	protected void onResume() {
		StatService.onResume(this);
		StatService.onPageStart(this, "车主抢单管理");
		super.onResume();
	}

	/** 百度分析 	*/
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "车主抢单管理");
	}
}
