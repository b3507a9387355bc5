package com.dranozo.zdwl.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.orderManager.RealtimeGrabActivity;

/**
 * 用户通知service
 * 
 */
public class MyQiangdanNotification extends Service {
	/**
	 * Obtained in onCreate, which runs before onStartCommand, so it is set before createNotify
	 * uses it.
	 */
	NotificationManager notificationManager;
	String strTitle;
	String strType;
	String strContent;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service only works when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start posts one notification with a fixed ticker text and the app logo icon.
		createNotify("您有新信息，请注意查看", System.currentTimeMillis(),
				R.drawable.logo, intent);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 创建通知
	 */
	public void createNotify(String tickerText, long when, int icon,
			Intent intent) {
		 Notification notification = new Notification();
		notification.icon = icon;
		notification.when = when;
		notification.tickerText = tickerText;
		// 那么就是无论应用是否销毁，点击了通知以后，这条通知都被销毁。如果不作这个设置，那么就是不管用户点多少次，这条通知一直都在通知中心
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Because id 0 is reused, a repost while the notice is still showing does not play the
		// sound, vibration or lights again.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		// 声音管理,此处用的是系统默认的声音和灯光,很简单
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		Intent intent1 = new Intent();
		// Tapping the notification always opens RealtimeGrabActivity.
		intent1.setClass(this, RealtimeGrabActivity.class);
		// 设置通知的事件消息
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		// The body text is read from the static JPushReceiver.Content field at the moment the
		// notification is posted.
		notification.setLatestEventInfo(this, "抢单通知",
				JPushReceiver.Content, contentIntent);
		// 最后别忘了通知一下,否则不会有通知的出现
		notificationManager.notify(0, notification);
	}

}
