// Stand-in for the Baidu map SDK's LatLng (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
