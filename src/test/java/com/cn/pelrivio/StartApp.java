package com.cn.pelrivio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (no test): starts the backend replacement, then the app from its launcher entry in
 * Robolectric, gives the device a location and prints what the home screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		giveLocation(app, 26.08, 119.30, "福州市", "鼓楼区", "五四路", "1号", "五一广场");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(main, launch).setup().get();
		final ViewGroup map = (ViewGroup) home.findViewById(R.id.bmapView);
		// Printing waits until both at least one marker and the located address are on screen.
		await(() -> markers(map) > 0 && text(home, R.id.locationTips).length() > 0);
		System.out.println("== " + home.getClass().getSimpleName() + " shows:");
		System.out.print(shown(home.getWindow().getDecorView()));
		System.out.println("== located address: " + text(home, R.id.locationTips) + " (" + text(home, R.id.locationName) + ")");
		System.out.println("== markers on the map: " + markers(map));
	}

	/**
	 * Counts only direct children of the map whose tag is a Marker; nested views are not searched,
	 * and a map with no children gives 0.
	 */
	static int markers(ViewGroup map) {
		int n = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			View child = map.getChildAt(i);
			if (child.getTag() instanceof Marker) n++;
		}
		return n;
	}
}
