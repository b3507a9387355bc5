package com.dranozo.zdwl.services.system;

import android.app.Service;
import android.content.Intent;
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
				DBOpenHelper.GetDbOpenHelper(InitService.this);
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
