// Stand-in for the Baidu map SDK's BaiduMap (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, status, my-location data and info window that its MapView shows. Status
 * changes reach the listener on the main thread: posted after animateMapStatus returns, and
 * while the user pans the view.
 */
public class BaiduMap {
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 15);
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.refresh();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.refresh();
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only MarkerOptions are taken here, while Baidu's addOverlay also takes lines, circles
		// and other overlays.
		Marker marker = new Marker(this, (MarkerOptions) options);
		markers.add(marker);
		view.refresh();
		return marker;
	}

	void remove(Marker marker) {
		markers.remove(marker);
		view.refresh();
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
		view.refresh();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.refresh();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.refresh();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Changes the status at once, with no status-change callbacks. */
	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.requestLayout();
	}

	public void animateMapStatus(final MapStatusUpdate update) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				statusChangeStart();
				// The map jumps to the new status in one step, while Baidu animates over frames
				// with many onMapStatusChange calls.
				statusChange(update.applyTo(status));
				statusChangeFinish();
			}
		});
	}

	void markerClicked(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	void statusChangeStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	void statusChange(MapStatus newStatus) {
		status = newStatus;
		view.requestLayout();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
	}

	void statusChangeFinish() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** Drops the overlays, the listeners and any status change still to come. */
	void destroy() {
		handler.removeCallbacksAndMessages(null);
		markerClickListener = null;
		statusChangeListener = null;
		clear();
	}
}
