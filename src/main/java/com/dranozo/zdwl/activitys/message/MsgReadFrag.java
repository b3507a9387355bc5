/*
 * Message list fragment for status 1 (read messages); its click handler does nothing.
 */
package com.dranozo.zdwl.activitys.message;

import android.view.View;

/**
 * 已读消息
 */
public class MsgReadFrag extends MsgBaseFrag {

	@Override
	public int msgStatus() {
		return 1;
	}

	/** 消息列表里没有注册点击的控件 */
	@Override
	public void onClick(View v) {
	}
}
