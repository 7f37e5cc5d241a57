// Stand-in for the Baidu map SDK's MapView (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws no tiles: shows its map's markers (child views tagged with their Marker, a tap on one
 * goes to the map's marker listener), the info window (tagged with its InfoWindow, a tap goes to
 * its listener) and the my-location point, each placed by its position around the map's centre.
 * Dragging the view pans the map.
 */
public class MapView extends FrameLayout {
	private static final double METRES_PER_DEGREE = 111320;
	private final BaiduMap map = new BaiduMap(this);
	private float lastX, lastY;
	private boolean panning;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to resume: the stand-in draws through the view system and runs no engine. */
	public void onResume() {
	}

	/** Nothing to pause, as for onResume. */
	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
	}

	void refresh() {
		removeAllViews();
		List<Marker> markers = new ArrayList<Marker>(map.markers);
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.zIndex - b.zIndex;
			}
		});
		for (final Marker marker : markers) {
			View child = viewOf(marker.getIcon());
			child.setTag(marker);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					map.markerClicked(marker);
				}
			});
		}
		if (map.isMyLocationEnabled() && map.myLocationData != null) {
			View point = new View(getContext());
			point.setBackgroundColor(0xff3385ff);
			point.setTag(map.myLocationData);
			addView(point, new LayoutParams(16, 16));
		}
		final InfoWindow infoWindow = map.infoWindow;
		if (infoWindow != null) {
			View child = viewOf(infoWindow.bitmapDescriptor);
			child.setTag(infoWindow);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					infoWindow.listener.onInfoWindowClick();
				}
			});
		}
	}

	private View viewOf(BitmapDescriptor descriptor) {
		View child = descriptor.view;
		if (child == null) {
			child = new ImageView(getContext());
			((ImageView) child).setImageBitmap(descriptor.bitmap);
		}
		addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return child;
	}

	private double metresPerPixel() {
		return Math.pow(2, 27 - map.getMapStatus().zoom) / Math.max(1, Math.min(getWidth(), getHeight()) / 2);
	}

	/** Places each child with the bottom centre at its position. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		LatLng centre = map.getMapStatus().target;
		double metresPerPixel = metresPerPixel();
		double cos = Math.cos(Math.toRadians(centre.latitude));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Object tag = child.getTag();
			LatLng position;
			int yOffset = 0;
			if (tag instanceof Marker) {
				position = ((Marker) tag).getPosition();
			} else if (tag instanceof InfoWindow) {
				position = ((InfoWindow) tag).position;
				yOffset = ((InfoWindow) tag).yOffset;
			} else {
				position = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
			}
			int x = getWidth() / 2 + (int) ((position.longitude - centre.longitude) * METRES_PER_DEGREE * cos / metresPerPixel);
			int y = getHeight() / 2 - (int) ((position.latitude - centre.latitude) * METRES_PER_DEGREE / metresPerPixel) + yOffset;
			int width = child.getMeasuredWidth();
			child.layout(x - width / 2, y - child.getMeasuredHeight(), x - width / 2 + width, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a one-finger drag pans here. Baidu's map also zooms and rotates by gestures, but
		// this stub ignores any second finger.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			panning = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!panning) {
				panning = true;
				map.statusChangeStart();
			}
			MapStatus status = map.getMapStatus();
			double degrees = metresPerPixel() / METRES_PER_DEGREE;
			map.statusChange(new MapStatus(new LatLng(status.target.latitude + (event.getY() - lastY) * degrees,
					status.target.longitude - (event.getX() - lastX) * degrees / Math.cos(Math.toRadians(status.target.latitude))), status.zoom));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (panning) {
				panning = false;
				map.statusChangeFinish();
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
