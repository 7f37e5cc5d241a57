/*
 * Checks the home map screen and the classes behind it. Locating puts the device's position, the
 * aunt markers and the shop markers on the MapView. The menu opens four screens, and a newer
 * server version raises an optional or a forced update dialog. BaiduMapManager, LBSManager and
 * AuntAvatarGridAdapter are also driven on their own. Map content is read back from the MapView's
 * child views by the type of tag each carries (Marker, MyLocationData or InfoWindow), so the
 * assertions count and click those views directly. Positions are given through giveLocation before
 * the code that asks for them runs, and await turns the main looper until the replies land.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cn.pelrivio.adapter.AuntAvatarGridAdapter;
import com.cn.pelrivio.app.AuntApp;
import com.cn.pelrivio.manager.BaiduMapManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.AuntInfo;
import com.cn.pelrivio.networkbean.ServiceCityInfo;
import com.cn.pelrivio.networkbean.ServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeMapTest extends AppTest {

	/**
	 * Set by updateDialog, so the update tests can check what the dialog's buttons started.
	 */
	private MapActivity home;

	private void locateInFuzhou() {
		giveLocation(app, 26.08, 119.30, "福州市", "鼓楼区", "五四路", "1号", "五一广场");
	}

	/** The views of the map stand-in that carry a tag of that type. */
	static <T> List<View> shownOn(ViewGroup map, Class<T> tag) {
		List<View> l = new ArrayList<View>();
		// Looks only at the direct children of the map view; a null tag or a tag of another type
		// fails isInstance and is skipped.
		for (int i = 0; i < map.getChildCount(); i++) if (tag.isInstance(map.getChildAt(i).getTag())) l.add(map.getChildAt(i));
		return l;
	}

	static List<String> shopNames(ViewGroup map) {
		List<String> names = new ArrayList<String>();
		for (View v : shownOn(map, Marker.class)) {
			Marker m = (Marker) v.getTag();
			// Markers with no extra info are left out; with 6 markers and 2 shop names, the other
			// 4 carry none.
			if (m.getExtraInfo() != null) names.add(m.getExtraInfo().getString("name"));
		}
		return names;
	}

	/** Starts the home screen with a newer version on the server and returns its update dialog. */
	private Dialog updateDialog(int coerce, String description) {
		// Added before the screen is built, so the screen's start-up check already sees the newer
		// version.
		store.addVersion(2, coerce, description);
		home = Robolectric.buildActivity(MapActivity.class).setup().get();
		// The dialog appears only after the version reply, so the wait runs until Robolectric
		// records a dialog that is showing.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(description, ((TextView) d.findViewById(R.id.tvUpdateContent)).getText().toString());
		return d;
	}

	private static void assertOpensDownload(Activity home) {
		// The download link is opened through a chooser: the outer intent is ACTION_CHOOSER, and
		// the ACTION_VIEW intent for HOST + "download/app.apk" sits in its EXTRA_INTENT.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(NetConstants.HOST + "download/app.apk", view.getDataString());
	}

	@Test
	public void startLocatesAndShowsNearbyAuntsShopsAndMenu() {
		locateInFuzhou();
		MapActivity home = Robolectric.buildActivity(MapActivity.class).setup().get();
		MapView map = (MapView) home.findViewById(R.id.bmapView);
		// Six markers means four aunts and two shops; waiting for the location text as well
		// ensures the geocoded address has arrived.
		await(() -> shownOn(map, Marker.class).size() == 6 && text(home, R.id.locationTips).length() > 0);
		assertEquals("福州市鼓楼区五四路1号", text(home, R.id.locationTips));
		assertEquals("五一广场", text(home, R.id.locationName));
		// The map must be centred on the given fix, checked to 1e-6 degrees.
		LatLng centre = map.getMap().getMapStatus().target;
		assertEquals(26.08, centre.latitude, 1e-6);
		assertEquals(119.30, centre.longitude, 1e-6);
		assertEquals(Arrays.asList("好帮手五四路店", "好帮手台江店"), shopNames(map));

		// The switch icon opens the top menu with a shade and hides the bottom bar; tapping the
		// shade reverses both.
		home.findViewById(R.id.iv_home_switch).performClick();
		assertTrue(home.findViewById(R.id.main_top_view).isShown());
		assertTrue(home.findViewById(R.id.tv_shade).isShown());
		assertFalse(home.findViewById(R.id.ll_bottom).isShown());
		home.findViewById(R.id.tv_shade).performClick();
		assertFalse(home.findViewById(R.id.main_top_view).isShown());
		assertTrue(home.findViewById(R.id.ll_bottom).isShown());

		// Parallel arrays: entry i must start screens[i]. The first two intents carry a
		// ServiceInfo extra, and the last carries logout=true.
		int[] entries = {R.id.ac_main_menu_xiyixixie, R.id.ac_main_menu_jiazhengbaojie, R.id.ac_main_menu_shenghuofuwu, R.id.ac_main_menu_gerenzhongxin};
		Class<?>[] screens = {TempLaundryActivity.class, TemplateCleanActivity.class, LifeServiceActivity.class, LoginActivity.class};
		for (int i = 0; i < 4; i++) {
			home.findViewById(R.id.iv_home_switch).performClick();
			home.findViewById(entries[i]).performClick();
			Intent it = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			if (i < 2) assertTrue(it.getSerializableExtra("serviceInfo") instanceof ServiceInfo);
			if (i == 3) assertTrue(it.getBooleanExtra("logout", false));
			// Closing the shade on each pass returns the screen to its starting state before the
			// next entry is opened.
			home.findViewById(R.id.tv_shade).performClick();
		}

		// The first back press is consumed and only shows a toast, so the screen stays open.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void updateCheckOffersOptionalUpdate() {
		Dialog d = updateDialog(0, "新增洗鞋服务");
		// The optional dialog can be dismissed by touching outside it; OK closes it and opens the
		// download.
		assertTrue(shadowOf(d).isCancelableOnTouchOutside());
		d.findViewById(R.id.btnOk).performClick();
		assertFalse(d.isShowing());
		assertOpensDownload(home);
	}

	@Test
	public void optionalUpdateCanBePutOff() {
		Dialog d = updateDialog(0, "新增洗鞋服务");
		// Cancel closes the dialog and starts nothing.
		d.findViewById(R.id.btnCancel).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateCannotBeDismissed() {
		Dialog d = updateDialog(1, "重要安全更新");
		// A forced update has no cancel button and ignores outside touches and back; it stays
		// shown even after OK has started the download.
		assertNull(d.findViewById(R.id.btnCancel));
		assertFalse(shadowOf(d).isCancelableOnTouchOutside());
		d.onBackPressed();
		assertTrue(d.isShowing());
		d.findViewById(R.id.btnOk).performClick();
		assertTrue(d.isShowing());
		assertOpensDownload(home);
	}

	@Test
	public void mapManagerLocatesOnceAndShowsAuntsAndShopInfo() {
		// A bare activity hosts the MapView, so the manager is tested without MapActivity.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = new MapView(a);
		a.setContentView(view);
		BaiduMapManager manager = new BaiduMapManager(a);
		// One-element arrays let the listener lambdas store results the test can read; -1 means
		// not yet called, since any real count is 0 or more.
		int[] aunts = {-1};
		BDLocation[] fix = new BDLocation[1];
		manager.setOnGetAuntNumListener(n -> aunts[0] = n);
		manager.setOnGetLocationListener(l -> fix[0] = l);
		// The fix is given after the listeners are set and before getMyLocation asks for it.
		locateInFuzhou();
		manager.getMyLocation(view.getMap());
		await(() -> aunts[0] >= 0);
		assertEquals(4, aunts[0]);
		assertEquals("福州市", fix[0].getCity());
		assertEquals(6, shownOn(view, Marker.class).size());
		assertEquals(1, shownOn(view, MyLocationData.class).size());
		// A second, distant fix followed by one looper pass leaves the map centred on the first
		// latitude, showing that the manager does not recentre after its first fix.
		giveLocation(app, 26.5, 119.6, "福州市", "连江县", "江滨路", "2号", "连江");
		await(() -> true);
		assertEquals(26.08, view.getMap().getMapStatus().target.latitude, 1e-6);

		// Clicking the markers that carry no extra info must open no info window.
		for (View v : shownOn(view, Marker.class))
			if (((Marker) v.getTag()).getExtraInfo() == null) v.performClick();
		assertTrue(shownOn(view, InfoWindow.class).isEmpty());
		for (View v : shownOn(view, Marker.class))
			if (((Marker) v.getTag()).getExtraInfo() != null && "好帮手台江店".equals(((Marker) v.getTag()).getExtraInfo().getString("name"))) v.performClick();
		List<View> info = shownOn(view, InfoWindow.class);
		// The shop's info window is a single TextView holding name, phone and address on separate
		// lines; clicking it hides the window.
		assertEquals("好帮手台江店\n0591-87000002\n福州市台江区工业路12号", ((TextView) info.get(0)).getText().toString());
		info.get(0).performClick();
		assertTrue(shownOn(view, InfoWindow.class).isEmpty());
	}

	@Test
	public void lbsManagerTakesTheFixAndFindsItsCity() {
		// Uses the manager held by the application; before any fix, its defaults are city id 1
		// with the name 福州市.
		LBSManager lbs = ((AuntApp) app).lbsManager;
		assertEquals(1, lbs.getDefaultCityId());
		assertEquals("福州市", lbs.getDefaultCityName());
		giveLocation(app, 24.48, 118.09, "厦门市", "思明区", "中山路", "8号", "中山公园");
		// The manager's locCity, latitude and longitude take the new values once the fix and its
		// geocoded address arrive.
		await(() -> "厦门市".equals(lbs.locCity));
		assertEquals(24.48, lbs.latitude, 1e-6);
		assertEquals(118.09, lbs.longitude, 1e-6);
		ServiceCityInfo[] found = new ServiceCityInfo[1];
		// searchCity reports through callbacks added here; for 厦门市 the served city found has id 2.
		lbs.addSwitchCityCallback(c -> found[0] = c);
		lbs.searchCity();
		await(() -> found[0] != null);
		assertEquals(2, found[0].id);
		assertEquals("厦门市", found[0].city_name);
	}

	@Test
	public void lbsManagerReportsNoCityWhereNoneIsServed() {
		LBSManager lbs = ((AuntApp) app).lbsManager;
		giveLocation(app, 31.23, 121.47, "上海市", "黄浦区", "南京东路", "1号", "外滩");
		await(() -> "上海市".equals(lbs.locCity));
		boolean[] called = {false};
		// found starts non-null, so the later assertNull proves the callback ran with null; called
		// tells that apart from a callback that never ran.
		ServiceCityInfo[] found = {new ServiceCityInfo()};
		lbs.addSwitchCityCallback(c -> {
			called[0] = true;
			found[0] = c;
		});
		lbs.searchCity();
		await(() -> called[0]);
		assertNull(found[0]);
	}

	@Test
	public void avatarGridShowsEachAuntsPhoto() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(a);
		// Three columns and three aunts put all of them in one row, with each child an ImageView.
		grid.setNumColumns(3);
		a.setContentView(grid);
		String[] photos = {"images/aunt1.png", "images/aunt2.png", "images/aunt3.png"};
		List<AuntInfo> aunts = new ArrayList<AuntInfo>();
		for (String p : photos) {
			AuntInfo aunt = new AuntInfo();
			aunt.personal_photo = p;
			aunts.add(aunt);
		}
		grid.setAdapter(new AuntAvatarGridAdapter(a, aunts));
		// Waits until every child shows a BitmapDrawable, since the photos come from the store
		// asynchronously.
		await(() -> grid.getChildCount() == 3 && loaded(grid, 0) != null && loaded(grid, 1) != null && loaded(grid, 2) != null);
		for (int i = 0; i < 3; i++) {
			Bitmap b = loaded(grid, i);
			assertEquals(16, b.getWidth());
			// Compares pixel (8, 8) of each loaded 16-pixel-wide bitmap with the same pixel of the
			// decoded served file, so each cell must show its own photo.
			byte[] served = store.file(photos[i]);
			assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(8, 8), b.getPixel(8, 8));
		}
	}

	private static Bitmap loaded(GridView grid, int i) {
		View v = grid.getChildAt(i);
		// Returns null while the child is missing or its image is not yet a BitmapDrawable, which
		// keeps the await condition false.
		return v != null && ((android.widget.ImageView) v).getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap() : null;
	}
}
