// Stand-in for the Baidu search SDK's geocoder listener (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
