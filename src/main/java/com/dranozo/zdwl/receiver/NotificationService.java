/*
 * Posts an order-status notification built from the static fields that JPushReceiver sets before
 * it starts this service. The text is JPushReceiver.strTitle. Tapping opens OrderDetailsActivity
 * with the order number, code and account type as extras. createNotify runs in onCreate and again
 * in onStartCommand, so the first start posts twice. Both posts use id 0, so the second replaces
 * the first, as it also replaces a MyNotification notice.
 */
package com.dranozo.zdwl.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;

public class NotificationService extends Service {

	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The first start posts here and again in onStartCommand with the same content.
		createNotify("您有新信息，请注意查看", System.currentTimeMillis(),
				R.drawable.logo);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		createNotify("您有新信息，请注意查看", System.currentTimeMillis(),
				R.drawable.logo);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 创建通知
	 */
	public void createNotify(String tickerText, long when, int icon) {
		Notification notification = new Notification();
		notification.icon = icon ;
		// 显示的时间,通常是当前时间
		notification.when = when;
		// 屏幕顶部一闪而过的信息
		notification.tickerText = tickerText;
		// 那么就是无论应用是否销毁，点击了通知以后，这条通知都被销毁。如果不作这个设置，那么就是不管用户点多少次，这条通知一直都在通知中心
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		// 声音管理,此处用的是系统默认的声音和灯光,很简单
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;

		Intent intent = new Intent();
		// The keys do not follow the field names: tradeStatus carries send_type and sendtype
		// carries account_type, so a reader must use these keys.
		intent.putExtra("buttonStr", JPushReceiver.strTitle);
		intent.putExtra("orderId", JPushReceiver.out_trade_no);
		intent.putExtra("tradeStatus", JPushReceiver.send_type);
		intent.putExtra("sendtype", JPushReceiver.account_type);
		System.out.println("Not:-->buttonStr:"+ JPushReceiver.strTitle);
		System.out.println("Not:-->buttonStr:"+ JPushReceiver.out_trade_no);
		System.out.println("Not:-->buttonStr:"+ JPushReceiver.send_type);
		System.out.println("Not:-->buttonStr:"+ JPushReceiver.account_type);

		intent.setClass(this, OrderDetailsActivity.class);

		// 设置通知的事件消息
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The heading is fixed and the body is the status title the receiver chose from the push
		// code.
		notification.setLatestEventInfo(this, "订单信息",
				JPushReceiver.strTitle, contentIntent);
		// 最后别忘了通知一下,否则不会有通知的出现
		notificationManager.notify(0, notification);
	}
}
