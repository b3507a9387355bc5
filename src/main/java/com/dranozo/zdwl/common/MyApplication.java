/*
 * Application that sets up process-wide state in onCreate. It exposes itself through a static
 * instance. It runs a Baidu location client whose fixes update province and city and store
 * latitude, longitude and address in the dranozo preferences, where GoodsMapActivity reads them.
 * It also keeps a weakly referenced list of activities that call addActivity.
 */
package com.dranozo.zdwl.common;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the application object is created.
	 */
	private static MyApplication instance;
	/** 只弱引用：结束了的 Activity 可以回收 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();
	private LocationClient mLocationClient;
	/** 定位得到的省、市 */
	private String province = "";
	private String city = "";

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes with no province are ignored entirely, so earlier stored values stay.
				if (location != null && location.getProvince() != null) {
					province = location.getProvince();
					city = location.getCity();
					// 抢单、推送时读取的当前位置
					getSharedPreferences("dranozo", MODE_PRIVATE).edit()
							.putString("nlatitude", String.valueOf(location.getLatitude()))
							.putString("nlontitude", String.valueOf(location.getLongitude()))
							.putString("address", location.getAddrStr()).commit();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		// Each call appends one entry, so an activity added twice appears twice.
		activityList.add(new WeakReference<Activity>(activity));
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
