/*
 * Robolectric tests of the push path. push() broadcasts a JPush message-received intent to this
 * package, idles the main looper so the receiver runs, and returns the service it started, or
 * null. show() then runs that service and returns the notification posted with id 0. With
 * account_type 1 stored, a notice with user_type 1 starts nothing, while one with user_type 2 is
 * shown.
 */
package com.dranozo.zdwl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;
import com.dranozo.zdwl.activitys.umeng.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** 推送消息：订单的状态变化与给这类用户的系统公告显示为通知，给别类用户的公告不显示 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

	/** 推送服务把消息发给 app，返回 app 为它启动的通知服务 */
	private static Intent push(String title, String message) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
		// Runs the pending broadcast delivery now, so a started service is queued before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	/** 通知服务发出的通知 */
	private static Notification show(Class<? extends Service> service, Intent intent) {
		assertEquals(service.getName(), intent.getComponent().getClassName());
		// Calls onCreate and onStartCommand (flags 0, startId 1) on the test thread.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only a notification posted with id 0 and no tag is read, so one posted under another id
		// gives null here.
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void orderPushAndNoticeForThisUserTypeShowNotifications() {
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putInt("account_type", 1).commit();// 货主

		// Title "2", message "ORD-1,1": the part before the comma must come back as the orderId
		// extra.
		Notification order = show(NotificationService.class, push("2", "ORD-1,1"));
		assertEquals("您有新信息，请注意查看", order.tickerText.toString());
		// getSavedIntent gives the intent held in the PendingIntent, which is what tapping the
		// notification launches.
		Intent details = shadowOf(order.contentIntent).getSavedIntent();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("ORD-1", details.getStringExtra("orderId"));
		assertEquals("你的订单车主接单", details.getStringExtra("buttonStr"));

		assertNull(push("101", "{\"notice_type\":1,\"user_type\":1,\"title\":\"车主须知\"}"));// 给车主的
		// This notice carries is_out 2 and an out_url, and its tap must open WebviewActivity.
		Notification notice = show(MyNotification.class,
				push("101", "{\"notice_type\":1,\"user_type\":2,\"title\":\"春节停运通知\",\"is_out\":2,\"out_url\":\"http://localhost/n\"}"));
		assertEquals("春节停运通知", shadowOf(notice).getContentText().toString());
		assertEquals("系统通知", shadowOf(notice).getContentTitle().toString());
		assertEquals(WebviewActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
