// Stand-in for the Baidu map SDK's Polyline (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

/**
 * The stand-in draws no lines; the type is there for OverlayManager.onPolylineClick.
 */
public final class Polyline {
}
