/*
 * Finds the user's position once, then fills the map with markers from the server. getMyLocation
 * starts a high-accuracy location client and opens location settings if GPS is off. The first fix
 * reaching MyLocationListener updates the my-location layer, centres the map and stops the client.
 * While isAddAunt is true, it also posts the position to the server. initAuntOverlay turns the
 * returned entries into markers, zooms over them, opens an info window on shop-marker clicks and
 * reports the count of resultType 1 entries.
 */
package com.cn.pelrivio.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.cn.pelrivio.R;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.getAuntLocationRequest;
import com.cn.pelrivio.network.response.AuntLocationListResponse;
import com.cn.pelrivio.network.response.TechnicianTrajectory;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class BaiduMapManager {
	private Context mContext;
	protected View mapRoot;
	/**
	 * Position of the latest fix, set in onReceiveLocation before the map is centred on it and the
	 * server query uses it.
	 */
	private LatLng llMy;
	private OnGetLocationListener onGetLocationListener;
	private OnGetAuntNumListener onGetAuntNumListener;
	/**
	 * mLocationClient, locationListener and option live from getMyLocation to
	 * stopAndDestroyLocate, which nulls all three; locating again needs a new getMyLocation call.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener locationListener;
	private LocationClientOption option;
	
	/**
	 * Defaults to true, so a fix triggers the server query unless setIsAddAunt(false) runs before
	 * the fix arrives.
	 */
	private boolean isAddAunt = true;

	public BaiduMapManager(Context context) {
		this.mContext = context;
	}
	
	public void getMyLocation(final BaiduMap baiduMap) {

		baiduMap.setMyLocationEnabled(true); // 设置定位图层可用
		option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// A scan span of 3000 ms asks for updates every 3 s, but the listener stops the client
		// after the first non-null fix.
		option.setScanSpan(3000);
		// The settings screen is only opened; the client is created and started at once, without
		// waiting for the user.
		if (!isGpsOpen()) {
			startGpsSetting();
		}
		mLocationClient = new LocationClient(mContext, option);
		locationListener = new MyLocationListener(baiduMap);
		mLocationClient
				.registerLocationListener(locationListener); // 注册监听函数
		mLocationClient.start();
	}

	private boolean isGpsOpen() {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void startGpsSetting() {
		Intent intent = new Intent();
		// Tries the location-source settings screen first, then the general settings screen if no
		// activity handles it; a failure there is ignored. FLAG_ACTIVITY_NEW_TASK is needed
		// because mContext may not be an Activity.
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Created once per manager; the marker click handler spots shop markers by comparing
	 * marker.getIcon() with bdShop by reference.
	 */
	BitmapDescriptor bdAunt = BitmapDescriptorFactory
			.fromResource(R.drawable.logo);
	BitmapDescriptor bdShop = BitmapDescriptorFactory
			.fromResource(R.drawable.dianpu);
	BitmapDescriptor bdCurrent = BitmapDescriptorFactory
			.fromResource(R.drawable.current_position);

	/**
	 * A null list does nothing, not even the count callback; an empty list still zooms, sets the
	 * click handler and reports 0.
	 */
	public void initAuntOverlay(final BaiduMap baiduMap,
			List<TechnicianTrajectory> auntLocationLists) {
		final List<OverlayOptions> markerLists;
		int auntTotalNum = 0;
		if (auntLocationLists != null) {
			markerLists = new ArrayList<OverlayOptions>();
			for (int i = 0; i < auntLocationLists.size(); i++) {
				TechnicianTrajectory tt = auntLocationLists.get(i);
				LatLng ll = new LatLng(tt.latitude, tt.longitude);
				// resultType 1 gets the bdAunt icon and is counted; any other value gets a shop
				// marker whose Bundle carries name, address and phone. E.g. entries with types 1,
				// 1, 2 give three markers and a count of 2.
				if (tt.resultType == 1) {
					OverlayOptions oo = new MarkerOptions().position(ll)
							.icon(bdAunt).zIndex(9);
					markerLists.add(oo);
					if (baiduMap != null) {
						baiduMap.addOverlay(oo);
					}
					auntTotalNum++;
				} else {
					OverlayOptions oo = new MarkerOptions().position(ll)
							.icon(bdShop).zIndex(9);
					markerLists.add(oo);
					// A null phone is stored as an empty string, so the info window shows an empty
					// line rather than "null".
					String phone = tt.phone == null ? "" : tt.phone;
					Bundle bundle = new Bundle();
					bundle.putString("name", tt.name);
					bundle.putString("address", tt.address);
					bundle.putString("phone", phone);
					if (baiduMap != null) {
						((Marker) baiduMap.addOverlay(oo)).setExtraInfo(bundle);
					}
				}

			}
			// Wraps markerLists in an OverlayManager so zoomToSpan can run over these markers; the
			// markers themselves were already added one by one above.
			OverlayManager om = new OverlayManager(baiduMap) {

				@Override
				public boolean onPolylineClick(Polyline arg0) {
					return false;
				}

				@Override
				public boolean onMarkerClick(Marker arg0) {
					return false;
				}

				@Override
				public List<OverlayOptions> getOverlayOptions() {
					return markerLists;
				}
			};

			om.zoomToSpan();
			// Replaces any earlier marker click listener and returns true for every marker, so
			// each click is consumed, but only shop markers open an info window.
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					if (marker.getIcon() == bdShop) {
						initShopInfoWindow(baiduMap, marker, LayoutInflater.from(mContext));
					}
					return true;
				}
			});
			if (onGetAuntNumListener != null) {
				onGetAuntNumListener.onGetAuntNum(auntTotalNum);
			}
		}
	}

	
	/**
	 * Posts the position as strings with distance "3". Markers are drawn only when data is
	 * non-empty and the map is not null; failures and other responses change nothing.
	 */
	public void getAuntLocationListNet(final BaiduMap baiduMap, LatLng ll) {
		getAuntLocationRequest req = new getAuntLocationRequest();
		req.longitude = ll.longitude + "";
		req.latitude = ll.latitude + "";
		req.distance = "3";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
			Log.e("user", req.toJson());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_GET_AUNT_LOCATION, params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							AuntLocationListResponse bean = new Gson().fromJson(resp.result, AuntLocationListResponse.class);
							Log.e("user", resp.result);
							if (bean.data != null && bean.data.size() != 0) {
								if (baiduMap != null) {
									initAuntOverlay(baiduMap, bean.data);
								}
							}
							
						}
						
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}

	private void initShopInfoWindow(final BaiduMap baiduMap, Marker marker,
			LayoutInflater inflater) {
		InfoWindow mInfoWindow;
		// The window is a TextView of three lines, name, phone and address, each defaulting to
		// empty. It is turned into a bitmap with a y offset of -50 from the marker position, and
		// tapping it hides it.
		TextView textView = new TextView(mContext);
		textView.setBackgroundResource(R.drawable.location_tips);
		Bundle bundle = marker.getExtraInfo();
		textView.setText(bundle.getString("name", "") + '\n'
				+ bundle.getString("phone", "") + '\n'
				+ bundle.getString("address", ""));
		// 定义用于显示该InfoWindow的坐标点
		LatLng llInfo = marker.getPosition();
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				baiduMap.hideInfoWindow();
			}
		};
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textView),
				llInfo, -50, listener);
		// 显示InfoWindow
		baiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		BaiduMap mBaiduMap;

		public MyLocationListener(BaiduMap baiduMap) {
			this.mBaiduMap = baiduMap;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are skipped entirely, so the client keeps running until a non-null one
			// arrives.
			if (location != null) {
				Log.e("user", "Latitude:" + location.getLatitude()
						+ "Longitude" + location.getLongitude());

				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// 设置定位数据
				if (mBaiduMap != null && locData != null) {
					mBaiduMap.setMyLocationData(locData);
				}
				// Order per fix: notify the listener, store llMy, centre the map, stop the client,
				// then query the server; stopping here makes each getMyLocation call a single
				// locate.
				if (onGetLocationListener != null) {
					onGetLocationListener.onGetLocation(location);
				}
				llMy = new LatLng(location.getLatitude(), location
						.getLongitude());
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(llMy));
				stopAndDestroyLocate();
				if (isAddAunt()) {
					getAuntLocationListNet(mBaiduMap, llMy);
				} 
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public boolean isAddAunt() {
		return isAddAunt;
	}

	public void setIsAddAunt(boolean isAddAunt) {
		this.isAddAunt = isAddAunt;
	}

	public void isAddShop() {

	}

	public void setOnGetLocationListener(OnGetLocationListener l) {
		this.onGetLocationListener = l;
	}

	public static interface OnGetLocationListener {
		public void onGetLocation(BDLocation location);
	}

	/**
	 * 停止并销毁定位服务
	 */
	public void stopAndDestroyLocate() {
		// Can run more than once or before getMyLocation: the null checks skip the client calls
		// and the fields are just set to null again.
		if (mLocationClient != null) {
			if (locationListener != null) {
				mLocationClient
						.unRegisterLocationListener(locationListener); // 注销监听函数
			}
			mLocationClient.stop();
		}
		locationListener = null;
		mLocationClient = null;
		option = null;
	}

	public void setOnGetAuntNumListener(OnGetAuntNumListener l) {
		this.onGetAuntNumListener = l;
	}

	public static interface OnGetAuntNumListener {
		public void onGetAuntNum(int auntNum);
	}

}
