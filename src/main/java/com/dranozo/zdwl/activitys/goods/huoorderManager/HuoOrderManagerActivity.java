/*
 * Gives the indicator-based parent activity three order tabs (awaiting grab, grabbed, paid) and a
 * page title, and reports page time to Baidu statistics between onResume and onPause.
 */
package com.dranozo.zdwl.activitys.goods.huoorderManager;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class HuoOrderManagerActivity extends IndicatorFragmentActivity {
    public HuoOrderManagerActivity(){}

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {

        // The isEmpty guard keeps the tabs from being added twice if the same list is supplied
        // again.
        if(tabs.isEmpty()) {
            tabs.add(new TabInfo(0, "待抢单", UnRobbedFragment.class));//待抢单
            tabs.add(new TabInfo(1, "已抢单", RobbedFragment.class));//已抢单
            tabs.add(new TabInfo(2, "已支付", HavePayedFragment.class));//已支付
        }

        return 0;
    }

    @Override
    public String setTitle() {
        return "抢单管理";
    }


    //百度统计
    @Override
    protected void onResume() {
        StatService.onResume(this);//统计时长
        StatService.onPageStart(this, "货主抢单管理");//手动统计页面
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // The page name must match the one passed to onPageStart for the statistics to pair them.
        StatService.onPageEnd(this, "货主抢单管理");
    }


}
