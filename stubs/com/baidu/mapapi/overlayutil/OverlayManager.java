// Stand-in for the Baidu map SDK's OverlayManager helper (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap mBaiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	/** Zooms out or in, around the current centre, just enough to show every marker of getOverlayOptions. */
	public void zoomToSpan() {
		LatLng centre = mBaiduMap.getMapStatus().target;
		double degrees = 0;
		for (OverlayOptions options : getOverlayOptions()) {
			LatLng position = ((MarkerOptions) options).getPosition();
			degrees = Math.max(degrees, Math.max(Math.abs(position.latitude - centre.latitude),
					Math.abs(position.longitude - centre.longitude) * Math.cos(Math.toRadians(centre.latitude))));
		}
		if (degrees > 0) {
			double metres = degrees * 111320;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.floor(27 - Math.log(metres) / Math.log(2))));
		}
	}
}
