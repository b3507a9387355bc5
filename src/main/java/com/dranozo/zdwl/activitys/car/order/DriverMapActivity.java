/*
 * Shows a Baidu map in one of two modes chosen by the intent extra "mapType". With 2, it drops one
 * marker at the "lat"/"lon" extras and hides the look button. Any other value parses the "obj"
 * JSON list of TYwOrderGrabRelease records into markers, sends "tempOrderNo" to
 * "shipperPushStepTwo.get" through LogicClass, and reports the reply through mHandler. In both
 * modes a LocationClient asks for a fix every 1000 ms, and MyLocationListenner feeds each fix into
 * the map's location layer, centering the map on the first one. markerList and mList share
 * indices, so a tapped marker can be matched to its record.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderGrabRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.huoorderManager.HuoOrderManagerActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货主 推送货源页面地图
 */
public class DriverMapActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "DriverMapActivity";
	private RelativeLayout back;// 返回键
	private Button look;// 查看货源
	private TextView title;// 标题

	private MapView mMapView = null;// 地图控件
	private BaiduMap mBaiduMap;// 地图管理器
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private BMapManager mapManager = null;// 整个地图的控制类
	/**
	 * Cleared by the first location callback, so the camera moves to the device only once and
	 * later fixes update just the location dot.
	 */
	private boolean isFirstLoc = true; // 是否是第一次定位
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Marker icon shared by every overlay; it is loaded in the constructor, so it exists before
	 * onCreate adds markers, and onDestroy recycles it.
	 */
	BitmapDescriptor bd;
	private Marker mMarker;

	/**
	 * 2 means the shipper is viewing one driver's position; any other value, including the default
	 * 0 when the extra is absent, runs the push flow.
	 */
	private int mapType;
	private String obj;
	/**
	 * Parsed from the "obj" extra; index i here matches index i in markerList, which the marker
	 * click listener relies on.
	 */
	private ArrayList<TYwOrderGrabRelease> mList;

	private String tempOrderNo;// 货单号
	/**
	 * Set inside initPushData's init() and read by mHandler once message 1 arrives.
	 */
	private String bodyNode;
	private String success;
	
	public DriverMapActivity() {
		bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);// 自定义标注点
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_driver_map);

		mMapView = (MapView) findViewById(R.id.bmapView);
		title = (TextView) findViewById(R.id.driver_map_title);
		back = (RelativeLayout) findViewById(R.id.rl_map_back);
		look = (Button) findViewById(R.id.btn_look);

		look.setOnClickListener(this);
		back.setOnClickListener(this);

		// 获取从那个界面跳转过来的标识
		mapType = getIntent().getIntExtra("mapType", 0);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		mBaiduMap = mMapView.getMap();
		// Turns on the location layer that setMyLocationData in the listener draws into.
		mBaiduMap.setMyLocationEnabled(true);

		// 判断是否是 货主查看车主位置
		if (mapType == 2) {
			title.setText("车主位置");
			look.setVisibility(View.GONE);
			
			initLookDriverLocation();
		}

		// 定位图标
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		MyLocationConfiguration config = new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms; each result goes to myListener.onReceiveLocation.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 如果不是货主查看车主位置
		if (mapType != 2) {
			initDriverData();
			initPushData();
		}

	}

	/**
	 * Reads "lon" and "lat", each defaulting to 0.0 when missing, places a single marker there,
	 * and centers the map on it through initOverlay.
	 */
	private void initLookDriverLocation() {
		double lon = getIntent().getDoubleExtra("lon", 0.0);
		double lat = getIntent().getDoubleExtra("lat", 0.0);
		

		// LatLng takes latitude first, the reverse of the order in which the extras are read.
		LatLng llDriver = new LatLng(lat, lon);
		MarkerOptions ooADriver = new MarkerOptions().position(llDriver)
				.icon(bd).zIndex(9).draggable(true);
		// 掉下动画
		ooADriver.animateType(MarkerOptions.MarkerAnimateType.grow);
		mMarker = (Marker) (mBaiduMap.addOverlay(ooADriver));
		initOverlay(lat, lon);
	}

	/**
	 * 获取车主的经纬度信息
	 */
	private void initDriverData() {
		// "obj" must be a JSON array of TYwOrderGrabRelease; each element becomes one marker, and
		// because initOverlay recenters for every element, the map ends centered on the last one.
		obj = getIntent().getStringExtra("obj");
		tempOrderNo = getIntent().getStringExtra("tempOrderNo");

		Log.i(TAG, "obj = " + obj);
		Log.i(TAG, "tempOrderNo = " + tempOrderNo);

		// The anonymous TypeToken subclass keeps the generic element type that Gson needs to build
		// a list of TYwOrderGrabRelease.
		Type listType = new TypeToken<ArrayList<TYwOrderGrabRelease>>() {
		}.getType();
		Gson gson = new Gson();
		mList = gson.fromJson(obj, listType);

		for (int i = 0; i < mList.size(); i++) {
			double latitude = mList.get(i).getLatitude();// 获取车主位置的经纬度
			double longitude = mList.get(i).getLongitude();

			LatLng llA = new LatLng(latitude, longitude);
			MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd)
					.zIndex(9).draggable(true);
			// 掉下动画
			ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			// Added in the same order as mList, so the i-th marker stands for the i-th record.
			markerList.add(mMarker);
			initOverlay(latitude, longitude);
		}

		// Finds the tapped marker by identity in markerList and shows the matching record's car
		// type, length and load, such as "type  length  10吨", in red; returning true consumes the
		// click.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				InfoWindow.OnInfoWindowClickListener listener = null;

				for (int i = 0; i < markerList.size(); i++) {
					if (marker == markerList.get(i)) {
						button.setText(mList.get(i).getCar_type_name() + "  "
								+ mList.get(i).getCar_lenght_name() + "  "
								+ mList.get(i).getCar_load_ton() +"吨");
						button.setTextColor(Color.rgb(255, 0, 0));
						LatLng ll = marker.getPosition();
						// The bitmap is taken from the button and anchored at the marker with a y
						// offset of -47; the listener is null, so tapping the window does nothing.
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button), ll,
								-47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}

				return true;
			}
		});
	}

	/**
	 * 初始化推送车主界面的服务器信息
	 */
	public void initPushData() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("out_trade_no", tempOrderNo);

				String result = HttpUtil.getJson(paramMap,
						"shipperPushStepTwo.get");

				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode node = mapper.readTree(result);
					// Keeps body.Object as raw JSON text, for example a quoted string, which
					// mHandler then decodes with Gson.
					bodyNode = node.get("body").get("Object").toString();

					// Sent only when parsing succeeds; on either exception no message is sent and
					// the title and toast stay unchanged.
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);

				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private InfoWindow mInfoWindow;
	List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * For message 1 it decodes bodyNode as a JSON string; "0000" sets the title and reports
	 * mList.size() drivers pushed, and any other value shows the failure toast and title.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			switch (msg.what) {
			case 1:
				Type t1 = new TypeToken<String>() {
				}.getType();
				success = gson.fromJson(bodyNode, t1);
				// The constant is on the left, so a null success falls to the failure branch.
				if ("0000".equals(success)) {
					title.setText("推送消息");
					Toast.makeText(DriverMapActivity.this, "已成功推送" + mList.size() + "位车主", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DriverMapActivity.this, "推送失败，请稍后再试",
							Toast.LENGTH_LONG).show();
					title.setText("推送失败");
				}
				break;

			}
		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Direction is fixed at 100 degrees; accuracy and position come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Only the first fix animates the camera, to that point at zoom 12; later fixes leave
			// the camera where it is.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(12.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 可拖拽覆盖物
	 */
	public void initOverlay(double latitude, double longitude) {

		// 将地图中心移到这个位置
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(new LatLng(latitude, longitude));
		// Jumps the center to the point without animation; the drag listener below is registered
		// again on each call, replacing the previous one, so one listener serves every marker.
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 监听拖拽
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			/**
			 * 拖拽过程中调用。
			 */
			public void onMarkerDrag(Marker marker) {
			}

			/**
			 * 当拖拽结束时调用。
			 */
			public void onMarkerDragEnd(Marker marker) {
				// Reports the dropped marker's new position; the position is not written back to
				// mList.
				Toast.makeText(
						DriverMapActivity.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			/**
			 * 当拖拽开始时调用。
			 */
			public void onMarkerDragStart(Marker marker) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 销毁地图
		mMapView.onDestroy();
		// The null check in onReceiveLocation relies on this to ignore fixes that arrive after the
		// map is destroyed.
		mMapView = null;
		// 回收标注图标
		bd.recycle();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_map_back:
			// 返回键,结束这个界面
			finish();
			break;
		case R.id.btn_look:
			// 查看货单
			Intent intent = new Intent(this, HuoOrderManagerActivity.class);
			startActivity(intent);
			break;

		}

	}

}
