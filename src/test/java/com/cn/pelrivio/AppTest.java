package com.cn.pelrivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.cn.pelrivio.manager.LBSManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/** Runs the app in Robolectric against the backend replacement, reset to its seed for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String DEMO_USER = "13800000000", DEMO_PWD = "123456";
	protected Store store;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		store = BackendServer.start();
		store.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Each test's application stands for a new process, so the next one must create its own LBSManager. */
	@After
	public void endProcess() throws Exception {
		Field instance = LBSManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until done holds (replies arrive on other threads), or fails after 10 s. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the demo user in through the login screen, as a user does. */
	protected void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edLoginAccount, DEMO_USER);
		type(login, R.id.edLoginPwd, DEMO_PWD);
		login.findViewById(R.id.btnLogin).performClick();
		await(login::isFinishing);
	}

	/** The device's position, given through the platform's location and geocoder services. */
	public static void giveLocation(Context context, double lat, double lng, String city, String district, String street, String num, String place) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		Address a = new Address(Locale.CHINA);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setLocality(city);
		a.setSubLocality(district);
		a.setThoroughfare(street);
		a.setSubThoroughfare(num);
		a.setFeatureName(place);
		a.setAddressLine(0, city + district + street + num);
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(a));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every text the view shows, one per line. */
	public static String shown(View v) {
		StringBuilder out = new StringBuilder();
		if (!v.isShown()) return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(shown(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}
}
