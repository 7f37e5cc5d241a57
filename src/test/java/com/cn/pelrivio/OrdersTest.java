/*
 * Drives the order screens under Robolectric: the order list in OrderActivity and its
 * AllOrderFragment, the order detail screen, payment and the service comment. Each test first
 * builds orders through the store with req, add and order, then logs in and opens a screen. It
 * waits with await until the view shows the store's data, then clicks and checks both the views
 * and the store's order, user, coupon and comment records. Row lookups go through the list's
 * adapter (row, name, buttons), so each test awaits a row count before reading a row. pay rebuilds
 * the started Intent from a Parcel before launching PaymentActivity.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.pelrivio.fragment.AllOrderFragment;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.networkbean.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order list, order detail, payment, comment; OrderStatusHandle and paging rules. */
public class OrdersTest extends AppTest {

	@Test
	public void ordersListOpensDetailAndCancelReloadsTheRow() {
		// The first order stays at the starting status with fee 0, and its id is kept to check the
		// detail extra and the status after cancelling.
		int daily = order("日常保洁", 1, 2, 0);
		order("深度保洁", 1, 5, 150);
		OrderActivity a = orders();
		ListView l = list(a);
		// The list fills asynchronously; rows leaves out the pull-to-refresh list's header and
		// footer views, so 2 means exactly the two orders.
		await(() -> rows(l) == 2);
		View r = row(l, "日常保洁");
		// Time and address are the fixed values that req puts in every order.
		assertEquals("2030-06-01 09:00-11:00 鼓楼区五四路100号", t(r, R.id.tvOrderItemTime) + " " + t(r, R.id.tvOrderItemAddr));
		// The order moved to status 5 with a fee shows only the pay button's text.
		assertEquals("去付款", buttons(row(l, "深度保洁")));
		r.findViewById(R.id.llOrderItemDetail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(daily, detail.getIntExtra("orderId", 0));
		// r is not reused after the cancel: row(l, ...) builds a fresh view from the adapter on
		// each call, so the await sees the adapter's reloaded data.
		r.findViewById(R.id.btnOrderCancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "已取消".equals(buttons(row(l, "日常保洁"))));
		assertEquals("成功", toast());
		// The store's status after cancelling is 0, the same status that case {0, 4} in the next
		// test expects to show as cancelled.
		assertEquals(0, status(daily));
	}

	@Test
	public void orderStatusButtonsFollowStatusAndOrderType() {
		// Each pair is {status, order_type}, and expect[i] is the joined text of the visible
		// buttons for cases[i]; an empty string means no button is visible. The 14 cases are more
		// than one page of 10.
		int[][] cases = {{2, 1}, {3, 1}, {3, 4}, {3, 2}, {4, 1}, {4, 4}, {5, 1}, {5, 4}, {6, 4}, {6, 1}, {7, 1}, {8, 2}, {0, 4}, {11, 1}};
		String[] expect = {"取消订单", "等待阿姨开工", "等待阿姨收衣", "等待服务", "等待阿姨完工", "去付款", "去付款", "", "等待用户收衣", "", "去评价",
				"订单完成", "已取消", ""};
		// The content "s<status>t<type>" names each order uniquely, e.g. "s3t4", so row() can find
		// it.
		for (int[] c : cases) order("s" + c[0] + "t" + c[1], c[1], c[0], 100);
		OrderActivity a = orders();
		ListView l = list(a);
		// Only the first page of 10 loads at first; the pull-up then brings in the remaining 4.
		await(() -> rows(l) == 10);
		pullUp(a);
		await(() -> rows(l) == cases.length);
		// The message names the status and type of the pair that failed.
		for (int i = 0; i < cases.length; i++) assertEquals("status " + cases[i][0] + " type " + cases[i][1], expect[i], buttons(row(l, "s" + cases[i][0] + "t" + cases[i][1])));
	}

	@Test
	public void orderListPageOneReplacesAndLaterPagesAppend() {
		// newest ends up as the id of the last order made, the one named "保洁12".
		int newest = 0;
		for (int i = 1; i <= 12; i++) newest = order("保洁" + i, 1, 2, 0);
		OrderActivity a = orders();
		ListView l = list(a);
		await(() -> rows(l) == 10);
		// The first page lists the newest order first.
		assertEquals("保洁12", name(l, 0));
		pullUp(a);
		await(() -> rows(l) == 12);
		// The second page is appended after the first ten and holds the two oldest orders, still
		// newest first.
		assertEquals("保洁2 保洁1", name(l, 10) + " " + name(l, 11));
		fragment(a).updateView(null); // a page past the end that comes without a list
		// A null page leaves the 12 rows in place instead of clearing them.
		assertEquals(12, rows(l));
		AllOrderFragment f = fragment(a);
		// Detaching and then attaching the fragment recreates its view; executePendingTransactions
		// runs each transaction at once so the next step sees it.
		a.getSupportFragmentManager().beginTransaction().detach(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		a.getSupportFragmentManager().beginTransaction().attach(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// After the view is recreated, exactly one receiver for ACT_ORDER_STATUS_CHANGE must be
		// registered, not one for each time the view was made.
		assertEquals(1, shadowOf((Application) app).getReceiversForIntent(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE)).size());
		// The ListView is looked up again because the reattached fragment has a new one, and it
		// loads page one afresh.
		ListView again = list(a);
		await(() -> rows(again) == 10);
		// The store assigns an aunt to the newest order behind the screen's back, so only a reload
		// can show it.
		store.assignAunt(newest, 1);
		fragment(a).onPullDownToRefresh(null);
		// The pull-down replaces page one instead of appending, so the count stays 10 rather than
		// 20, and the newest row shows the new status's button.
		await(() -> rows(again) == 10 && "等待阿姨开工".equals(buttons(row(again, "保洁12"))));
	}

	@Test
	public void orderDetailShowsContentAndStatusHistory() {
		// The price is 0 here; setStatus below gives the order its fee of 150.
		JsonObject q = req("日常保洁", 1, 0);
		q.addProperty("consumable", "自带清洁剂");
		q.addProperty("clean_cloth", "抹布");
		q.addProperty("personal_need", "擦窗");
		int id = add(q);
		// Assigning aunt 1 and then moving to status 5 leaves three entries in the status history
		// checked at the end.
		store.assignAunt(id, 1);
		store.setStatus(id, 5, 150);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("orderId", id)).setup().get();
		// A filled order number means the detail request has finished.
		await(() -> text(d, R.id.tvOrderDetailNo).length() > 0);
		// Expected, in order: content, consumable and cloth, personal need, total fee, coupon fee
		// 0.0, real fee, aunt name and the order number the store made.
		assertEquals("日常保洁|自带清洁剂 抹布|擦窗|150.0元|0.0元|150.0元|王阿姨|" + store.order(id).get("order_no").getAsString(),
				String.join("|", text(d, R.id.tvOrderDetailContent), text(d, R.id.tvOrderDetailHouseClean), text(d, R.id.tvOrderDetailNeed),
						text(d, R.id.tvOrderDetailAllFee), text(d, R.id.tvOrderDetailCouponFee), text(d, R.id.tvOrderrealityAllFee),
						text(d, R.id.tvAuntItemName), text(d, R.id.tvOrderDetailNo)));
		// With an aunt assigned, the aunt section is shown and the area section is hidden.
		assertTrue(d.findViewById(R.id.llOrderDetailAunt).isShown() && !d.findViewById(R.id.llOrderDetailArea).isShown());
		((ViewGroup) d.findViewById(R.id.ll_mytab_title)).getChildAt(1).performClick();
		// The second tab's status list may not exist before the tap, so the wait covers both the
		// view and its adapter.
		await(() -> d.findViewById(R.id.lvOrderDetailStatus) != null && ((ListView) d.findViewById(R.id.lvOrderDetailStatus)).getAdapter() != null);
		ListView history = (ListView) d.findViewById(R.id.lvOrderDetailStatus);
		// populateItems lays out the list's children; names reads child views, which would be
		// empty without it.
		shadowOf(history).populateItems();
		// One line per status change, oldest first, each ending in a newline.
		assertEquals("订单已提交，等待分配阿姨\n已分配阿姨，等待开工：王阿姨\n服务完成，等待付款\n", names(history, R.id.tvStatusItemName));
	}

	@Test
	public void paymentRefusesShortBalanceLeavesWeChatUnpaidAndPaysByBalance() {
		JsonObject laundry = req("洗衣洗鞋", 4, 0);
		// Two detail lines, product 1 twice and product 6 once, which must survive the trip to
		// PaymentActivity.
		laundry.add("order_details", new Gson().fromJson("[{product_id:'1',product_count:'2'},{product_id:'6',product_count:'1'}]", JsonArray.class));
		int big = add(laundry), daily = order("日常保洁", 1, 5, 150);
		// The laundry order's fee of 600 is more than the 500.0 balance, so paying it by balance
		// must be refused.
		store.setStatus(big, 4, 600);
		OrderActivity a = orders();
		ListView l = list(a);
		await(() -> rows(l) == 2);
		PaymentActivity p = pay(a, row(l, "洗衣洗鞋"));
		// The order's details list keeps both entries after the Intent's Parcel round trip in pay.
		assertEquals(2, ((OrderInfo) p.getIntent().getSerializableExtra("orderInfo")).order_details_list.size());
		p.findViewById(R.id.btnPayment).performClick();
		assertEquals("余额不足,请充值足够,再进行支付", toast());
		PaymentActivity q = pay(a, row(l, "日常保洁"));
		// Total, real fee and balance: with no coupon, the real fee equals the 150 total.
		assertEquals("150.0元 150.0元 500.0元", text(q, R.id.tvPaymentTotal) + " " + text(q, R.id.tvPaymentRealFee) + " " + text(q, R.id.tvPaymentBalance));
		q.findViewById(R.id.rbPaymentWX).performClick();
		q.findViewById(R.id.btnPayment).performClick();
		await(() -> "微信支付不可用，未支付".equals(toast()));
		// The WeChat attempt leaves the order at status 5, unpaid.
		assertEquals(5, status(daily));
		q.findViewById(R.id.rbPaymentBalance).performClick();
		q.findViewById(R.id.btnPayment).performClick();
		await(q::isFinishing);
		// Paying by balance moves the daily order to 6 and leaves the laundry order at 4. The
		// money goes from 500 to 500 - 150 = 350, both in the store and in the user info cached by
		// UserInfoManager.
		assertEquals("6 4 350.0 350.0", status(daily) + " " + status(big) + " " + store.user(DEMO_USER).get("money").getAsDouble() + " "
				+ UserInfoManager.getUserInfo(app).money);
	}

	@Test
	public void paymentWithCouponChargesTheFeeLessTheCoupon() {
		int id = order("日常保洁", 1, 5, 510); // the balance (500) covers the fee less the coupon only
		OrderActivity a = orders();
		ListView l = list(a);
		await(() -> rows(l) == 1);
		PaymentActivity p = pay(a, row(l, "日常保洁"));
		p.findViewById(R.id.llPaymentCoupon).performClick();
		// The coupon chooser is its own window, so it is taken as the last window view added.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View w = windows.get(windows.size() - 1);
		ListView coupons = (ListView) w.findViewById(R.id.lvCouponWindowData);
		// The coupon list fills asynchronously with two coupons.
		await(() -> coupons.getCount() == 2);
		shadowOf(coupons).performItemClick(1);
		w.findViewById(R.id.btnCouponWindowOK).performClick();
		// Picking the 20.0 coupon makes the real fee 510 - 20 = 490.
		assertEquals("新用户优惠券 20.0元 490.0元", text(p, R.id.tvPaymentCouponName) + " " + text(p, R.id.tvPaymentCouponFee) + " " + text(p, R.id.tvPaymentRealFee));
		p.findViewById(R.id.btnPayment).performClick();
		await(p::isFinishing);
		JsonObject o = store.order(id);
		// After payment the order is at status 6 with real fee 490 and coupon fee 20. The balance
		// is 500 - 490 = 10, and the first stored coupon has status 3.
		assertEquals("6 490.0 20.0 10.0 3", o.get("status").getAsInt() + " " + o.get("order_real_fee").getAsDouble() + " " + o.get("coupon_fee").getAsDouble()
				+ " " + store.user(DEMO_USER).get("money").getAsDouble() + " " + store.list("coupons").get(0).get("coupon_status").getAsInt());
	}

	@Test
	public void finalPaymentOfAStatus11OrderGoesThroughPayOrder() {
		int id = order("日常保洁", 1, 11, 200);
		login();
		// PaymentActivity is started directly with the stored order turned into an OrderInfo by
		// Gson, without going through the list.
		Intent it = new Intent(app, PaymentActivity.class).putExtra("orderInfo", new Gson().fromJson(store.order(id), OrderInfo.class));
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, it).setup().get();
		p.findViewById(R.id.btnPayment).performClick();
		await(p::isFinishing);
		// Paying the status 11 order moves it to 7 and takes its 200 fee from the balance: 500 -
		// 200 = 300.
		assertEquals(7, status(id));
		assertEquals(300.0, store.user(DEMO_USER).get("money").getAsDouble(), 0);
	}

	@Test
	public void commentSendsQuickItemsAndScoreAndTheListShowsTheOrderDone() {
		int id = order("日常保洁", 1, 2, 0);
		store.assignAunt(id, 1);
		// An aunt is assigned and the service marked done, so the row offers the comment button.
		store.serviceDone(id);
		OrderActivity a = orders();
		ListView l = list(a);
		await(() -> rows(l) == 1);
		row(l, "日常保洁").findViewById(R.id.btnOrderComment).performClick();
		// The comment screen is built from the Intent that the row's comment button started.
		CommentServiceActivity c = Robolectric.buildActivity(CommentServiceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("王阿姨", text(c, R.id.tvCommentServiceName));
		// Two quick items are picked; the saved content must then equal the string checked below.
		c.findViewById(R.id.llcomment1).performClick();
		c.findViewById(R.id.llcomment3).performClick();
		((RatingBar) c.findViewById(R.id.rtCommentServiceScore)).setRating(4);
		c.findViewById(R.id.btnTopRight1).performClick();
		await(c::isFinishing);
		assertEquals("评价成功", toast());
		List<JsonObject> comments = store.list("comments");
		// The newest comment is the last one in the store's list.
		JsonObject cm = comments.get(comments.size() - 1);
		// Expected: the order id, technician 1 (the aunt assigned above), score 4, the quick
		// items' text and order status 8.
		assertEquals(id + " 1 4 阿姨很准时服务态度好 8", cm.get("order_id").getAsInt() + " " + cm.get("technician_id").getAsInt() + " "
				+ cm.get("score_value").getAsInt() + " " + cm.get("content").getAsString() + " " + status(id));
		// The list refreshes to the done state without a pull.
		await(() -> "订单完成".equals(buttons(row(l, "日常保洁"))));
	}

	/**
	 * Builds the addOrder body: user "1", fixed service time, name and address, with type, content
	 * and total fee from the arguments.
	 */
	private JsonObject req(String content, int type, double price) {
		JsonObject q = new JsonObject();
		q.addProperty("user_id", "1");
		q.addProperty("order_type", type);
		q.addProperty("service_content", content);
		q.addProperty("service_time", "2030-06-01 09:00-11:00");
		q.addProperty("real_name", "林小姐");
		q.addProperty("address", "鼓楼区五四路100号");
		q.addProperty("order_all_fee", price);
		return q;
	}

	private int add(JsonObject q) {
		// Sends the body through store.handle and returns the new order's id from data.id.
		return store.handle("addOrder", q).getAsJsonObject("data").get("id").getAsInt();
	}

	/** A new order of the demo user, moved by the back office to status (2 is where it starts). */
	private int order(String content, int type, int status, double price) {
		int id = add(req(content, type, price));
		// Status 2 needs no move; any other status is set with the price as the fee.
		if (status != 2) store.setStatus(id, status, price);
		return id;
	}

	private int status(int id) {
		return store.order(id).get("status").getAsInt();
	}

	private OrderActivity orders() {
		// Logs in first because the list shows the logged-in user's orders.
		login();
		return Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	private static ListView list(Activity a) {
		// The id names the PullToRefreshListView; its inner ListView holds the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.ptlvOrder)).getRefreshableView();
	}

	/** The list's fragment, whose pull callbacks the PullToRefresh view calls. */
	private static AllOrderFragment fragment(OrderActivity a) {
		return (AllOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.pager_mytab_content);
	}

	private static void pullUp(OrderActivity a) {
		// Calls the fragment's pull-up callback directly with a null view, which the fragment must
		// accept.
		fragment(a).onPullUpToRefresh(null);
	}

	private static int rows(ListView l) {
		// A null adapter counts as 0 rows. Otherwise the adapter's count includes header and
		// footer views, which are subtracted, e.g. 12 from a count of 14 with one header and one
		// footer.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String name(ListView l, int i) {
		// The header count shifts the index to the data rows; a null convertView makes getView
		// build a fresh row.
		return t(l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l), R.id.tvOrderItemName);
	}

	/** The order row the list's adapter makes for the order with that content. */
	private static View row(ListView l, String content) {
		for (int i = 0; i < rows(l); i++)
			if (content.equals(name(l, i))) return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
		// A missing row fails the test with the content it looked for.
		throw new AssertionError("no row " + content);
	}

	/** The texts of the row's visible status buttons. */
	private static String buttons(View row) {
		String out = "";
		// Texts are joined in this fixed button order; if no button is visible, the result is "".
		for (int id : new int[] {R.id.btnWaitAuntWorkOn, R.id.btnOrderCancel, R.id.btnOrderComment, R.id.btnOrderPayment})
			if (row.findViewById(id).getVisibility() == View.VISIBLE) out += t(row, id);
		return out;
	}

	private static String names(ListView l, int id) {
		String out = "";
		// Reads only the list's laid-out children, one line each.
		for (int i = 0; i < l.getChildCount(); i++) out += t(l.getChildAt(i), id) + "\n";
		return out;
	}

	private static String t(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the row's pay button and starts PaymentActivity with the Intent after a trip through a Parcel, as the system does. */
	private static PaymentActivity pay(Activity a, View row) {
		row.findViewById(R.id.btnOrderPayment).performClick();
		// The Intent is written and then read back from position 0; without setDataPosition(0) the
		// read would start at the end of the written data.
		Parcel parcel = Parcel.obtain();
		shadowOf(a).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent it = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return Robolectric.buildActivity(PaymentActivity.class, it).setup().get();
	}
}
