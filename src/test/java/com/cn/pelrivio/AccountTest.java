/*
 * Robolectric tests for the account screens. Each test builds its activities fresh, types into
 * fields and clicks buttons by view id, then checks the toast, the next started activity, the
 * login state and the records read back from store. Where a server call is involved, the test
 * waits for a condition such as the activity finishing before it asserts.
 */
package com.cn.pelrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.cn.pelrivio.manager.UserInfoManager;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login, register, reset password, settings, feedback. */
public class AccountTest extends AppTest {
	static final String PHONE = "13912345678";

	@Test
	public void loginStoresUserAndOpensPersonalCentre() {
		// Opened with the logout extra, so a successful login is expected to go on to the personal
		// centre.
		Intent fromLogout = new Intent(app, LoginActivity.class).putExtra("logout", true);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, fromLogout).setup().get();
		click(a, R.id.btnLoginRegist);
		assertEquals(RegistActivity.class, next(a));
		click(a, R.id.btnLoginForgetPwd);
		assertEquals(ForgetPwdActivity.class, next(a));
		// An account without a password is refused with a prompt toast before any request is made.
		type(a, R.id.edLoginAccount, DEMO_USER);
		click(a, R.id.btnLogin);
		assertEquals("请输入账号和密码", toast());
		type(a, R.id.edLoginPwd, DEMO_PWD);
		click(a, R.id.btnLogin);
		// Login completes asynchronously, so the test waits for the screen to finish before
		// checking the stored user.
		await(a::isFinishing);
		assertEquals("登录成功", toast());
		// The demo account is expected to have id 1 and a balance of 500.
		assertEquals(1, UserInfoManager.getUserId(a));
		assertEquals(500.0, UserInfoManager.getUserInfo(a).money, 0);
		assertEquals(PersonalActivity.class, next(a));
	}

	@Test
	public void loginRefusedShowsReasonThenPlainLoginOnlyCloses() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.edLoginAccount, DEMO_USER);
		type(a, R.id.edLoginPwd, "654321");
		click(a, R.id.btnLogin);
		// A wrong password shows the server's reason, keeps the screen open and stores no login.
		await(() -> "密码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertFalse(UserInfoManager.isLogin(a));
		type(a, R.id.edLoginPwd, DEMO_PWD);
		click(a, R.id.btnLogin);
		await(a::isFinishing);
		assertTrue(UserInfoManager.isLogin(a));
		// Without the logout extra, a successful login only finishes the screen and starts no
		// other activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void registerSendsCodeWithCountdownAndCreatesUser() {
		RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// The code obtained through askCode for this phone number is then typed into the form.
		String code = askCode(a, R.id.edRegistAccount, R.id.btnRegistVCode, PHONE);
		type(a, R.id.edRegistVCode, code);
		type(a, R.id.edRegistPwd1, "abc123");
		// A mismatched confirmation is caught on the screen before any request is made.
		type(a, R.id.edRegistPwd2, "abc124");
		click(a, R.id.btnRegist);
		assertEquals("密码不一致", toast());
		type(a, R.id.edRegistPwd2, "abc123");
		click(a, R.id.btnRegist);
		await(a::isFinishing);
		assertEquals("注册成功", toast());
		// The new user's record keeps the password as typed and starts with 0 points.
		JsonObject u = store.user(PHONE);
		assertEquals("abc123", u.get("user_password").getAsString());
		assertEquals(0, u.get("point").getAsInt());
	}

	@Test
	public void registerRefusedShowsServerReason() {
		RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String code = askCode(a, R.id.edRegistAccount, R.id.btnRegistVCode, PHONE);
		// Changes the last digit so the code is certainly wrong: a trailing 0 becomes 1, and any
		// other digit becomes 0.
		type(a, R.id.edRegistVCode, code.endsWith("0") ? code.replaceAll(".$", "1") : code.replaceAll(".$", "0"));
		type(a, R.id.edRegistPwd1, "abc123");
		type(a, R.id.edRegistPwd2, "abc123");
		click(a, R.id.btnRegist);
		// Waits until the button is enabled again, because the screen stays open when the server
		// refuses.
		await(() -> a.findViewById(R.id.btnRegist).isEnabled());
		assertEquals("验证码错误", toast());
		assertFalse(a.isFinishing());
		assertNull(store.user(PHONE));
	}

	@Test
	public void resetPasswordSendsCodeAndChangesPassword() {
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		String code = askCode(a, R.id.edForgetPwdAccount, R.id.btnForgetPwdVCode, DEMO_USER);
		type(a, R.id.edForgetPwdVCode, code);
		// Five characters are refused on the screen as too short, and six are accepted.
		type(a, R.id.edForgetPwd1, "65432");
		type(a, R.id.edForgetPwd2, "65432");
		click(a, R.id.btnForgetPwdSubmit);
		assertEquals("密码长度太小", toast());
		type(a, R.id.edForgetPwd1, "654321");
		type(a, R.id.edForgetPwd2, "654321");
		click(a, R.id.btnForgetPwdSubmit);
		await(a::isFinishing);
		assertEquals("密码重置成功", toast());
		// The server-side record now holds the new password.
		assertEquals("654321", store.user(DEMO_USER).get("user_password").getAsString());
	}

	@Test
	public void settingsTogglePushOpenFeedbackAndAboutWithVersion() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox push = (CheckBox) a.findViewById(R.id.cbSettingPush);
		// Push starts checked. A freshly built screen shows the toggled state, so each click must
		// be persisted.
		assertTrue(push.isChecked());
		push.performClick();
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cbSettingPush)).isChecked());
		again.findViewById(R.id.cbSettingPush).performClick();
		assertTrue(((CheckBox) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cbSettingPush)).isChecked());
		click(a, R.id.rlSettingTsukkomi);
		assertEquals(TsukkomiActivity.class, next(a));
		click(a, R.id.rlSettingAbout);
		Intent about = shadowOf(a).getNextStartedActivity();
		// The about screen is checked by class, then built from the captured intent so its version
		// label can be read.
		assertEquals(AboutShirleyActivity.class, classOf(about));
		Activity b = Robolectric.buildActivity(AboutShirleyActivity.class, about).setup().get();
		assertEquals("版本号：1.0", text(b, R.id.versions));
	}

	@Test
	public void feedbackIsStoredOnServer() {
		// Feedback needs a logged-in user, whose phone number is stored with it as mobile.
		login();
		TsukkomiActivity a = Robolectric.buildActivity(TsukkomiActivity.class).setup().get();
		// Empty content is refused before sending.
		click(a, R.id.btnTopRight1);
		assertEquals("请填写内容", toast());
		type(a, R.id.edTsukkomi, "阿姨很准时，服务很好");
		click(a, R.id.btnTopRight1);
		await(a::isFinishing);
		assertEquals("吐槽成功", toast());
		List<JsonObject> f = store.list("feedback");
		// Exactly one feedback record exists, holding the typed content and the demo user's
		// number.
		assertEquals(1, f.size());
		assertEquals("阿姨很准时，服务很好", f.get(0).get("content").getAsString());
		assertEquals(DEMO_USER, f.get(0).get("mobile").getAsString());
	}
}
