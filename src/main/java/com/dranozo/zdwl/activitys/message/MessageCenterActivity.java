/*
 * Message center with three tabs, all, unread and read, each its own fragment, registered in that
 * order with ids 0, 1 and 2; setTitle supplies the heading.
 */
package com.dranozo.zdwl.activitys.message;

import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;

import java.util.List;

/**
 * 货主的消息中心：全部、未读、已读
 */
public class MessageCenterActivity extends IndicatorFragmentActivity {

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(0, "全部", MsgAllFrag.class));
		tabs.add(new TabInfo(1, "未读", MsgUnreadFrag.class));
		tabs.add(new TabInfo(2, "已读", MsgReadFrag.class));
		return 0;
	}

	@Override
	public String setTitle() {
		return "消息中心";
	}
}
