// Stand-in for the Baidu map SDK's initializer (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/**
 * Keeps the application context and the one platform Geocoder that the other stand-ins use.
 */
public class SDKInitializer {
	private static Context context;
	private static Geocoder geocoder;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
		geocoder = new Geocoder(context);
	}

	public static Context getContext() {
		return context;
	}

	public static Geocoder getGeocoder() {
		return geocoder;
	}
}
