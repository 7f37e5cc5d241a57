package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.cn.pelrivio.manager.LBSManager;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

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
		// Each test gets a running backend and the store behind it.
		store = BackendServer.start();
		// Every test starts from the seed rows, so ids and counts that tests assert depend on this
		// reset. For example, a newly added address is at index 2 after the two seeded ones.
		store.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Each test's application stands for a new process, so the next one must create its own LBSManager. */
	@After
	public void endProcess() throws Exception {
		// The name must match LBSManager's static field. If that field is renamed, this throws
		// NoSuchFieldException after every test.
		Field instance = LBSManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until done holds (replies arrive on other threads), or fails after 10 s. */
	public static void await(BooleanSupplier done) {
		// The deadline is wall-clock time. The condition is checked before each idle, so a
		// condition that already holds returns after one final idle.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
			// Runs the tasks posted to the main thread, so callbacks from background replies reach
			// the views.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives the threads that carry the replies time to finish.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs work posted along with the reply that made done true, so later assertions see
		// settled views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the demo user in through the login screen, as a user does. */
	protected void login() {
		login(DEMO_USER, DEMO_PWD);
	}

	protected void login(String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edLoginAccount, user);
		type(login, R.id.edLoginPwd, pwd);
		login.findViewById(R.id.btnLogin).performClick();
		// If the login screen never finishes, for example on a rejected password, this fails after
		// 10 s.
		await(login::isFinishing);
	}

	/** The device's position, given through the platform's location and geocoder services. */
	public static void giveLocation(Context context, double lat, double lng, String city, String district, String street, String num, String place) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// Both the fix and the reverse-geocoding result are set, because screens read address
		// parts from the geocoder.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		Address a = new Address(Locale.CHINA);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setLocality(city);
		a.setSubLocality(district);
		a.setThoroughfare(street);
		a.setSubThoroughfare(num);
		a.setFeatureName(place);
		// The parts are joined without separators, e.g. "福州市鼓楼区五四路1号", which the home screen shows
		// as its location tip.
		a.setAddressLine(0, city + district + street + num);
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(a));
	}

	/** Asks for an SMS code and waits until it was sent and the countdown ticked once more (the reply is in by then). */
	protected String askCode(Activity a, int account, int button, String phone) {
		type(a, account, phone);
		click(a, button);
		// Right after the click, before any reply, the button is disabled and reads "60s".
		assertFalse(a.findViewById(button).isEnabled());
		assertEquals("60s", text(a, button));
		await(() -> store.smsCode(phone) != null);
		String shownWhenSent = text(a, button);
		// The text must move off its value at the moment the code was stored and read like "59s".
		// This proves the countdown ticked after the reply.
		await(() -> !text(a, button).equals(shownWhenSent) && text(a, button).matches("5\\ds"));
		return store.smsCode(phone);
	}

	protected static <T extends Activity> T start(Class<T> c, Intent it) {
		return Robolectric.buildActivity(c, it).setup().get();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The class of the screen the activity started last, or null. */
	protected static Class<?> next(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		// Each call takes the intent off the queue, so a later assertNull sees only screens
		// started after it.
		return it == null ? null : classOf(it);
	}

	protected static Class<?> classOf(Intent it) {
		try {
			return Class.forName(it.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the caller last started for a result, checked by class. */
	protected static IntentForResult started(Activity caller, Class<?> c) {
		IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
		// Comparing class names shows both names when a different screen was started.
		assertEquals(c.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	/** Hands the finished child's result to its caller, as the platform does. */
	protected static void back(Activity caller, Intent started, Activity child) {
		// A result is handed back only for a child that actually finished.
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Opens the time window with the screen's control and confirms a day (0 today), hour and minute there. */
	protected static void pickTime(Activity a, int control, int day, int hour, int min) {
		// The wheels hold offsets. The hour wheel starts at 8, so hour 10 sets 2. The minute wheel
		// steps by 30, so 30 sets 1 and 0 sets 0.
		a.findViewById(control).performClick();
		View w = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) w.findViewById(R.id.wheelDate)).setValue(day);
		((NumberPicker) w.findViewById(R.id.wheelHour)).setValue(hour - 8);
		((NumberPicker) w.findViewById(R.id.wheelMin)).setValue(min / 30);
		w.findViewById(R.id.btnPickTimeOK).performClick();
	}

	protected static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		// Same pattern as the dates the screens show; day(1) is tomorrow.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Row i of the list's own adapter (inside any header wrapper), as a fresh view. */
	protected static View row(AdapterView<?> v, int i) {
		Adapter a = v.getAdapter();
		// A list with headers wraps its adapter, so i counts the app's rows only. A null
		// convertView makes the adapter build a new view.
		return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getView(i, null, v);
	}

	/** The values of a stored row, joined by "|". */
	protected static String fields(JsonObject o, String... keys) {
		StringBuilder b = new StringBuilder();
		// A missing key makes o.get(k) null and fails here. The separator goes only between
		// values.
		for (String k : keys) b.append(b.length() > 0 ? "|" : "").append(o.get(k).getAsString());
		return b.toString();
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
		// A hidden view adds nothing, and neither do its children.
		if (!v.isShown()) return "";
		// Empty texts are skipped so no blank lines appear.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(shown(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}
}
