/*
 * Lets the user pick a loading address. onCreate starts a Baidu location client and seeds lat and
 * lon from the last position MyApplication saved in the dranozo preferences. Each fix then
 * overwrites lat and lon, puts the street address into the text box and centres the map on the
 * fix. The OK button returns the edited address with the current lat and lon as the activity
 * result, and back finishes without a result.
 */
package com.dranozo.zdwl.activitys.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 装货地址：以当前位置为装货点，可修改地址文字；确定后交回 goodsAddress、lon、lat
 */
public class GoodsMapActivity extends Activity implements View.OnClickListener, BDLocationListener {
	private MapView mMapView;
	private EditText et_address;
	private LocationClient mLocClient;
	private double lat;
	private double lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// The Baidu map SDK must be initialized before setContentView inflates the MapView in this
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_goods_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// Without this option the fix carries no street address, so getAddrStr would have nothing
		// to fill the text box with.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// 定位到之前，装货点是最近一次定位的位置
		lat = Double.valueOf(getSharedPreferences("dranozo", MODE_PRIVATE).getString("nlatitude", "0.0"));
		// The "0.0" defaults parse to 0.0, so with no saved fix the loading point stays (0, 0)
		// until the first location arrives.
		lon = Double.valueOf(getSharedPreferences("dranozo", MODE_PRIVATE).getString("nlontitude", "0.0"));
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		lat = location.getLatitude();
		lon = location.getLongitude();
		et_address.setText(location.getAddrStr());
		mMapView.getMap().animateMapStatus(
				MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lon)).zoom(16).build()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_ok:
			String address = et_address.getText().toString().trim();
			// Only an empty trimmed text blocks confirmation. The coordinates are not checked and
			// may still be the saved values or zero.
			if ("".equals(address)) {
				Toast.makeText(this, "请填写装货地址", Toast.LENGTH_SHORT).show();
				break;
			}
			setResult(RESULT_OK, new Intent().putExtra("goodsAddress", address).putExtra("lon", lon).putExtra("lat", lat));
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Location is stopped before the map is destroyed, so updates stop reaching a map that is
		// being torn down.
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
