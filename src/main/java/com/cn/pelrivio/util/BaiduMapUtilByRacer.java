/*
 * Wraps three map tasks in static calls with listener interfaces. locateByBaiduMap starts a
 * location client and calls onLocating; on the first fix it stops the client and copies the
 * coordinates and address parts into a LocationBean. showMarkerByResource adds an icon marker and
 * can pan the map to it. getPoisByGeoCode reverse-geocodes a point and reports its address
 * together with the nearby POI list.
 */
package com.cn.pelrivio.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 百度地图工具：定位一次、显示标注、反地理编码
 */
public class BaiduMapUtilByRacer {

	public interface LocateListener {
		void onLocating();

		void onLocateSucceed(LocationBean locationBean);

		void onLocateFailed();
	}

	public interface GeoCodePoiListener {
		void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

		void onGetFailed();
	}

	/**
	 * 定位一次（带地址），拿到结果后停止定位
	 */
	public static void locateByBaiduMap(Context context, int scanSpan, final LocateListener listener) {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// The listener stops the client at its first callback, so only one location is reported
		// whatever scanSpan is.
		option.setScanSpan(scanSpan);
		final LocationClient client = new LocationClient(context, option);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Unregistering and stopping first means this callback handles the only fix and
				// the client does not keep locating.
				client.unRegisterLocationListener(this);
				client.stop();
				// A null location counts as failure. A non-null fix is passed on even if some of
				// its address fields are null.
				if (location == null) {
					listener.onLocateFailed();
					return;
				}
				LocationBean bean = new LocationBean();
				bean.setLatitude(location.getLatitude());
				bean.setLongitude(location.getLongitude());
				bean.setCity(location.getCity());
				bean.setDistrict(location.getDistrict());
				bean.setStreet(location.getStreet());
				bean.setStreetNum(location.getStreetNumber());
				listener.onLocateSucceed(bean);
			}
		});
		// onLocating runs before start so that the caller can show a waiting state before any
		// result arrives.
		listener.onLocating();
		client.start();
	}

	/**
	 * 在地图上添加一个图片标注，zIndex 为标注的层级，moveTo 为 true 时地图移到该点
	 */
	public static Marker showMarkerByResource(double lat, double lng, int resId, BaiduMap baiduMap, int zIndex, boolean moveTo) {
		LatLng ll = new LatLng(lat, lng);
		// The returned Marker lets the caller move or remove it later.
		Marker marker = baiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(zIndex));
		if (moveTo) {
			// newLatLng only re-centres the map, so the current zoom is kept.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
		return marker;
	}

	/**
	 * 反地理编码：该点的地址（地点名取第一个 poi）和周边 poi
	 */
	public static void getPoisByGeoCode(final double lat, final double lng, final GeoCodePoiListener listener) {
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
				// A missing address detail is the only case reported as failure.
				if (address == null) {
					listener.onGetFailed();
					return;
				}
				LocationBean bean = new LocationBean();
				bean.setLatitude(lat);
				bean.setLongitude(lng);
				bean.setCity(address.city);
				bean.setDistrict(address.district);
				bean.setStreet(address.street);
				bean.setStreetNum(address.streetNumber);
				List<PoiInfo> poiList = result.getPoiList();
				// The place name comes from the first POI in the list, not from the street
				// address.
				bean.setLocName(poiList.get(0).name);
				listener.onGetSucceed(bean, poiList);
			}
		});
		// The result arrives through the listener set above, which is why that listener is
		// attached before this call.
		geoCoder.reverseGeoCode(new LatLng(lat, lng));
	}
}
