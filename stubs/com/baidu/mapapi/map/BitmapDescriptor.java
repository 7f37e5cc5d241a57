// Stand-in for the Baidu map SDK's BitmapDescriptor (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An image for the map: a decoded bitmap, or a view that the MapView shows as it is.
 */
public final class BitmapDescriptor {
	final Bitmap bitmap;
	final View view;

	BitmapDescriptor(Bitmap bitmap, View view) {
		this.bitmap = bitmap;
		this.view = view;
	}
}
