/*
 * Drives ShakeActivity with a shadow accelerometer and shadow media players. Before each test,
 * device() registers the accelerometer, gives every media player a 300 ms length and records its
 * shadow, and makes store.random pick the last prize. freeRandom puts back an ordinary Random
 * after each test. strongReading sends one hard reading and advances the main looper. shake()
 * closes the previous result dialog before shaking, so each result is read from a freshly shown
 * dialog.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.cn.pelrivio.manager.UserInfoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The shake lottery: free chances first, then 3 points a draw, one draw at a time. */
public class ShakeTest extends AppTest {
	/**
	 * The dialog text for a draw that wins nothing.
	 */
	static final String NONE = "很遗憾，没有摇中奖品";
	private Sensor accelerometer;
	/**
	 * The shadow of every media player the screen creates, in creation order.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void device() {
		// MediaInfo(300, 0) gives each sound a 300 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
		store.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1; // the last prize: none
			}
		};
	}

	@After
	public void freeRandom() {
		// Puts back an ordinary Random so later tests get real draws.
		store.random = new Random();
	}

	@Test
	public void shakeUsesFreeChancesThenRefusesWhenPointsShort() {
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Registers a new account with a verification code, so the shakes start from that
		// account's own free chances and points.
		type(r, R.id.edRegistVCode, askCode(r, R.id.edRegistAccount, R.id.btnRegistVCode, "13912345678"));
		type(r, R.id.edRegistPwd1, "654321");
		type(r, R.id.edRegistPwd2, "654321");
		click(r, R.id.btnRegist);
		await(r::isFinishing);
		login("13912345678", "654321");
		ShakeActivity a = start();
		// The three free shakes count the remaining chances down: 2, 1, 0.
		for (int left = 2; left >= 0; left--) {
			assertEquals(NONE, shake(a));
			assertEquals("您还有" + left + "次免费机会", text(a, R.id.shakeTimes));
		}
		assertEquals(3, store.list("draws").size());
		assertEquals("积分不足", shake(a));
		// The fourth shake is refused and adds no draw record.
		assertEquals(3, store.list("draws").size());
	}

	@Test
	public void shakeChargesThreePointsOnlyOnceFreeChancesAreUsed() {
		login();
		ShakeActivity a = start();
		for (int i = 0; i < 3; i++) shake(a);
		// Free shakes leave the points at 100, both in the cached user info and in the store.
		assertEquals(100, UserInfoManager.getUserInfo(a).point);
		assertEquals(100, store.user(DEMO_USER).get("point").getAsInt());
		assertEquals(NONE, shake(a));
		// The first paid shake costs 3 points: 100 - 3 = 97.
		assertEquals(97, UserInfoManager.getUserInfo(a).point);
		assertEquals(97, store.user(DEMO_USER).get("point").getAsInt());
		assertEquals("您还有0次免费机会", text(a, R.id.shakeTimes));
		// 400 ms passes the 300 ms sound length, so all 4 players, one per shake, reach the END
		// state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the last sound ends
		assertEquals(4, players.size());
		for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
	}

	@Test
	public void shakeIgnoresASecondDrawWhileOneIsInFlight() {
		login();
		ShakeActivity a = start();
		synchronized (store) { // the server holds the first draw until both shakes are done
			strongReading();
			strongReading();
		}
		await(() -> dialogText() != null);
		// Only one draw is recorded and only one free chance used, 3 down to 2.
		assertEquals(1, store.list("draws").size());
		assertEquals("您还有2次免费机会", text(a, R.id.shakeTimes));
	}

	private ShakeActivity start() {
		ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// The screen is ready once it shows the initial 3 free chances.
		await(() -> text(a, R.id.shakeTimes).equals("您还有3次免费机会"));
		return a;
	}

	private SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	/** A hard shake, then the hand animation runs to its end. */
	private void strongReading() {
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 19.6f, 9.8f}).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Shakes once after closing the last result, and returns the result shown. */
	private String shake(ShakeActivity a) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Closing the old dialog first makes dialogText null until the new result shows; otherwise
		// the await would return the previous text at once.
		if (dialogText() != null) d.findViewById(R.id.dialog_button).performClick();
		strongReading();
		await(() -> dialogText() != null);
		return dialogText();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when there is no dialog yet or the latest one is closed.
		TextView tv = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_textView);
		return tv == null ? null : tv.getText().toString();
	}
}
