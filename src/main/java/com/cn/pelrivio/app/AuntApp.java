/*
 * Application subclass that, at process start, initializes the Baidu map SDK with the application
 * context, starts a location request through LBSManager, and initializes JPush with debug logging
 * off.
 */
package com.cn.pelrivio.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.cn.pelrivio.manager.LBSManager;

public class AuntApp extends Application {

	public LBSManager lbsManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		lbsManager = LBSManager.getInstance(getApplicationContext());
		lbsManager.requestLocation();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}
}
