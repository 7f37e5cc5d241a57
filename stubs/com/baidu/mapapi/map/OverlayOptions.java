// Stand-in for the Baidu map SDK's OverlayOptions (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

/**
 * What addOverlay puts on the map; the stand-in's only kind is MarkerOptions.
 */
public abstract class OverlayOptions {
}
