package com.baidu.mapapi.model;

/**
 * 百度地图 SDK 的替身：经纬度范围。
 */
public class LatLngBounds {
	private final LatLng southwest;
	private final LatLng northeast;

	private LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static class Builder {
		private double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;

		public Builder include(LatLng point) {
			minLat = Math.min(minLat, point.latitude);
			minLon = Math.min(minLon, point.longitude);
			maxLat = Math.max(maxLat, point.latitude);
			maxLon = Math.max(maxLon, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
		}
	}
}
