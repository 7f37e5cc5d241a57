/*
 * Tests the personal centre after login: the user's fields, daily sign-in, the entry rows that
 * start other screens, logout, picking and uploading an avatar, and sharing. personal() logs in,
 * builds PersonalActivity and waits until the sign button is enabled before a test reads the
 * screen. The avatar test writes a large PNG to the app's external files directory and feeds it
 * back as the pick result. It then checks the bytes the store received and the image the screen
 * shows.
 */
package com.cn.pelrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cn.pelrivio.manager.UserInfoManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Personal centre, avatar, share. */
public class PersonalTest extends AppTest {

	PersonalActivity personal() {
		login();
		PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// The sign button starts disabled, so its becoming enabled is what the wait looks for.
		await(() -> a.findViewById(R.id.btnPersonalSign).isEnabled());
		return a;
	}

	@Test
	public void personalCentreShowsUserSignsInOpensEntriesAndLogsOut() {
		PersonalActivity a = personal();
		assertEquals(DEMO_USER, text(a, R.id.tvPersonalName));
		assertEquals("500.0", text(a, R.id.tvPersonalMoney));
		assertEquals("100", text(a, R.id.tvPersonalPoint));
		click(a, R.id.btnPersonalSign);
		await(() -> "已签到".equals(text(a, R.id.btnPersonalSign)));
		assertFalse(a.findViewById(R.id.btnPersonalSign).isEnabled());
		// Signing in adds 5 points in the store: 100 to 105.
		assertEquals(105, store.user(DEMO_USER).get("point").getAsInt());
		// A second screen instance also shows the signed state, so the state is not held by the
		// first instance alone.
		PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		await(() -> "已签到".equals(text(again, R.id.btnPersonalSign)));
		// ids[i] must start screens[i], so the two arrays must stay in the same order.
		int[] ids = {R.id.llmyorder, R.id.llPersonalRecharge, R.id.llPersonalShop, R.id.llPersonalCoupon, R.id.llPersonalrecommend, R.id.yaoyiyao, R.id.llPersonalSetting};
		Class<?>[] screens = {OrderActivity.class, RechargeActivity.class, ShopActivity.class, CouponActivity.class, IncomeActivity.class, ShakeActivity.class, SettingActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(screens[i], next(a));
		}
		click(a, R.id.llPersonalAddress);
		Intent contacts = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactListActivity.class, classOf(contacts));
		// The default passed is true, so a missing extra also fails the check.
		assertFalse(contacts.getBooleanExtra("isClickAble", true));
		click(a, R.id.btnLogout);
		assertTrue(a.isFinishing());
		// Logout finishes the screen, clears the login and starts LoginActivity with the logout
		// flag.
		assertFalse(UserInfoManager.isLogin(a));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class, classOf(login));
		assertTrue(login.getBooleanExtra("logout", false));
	}

	@Test
	public void avatarPickedIsCompressedUploadedSavedAndShown() throws Exception {
		PersonalActivity a = personal();
		click(a, R.id.civPersonalAvatar);
		PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		window.getContentView().findViewById(R.id.btnAvatarAlbum).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The album button asks for an image from the external media store with ACTION_PICK.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		File photo = new File(a.getExternalFilesDir(null), "IMG_0001.png");
		// A 1000x1800 image, larger than the 500x900 the upload is checked against below.
		Bitmap big = Bitmap.createBitmap(1000, 1800, Bitmap.Config.ARGB_8888);
		big.eraseColor(0xffcc2222);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			big.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the file URI as the pick result, as the gallery would.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The wait ends once the cached user info holds the uploaded path.
		await(() -> "upload/1_1.jpg".equals(UserInfoManager.getUserInfo(a).user_photo));
		assertEquals("头像修改成功", toast());
		assertFalse(window.isShowing());
		assertEquals("upload/1_1.jpg", store.user(DEMO_USER).get("user_photo").getAsString());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size, without decoding the pixels.
		o.inJustDecodeBounds = true;
		byte[] sent = store.file("upload/1_1.jpg");
		BitmapFactory.decodeByteArray(sent, 0, sent.length, o);
		// The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker, so the PNG was
		// re-encoded as JPEG.
		assertEquals(0xffd8, (sent[0] & 0xff) << 8 | sent[1] & 0xff);
		// 500x900 is exactly half of 1000x1800 on each side.
		assertEquals(500, o.outWidth);
		assertEquals(900, o.outHeight);
		ImageView avatar = (ImageView) a.findViewById(R.id.civPersonalAvatar);
		// The shown bitmap may be smaller than the upload, so only its aspect ratio is compared.
		await(() -> avatar.getDrawable() instanceof BitmapDrawable && sameShape(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
	}

	/** The uploaded 500x900 image, at whatever sampling the image loader shows it. */
	static boolean sameShape(Bitmap b) {
		// Width and height are in a 5:9 ratio, e.g. 250x450 gives 250 * 9 = 2250 and 450 * 5 =
		// 2250.
		return b.getWidth() * 9 == b.getHeight() * 5;
	}

	@Test
	public void shareHandsOnToSystemShareSheet() {
		PersonalActivity a = personal();
		click(a, R.id.share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND Intent, whose text carries the recommend link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend.jsp?FZ10001"));
	}
}
