package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位 SDK 的替身：没有 GPS，报告运行者用 setLocation 设置的位置；
 * 已启动的客户端在位置设置时即收到。
 */
public class LocationClient {
	private static BDLocation location;
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** 运行者设置当前位置 */
	public static synchronized void setLocation(BDLocation newLocation) {
		location = newLocation;
		for (LocationClient client : started) {
			client.report();
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		synchronized (LocationClient.class) {
			started.add(this);
		}
		// Listeners run synchronously on the caller's thread here; the real client delivers
		// locations asynchronously.
		report();
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started.remove(this);
		}
	}

	private void report() {
		if (location != null) {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
