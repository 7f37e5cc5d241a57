// Stand-in for the Baidu location SDK's LocationClient (the real engine is native and can't load on the JVM host).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands on to the platform's LocationManager (GPS and network providers) and reports each fix,
 * on the main thread, to its listeners; with setIsNeedAddress(true) the fix carries the platform
 * Geocoder's address. start() reports the newest last known fix, or null when no provider is
 * enabled.
 */
public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final LocationManager locationManager;
	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		boolean enabled = false;
		for (String provider : PROVIDERS) {
			if (locationManager.isProviderEnabled(provider)) {
				// Here a span under 1000 ms asks the providers for fixes as often as they come,
				// while Baidu's client locates only once.
				locationManager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
				enabled = true;
			}
		}
		if (enabled) {
			requestLocation();
		} else {
			post(null);
		}
	}

	/** Reports the newest last known fix, if any; returns 0, or 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Location newest = null;
		for (String provider : PROVIDERS) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		if (newest != null) {
			post(newest);
		}
		return 0;
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(platformListener);
		handler.removeCallbacksAndMessages(null);
	}

	private void post(final Location location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				report(location);
			}
		});
	}

	private void report(Location location) {
		BDLocation bdLocation = null;
		if (location != null) {
			bdLocation = new BDLocation(location);
			if (option.isNeedAddress) {
				try {
					List<Address> addresses = SDKInitializer.getGeocoder().getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						bdLocation.setAddress(addresses.get(0));
					}
				} catch (IOException e) {
					// no address for this fix
				}
			}
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
