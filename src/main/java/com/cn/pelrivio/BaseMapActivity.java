package com.cn.pelrivio;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 地图界面的基类：布局中的 MapView（bmapView）、它的地图和 MapView 的生命周期。
 * It extends BaseTopActivity, whose onCreate adds nothing, so HasTopBaseMapActivity gets
 * initTopBar without a second copy of the map code.
 */
public class BaseMapActivity extends BaseTopActivity {

	private MapView mMapView;
	protected BaiduMap mBaiduMap;

	/**
	 * Call it after setContentView.
	 */
	protected void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mMapView is null until initMap runs, so a subclass must call initMap in onCreate.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the super call, whereas onResume and onPause call super
		// first.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
