/*
 * Content observer that, on each change notification, queries the SMS inbox for message bodies
 * sorted newest first. It hands the newest body to the listener. The caller must register it with
 * a content resolver and should set the listener first, because changes seen while no listener is
 * set are ignored.
 */
package com.dranozo.zdwl.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * 短信收件箱的监听：收到新短信时把最新一条的内容交给监听者（注册时自动填验证码）
 */
public class SMSObserver extends ContentObserver {
	private Context context;
	private SMSReciverListener listener;

	public interface SMSReciverListener {
		void smsReciverSuccess(String result);
	}

	public SMSObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	public void setSMSReciverListener(SMSReciverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, null,
				null, "date desc");
		// query may return null, for example when no provider answers; then nothing is reported.
		if (cursor == null) {
			return;
		}
		// Only the newest row is read; an empty inbox reports nothing, and the cursor is closed in
		// both cases.
		if (cursor.moveToFirst() && listener != null) {
			listener.smsReciverSuccess(cursor.getString(0));
		}
		cursor.close();
	}
}
