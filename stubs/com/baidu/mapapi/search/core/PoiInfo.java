// Stand-in for the Baidu search SDK's PoiInfo (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
}
