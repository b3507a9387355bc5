/*
 * Each start command runs DBOpenHelper.GetDbOpenHelper on a new thread and then stops the service.
 * START_NOT_STICKY keeps the system from restarting it after being killed.
 */
package com.dranozo.zdwl.services.system;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;

import com.dranozo.engine.db.DBOpenHelper;

/**
 * 网络恢复后的初始化：准备好本地地区数据库
 */
public class InitService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				try {
					DBOpenHelper.GetDbOpenHelper(InitService.this);
				} catch (SQLiteException e) {// 复制失败，下次用到时再复制
					e.printStackTrace();
				}
				// stopSelf runs whether or not opening succeeded, so the service never lingers.
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
