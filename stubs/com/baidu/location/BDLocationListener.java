// Stand-in for the Baidu location SDK's BDLocationListener (the real engine is native and can't load on the JVM host).
package com.baidu.location;

public interface BDLocationListener {
	/** location is null when no location provider is enabled. */
	void onReceiveLocation(BDLocation location);
}
