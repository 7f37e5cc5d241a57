// Stand-in for the Baidu map SDK's Marker (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	private final BaiduMap map;
	/**
	 * Position and icon are fixed once the marker is created here, unlike Baidu's Marker, which
	 * also has setPosition and setIcon.
	 */
	private final LatLng position;
	private final BitmapDescriptor icon;
	final int zIndex;
	private Bundle extraInfo;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.icon = options.icon;
		this.zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		map.remove(this);
	}
}
