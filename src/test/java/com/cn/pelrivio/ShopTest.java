/*
 * Drives the life service, recharge, points shop, coupon and referral income screens, comparing
 * shown rows with the store's data and saved records. Helpers find views by walking the decor
 * view. find and findText return only shown views, so lists and tab titles on hidden pages are
 * skipped. list unwraps a pull-to-refresh container to its inner android.R.id.list, and adapter
 * unwraps HeaderViewListAdapter so counts leave out headers. count gives -1 until a shown list has
 * an adapter, which the awaits rely on. rows joins each row's texts with "|".
 */
package com.cn.pelrivio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.IncomeInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Life service, recharge, points shop, coupons, referral income. */
public class ShopTest extends AppTest {

	@Test
	public void lifeServiceShowsBannersAndTabArticlesAndOpensOne() {
		LifeServiceActivity a = Robolectric.buildActivity(LifeServiceActivity.class).setup().get();
		ViewPager banner = (ViewPager) a.findViewById(R.id.bannerLife);
		// Banners and articles load asynchronously, so both are waited for.
		await(() -> banner.getAdapter() != null && count(a, R.id.lvLife) == 2);
		assertEquals(3, banner.getAdapter().getCount());
		List<String> label1 = rows(list(a, R.id.lvLife));
		assertThat(label1.get(0), startsWith("【卫生间除垢】白醋去水垢|白醋兑水"));
		assertThat(label1.get(1), startsWith("【厨房清洁】油烟机三步清洗法|先拆滤网"));
		tab(a, "游玩");
		// After the tab switch only the new page's list is shown, so count and list find that one.
		await(() -> count(a, R.id.lvLife) == 1);
		ListView lv = list(a, R.id.lvLife);
		assertThat(rows(lv).get(0), startsWith("【健康饮食】夏季养生汤"));
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		// The article's url extra must be the host plus its page path, and WebLoadActivity must
		// load exactly that URL.
		assertEquals(NetConstants.HOST + "life/4.html", it.getStringExtra("url"));
		WebLoadActivity web = Robolectric.buildActivity(WebLoadActivity.class, it).setup().get();
		assertEquals(NetConstants.HOST + "life/4.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void rechargeMakesUnpaidOrdersListedInTheLog() {
		login();
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		assertEquals(DEMO_USER, text(a, R.id.tvRechargeAccount));
		a.findViewById(R.id.rbRecharge2).performClick();
		a.findViewById(R.id.btnRecharge).performClick();
		// payChoice waits for the payment choice dialog, not the progress dialog shown while the
		// order is made.
		AlertDialog wx = payChoice(null);
		shadowOf(wx).clickOnItem(0);
		assertEquals("微信支付不可用，未支付", toast());
		a.findViewById(R.id.rbRecharge3).performClick();
		a.findViewById(R.id.btnRecharge).performClick();
		// The second choice must be a different dialog from the first; the looper is idled so its
		// click handler runs before the toast is read.
		shadowOf(payChoice(wx)).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信支付不可用，未支付", toast());
		List<JsonObject> logs = store.list("pay_logs");
		// Both recharges leave a pay log with total and free fees, but the balance stays at 500
		// because neither was paid.
		assertEquals(2, logs.size());
		assertEquals(2000, logs.get(0).get("total_fee").getAsInt());
		assertEquals(300, logs.get(0).get("free_fee").getAsInt());
		assertEquals(5000, logs.get(1).get("total_fee").getAsInt());
		assertEquals(800, logs.get(1).get("free_fee").getAsInt());
		assertEquals(500.0, store.user(DEMO_USER).get("money").getAsDouble(), 0);
		// The store marks the second recharge as paid, so the log list has one paid and one unpaid
		// entry.
		store.payRecharge(logs.get(1).get("order_no").getAsString());

		a.findViewById(R.id.btnTopRight1).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		RechargeLogActivity log = Robolectric.buildActivity(RechargeLogActivity.class, it).setup().get();
		await(() -> count(log, R.id.lvRechargeLog) == 2);
		List<String> rows = rows(list(log, R.id.lvRechargeLog));
		assertThat(rows.get(0), startsWith("5000.0|5000.0|"));
		// The second field of the paid entry matches its total, while the unpaid entry shows 0.
		assertThat(rows.get(1), startsWith("2000.0|0|"));
	}

	@Test
	public void pointsShopExchangesGiftsAndShowsLogsAndGiftDetail() {
		login();
		ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
		assertEquals("100分", text(a, R.id.tvShopPoint));
		await(() -> count(a, R.id.lvPointExchange) == 3);
		ListView gifts = list(a, R.id.lvPointExchange);
		List<String> rows = rows(gifts);
		assertEquals("保温杯|80.0积分|实物兑换|兑换", rows.get(0));
		assertEquals("10元优惠券|50.0积分|虚拟兑换|兑换", rows.get(1));
		assertEquals("家用工具箱|300.0积分|实物兑换|兑换", rows.get(2));
		row(gifts, 1).findViewById(R.id.btnGiftItemExchange).performClick();
		// Each exchange of the 50-point coupon lowers the points: 100 to 50, then to 0.
		await(() -> text(a, R.id.tvShopPoint).equals("50分"));
		assertEquals("兑换成功,等待客服处理", toast());
		row(gifts, 1).findViewById(R.id.btnGiftItemExchange).performClick();
		await(() -> text(a, R.id.tvShopPoint).equals("0分"));
		assertEquals(0, store.user(DEMO_USER).get("point").getAsInt());
		assertEquals(2, store.list("exchanges").size());

		tab(a, "积分记录");
		await(() -> count(a, R.id.lvPointLog) == 2);
		for (String r : rows(list(a, R.id.lvPointLog))) assertThat(r, containsString("兑换10元优惠券|"));
		// The newest point log shows the 50-point deduction.
		assertThat(rows(list(a, R.id.lvPointLog)).get(0), containsString("|-50"));
		tab(a, "兑换历史");
		await(() -> count(a, R.id.lvExchangeLog) == 2);
		for (String r : rows(list(a, R.id.lvExchangeLog))) assertThat(r, startsWith("10元优惠券|50.0积分|虚拟兑换|"));

		tab(a, "积分兑换");
		// Back on the exchange tab, tapping the first gift opens its detail with the photo URL
		// built from the host.
		row(gifts, 0).findViewById(R.id.llGift).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NetConstants.HOST + "images/gift1.png", it.getStringExtra("photoUrl"));
		PointDialogActivity d = Robolectric.buildActivity(PointDialogActivity.class, it).setup().get();
		assertEquals("304不锈钢保温杯", text(d, R.id.tvGiftContent));
		d.findViewById(R.id.ivBack).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void couponsListRedeemACodeAndRefuseAnEmptyOne() {
		login();
		CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
		await(() -> count(a, R.id.lvCoupon) == 3);
		List<String> rows = rows(list(a, R.id.lvCoupon));
		// The first coupon's row shows the 20.0 amount, its threshold, its name and its expiry.
		assertThat(rows.get(0), startsWith("￥|20.0|满100元即可使用|优惠券：|新用户优惠券|有效期至"));
		assertThat(rows.get(0), containsString("|未使用"));
		assertThat(rows.get(1), containsString("|已过期"));
		assertThat(rows.get(2), containsString("|已使用"));
		a.findViewById(R.id.btnCouponExchange).performClick();
		// An empty code is refused before any request is sent, so no await is needed.
		assertEquals("请输入兑换码", toast());
		type(a, R.id.edCouponCode, "FZ2015B");
		a.findViewById(R.id.btnCouponExchange).performClick();
		await(() -> count(a, R.id.lvCoupon) == 4);
		assertEquals("兑换成功", toast());
		assertThat(rows(list(a, R.id.lvCoupon)).get(3), startsWith("￥|10.0|满0元即可使用|优惠券：|兑换码优惠券|"));
		// The redeemed coupon is the fifth stored record, owned by user 1 with status 2.
		JsonObject c = store.list("coupons").get(4);
		assertEquals(1, c.get("user_id").getAsInt());
		assertEquals(2, c.get("coupon_status").getAsInt());
	}

	@Test
	public void referralIncomeListsAuntsAndOpensTheirDetails() {
		login();
		IncomeActivity a = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		// The pull-to-refresh list's count comes from its inner ListView's adapter.
		await(() -> count(a, R.id.ptlvIncome) == 2);
		ListView lv = list(a, R.id.ptlvIncome);
		assertEquals("王阿姨|服务次数：|2|推荐收入：|25.0", rows(lv).get(0));
		assertEquals("李阿姨|服务次数：|1|推荐收入：|20.0", rows(lv).get(1));
		row(lv, 0).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		// The row click passes the aunt's IncomeInfo as a Serializable extra, which
		// IncomeDetailsActivity shows.
		assertEquals("王阿姨", ((IncomeInfo) it.getSerializableExtra("IncomeInfo")).technician_name);
		IncomeDetailsActivity d = Robolectric.buildActivity(IncomeDetailsActivity.class, it).setup().get();
		assertEquals("王阿姨|2|25.0", text(d, R.id.tvAuntName) + "|" + text(d, R.id.tvServiceTimes) + "|" + text(d, R.id.tvTotalFee));
		await(() -> count(d, R.id.lvIncomeDetails) == 2);
		List<String> rows = rows(list(d, R.id.lvIncomeDetails));
		assertEquals("家政服务3小时收入推荐奖励15.0元|2015-06-02 9:00-12:00", rows.get(0));
		assertEquals("家政服务2小时收入推荐奖励10.0元|2015-06-09 14:00-16:00", rows.get(1));
	}

	// ---- refusals shown as the server's result_desc

	@Test
	public void couponCodeRefusalShowsTheServerText() {
		login();
		CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
		await(() -> count(a, R.id.lvCoupon) == 3);
		type(a, R.id.edCouponCode, "FZ9999");
		a.findViewById(R.id.btnCouponExchange).performClick();
		await(() -> "兑换码无效".equals(toast()));
		// A refused code leaves the coupon list at 3 rows.
		assertEquals(3, count(a, R.id.lvCoupon));
	}

	@Test
	public void giftExchangeRefusalShowsTheServerText() {
		login();
		ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
		await(() -> count(a, R.id.lvPointExchange) == 3);
		// The third gift costs 300 points, more than the 100 held.
		row(list(a, R.id.lvPointExchange), 2).findViewById(R.id.btnGiftItemExchange).performClick();
		await(() -> "积分不足".equals(toast()));
		assertEquals("100分", text(a, R.id.tvShopPoint));
		assertEquals(100, store.user(DEMO_USER).get("point").getAsInt());
		assertTrue(store.list("exchanges").isEmpty());
	}

	// ---- helpers

	/** The payment choice shown after a recharge order is made (not the progress dialog, nor the one before). */
	static AlertDialog payChoice(AlertDialog before) {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Accepts only a new, showing dialog that is not a ProgressDialog, since
			// ProgressDialog is also an AlertDialog.
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if the dialog found is the one before, rather than passing on a stale
		// dialog.
		assertNotSame(before, d);
		return d;
	}

	static View find(View v, int id) {
		// A depth-first walk that returns the first shown view with the id; hidden views are
		// passed over but their children are still searched.
		if (v.getId() == id && v.isShown()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	static View findText(View v, String text) {
		// Matches only the whole text of a shown TextView.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	static void tab(Activity a, String title) {
		findText(a.getWindow().getDecorView(), title).performClick();
	}

	/** The shown list with that id (a PullToRefreshListView gives its ListView). */
	static ListView list(Activity a, int id) {
		View v = find(a.getWindow().getDecorView(), id);
		// A container that is not a ListView, such as a pull-to-refresh view, is searched for its
		// inner android.R.id.list.
		if (v instanceof ViewGroup && !(v instanceof ListView)) v = find(v, android.R.id.list);
		return (ListView) v;
	}

	static ListAdapter adapter(ListView lv) {
		ListAdapter ad = lv == null ? null : lv.getAdapter();
		// Header and footer views are dropped by returning the wrapped adapter; a null list gives
		// null.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** Rows of the shown list, or -1 while it has none. */
	static int count(Activity a, int id) {
		ListAdapter ad = adapter(list(a, id));
		return ad == null ? -1 : ad.getCount();
	}

	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// Loops over the wrapped adapter's count, so header and footer rows are not included.
		for (int i = 0; i < adapter(lv).getCount(); i++) out.add(texts(row(lv, i)));
		return out;
	}

	/** The texts of a row, joined by "|". */
	static String texts(View v) {
		// A TextView is a leaf: its text is returned even when empty.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				// Empty texts are skipped, so no "||" appears, e.g. "￥|20.0|..." for a coupon row.
				if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
			}
		return b.toString();
	}
}
