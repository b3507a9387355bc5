package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图 SDK 的替身：记下覆盖物、我的位置和地图状态，不绘制。
 */
public class BaiduMap {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MyLocationData myLocation;
	private MapStatus status;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	/**
	 * Listener is dropped, so marker clicks and drags never call back, unlike the real map.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void showInfoWindow(InfoWindow infoWindow) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
	}

	/**
	 * Applied at once, with no animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** 替身自己的：地图上的覆盖物 */
	public List<Overlay> getOverlays() {
		return overlays;
	}
}
