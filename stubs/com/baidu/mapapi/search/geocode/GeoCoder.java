// Stand-in for the Baidu search SDK's GeoCoder (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding through the platform's Geocoder; the result reaches the listener on the main
 * thread after reverseGeoCode returns.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub takes a LatLng and returns nothing. Baidu's GeoCoder takes a ReverseGeoCodeOption
	 * and returns whether the request was sent.
	 */
	public void reverseGeoCode(final LatLng location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<Address> addresses = null;
				try {
					addresses = SDKInitializer.getGeocoder().getFromLocation(location.latitude, location.longitude, 10);
				} catch (IOException e) {
					// no address for this point
				}
				if (addresses == null) {
					addresses = new ArrayList<Address>();
				}
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(addresses));
			}
		});
	}
}
