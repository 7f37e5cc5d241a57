// Stand-in for the Baidu map SDK's MapStatus (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's centre and zoom level; at level z the view shows 2^(27 - z) metres from its centre
 * to its nearer edge (level 15: about 4 km).
 */
public final class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
