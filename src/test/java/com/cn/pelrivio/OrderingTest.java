/*
 * Drives the ordering screens against the seeded store. It covers the cleaning and other-service
 * screens, the needs and consumable pickers, the contact list and address editor, and the cleaning
 * kit grid. Each sub-screen is started from the intent its caller launched. Its result is handed
 * back with back or pickContact, so the caller sees it as after a real return. Cleaning time rules
 * are checked against the clock (defaultTime recomputes the expected start) and through pickTime.
 * The add and minus buttons' drawables tell whether the duration can still change. Submitted
 * orders are read back from the store's rows.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.networkbean.CleanKitInfo;
import com.cn.pelrivio.networkbean.ServiceInfo;
import com.cn.pelrivio.networkbean.UserAddrInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Ordering: home cleaning with its time rules, needs, other services, contacts, addresses, kits and consumables. */
public class OrderingTest extends AppTest {

	@Test
	public void homeCleaningOrderIsSubmittedAndOpensOrders() {
		// A second screen is opened only to watch it: submitting the cleaning order finishes it
		// too, and that is the signal the submit went through.
		Activity watching = start(TemplateOtherActivity.class, service("bm", "保姆"));
		TemplateCleanActivity a = start(TemplateCleanActivity.class, fromMap());
		// Submitting before login starts the login screen.
		a.findViewById(R.id.btnCleanSubmit).performClick();
		assertEquals(LoginActivity.class, next(a));
		login();
		a.findViewById(R.id.btnCleanSubmit).performClick();
		// After login, a submit without a contact is refused with a toast.
		assertEquals("请选择联系人信息", toast());
		// Day 2 at 10:30, plus the hour added next, gives the stored slot 10:30-13:30.
		pickTime(a, R.id.tvCleanDate, 2, 10, 30);
		a.findViewById(R.id.tvAdd).performClick();
		a.findViewById(R.id.llCleanConsumables).performClick();
		a.findViewById(R.id.llCleanNeed).performClick();
		Intent need = started(a, IndividualNeedsActivity.class).intent;
		IndividualNeedsActivity n = start(IndividualNeedsActivity.class, need);
		// Need item 4 yields 家有宠物；, which is stored as personal_need.
		n.findViewById(R.id.llIndNeedsItem4).performClick();
		n.findViewById(R.id.btnIndNeedsOK).performClick();
		back(a, need, n);
		a.findViewById(R.id.rlCleanContact).performClick();
		// Row 1 is the second seeded contact; the screen shows that row's city before its address.
		pickContact(a, 1);
		assertEquals("福州市 台江区八一七中路200号", text(a, R.id.tvCleanContact));
		a.findViewById(R.id.btnCleanSubmit).performClick();
		await(watching::isFinishing);
		// The order's fields are compared joined by '|', in the order of the keys listed.
		assertEquals("1|家政保洁|" + day(2) + " 10:30-13:30|5|家有宠物；|陈先生|13900000001|台江区八一七中路200号|2",
				fields(store.order(1), "order_type", "service_content", "service_time", "consumable", "personal_need", "real_name", "mobile", "address", "status"));
		assertEquals(OrderActivity.class, next(a));
	}

	@Test
	public void cleaningStartFollowsClockAndLateStartMovesToTomorrow() {
		// The clock is read before and after the screen starts, since the hour may turn in
		// between; either default is accepted.
		Calendar before = Calendar.getInstance();
		TemplateCleanActivity a = start(TemplateCleanActivity.class, fromMap());
		Calendar after = Calendar.getInstance();
		String shown = cleanTime(a);
		assertTrue(shown, shown.equals(defaultTime(before)) || shown.equals(defaultTime(after)));
		// A 19:30 start today is past the latest start, so the slot moves to tomorrow at 8:00 for
		// 2 hours.
		pickTime(a, R.id.tvCleanChooseTime, 0, 19, 30);
		assertEquals(day(1) + " 8:00-10:00(2小时)", cleanTime(a));
		// Add keeps its active drawable, and minus is greyed because 2 hours is the least.
		assertButtons(a, R.drawable.time_add, R.drawable.gary_sub);
		// Through the date control, today at 19:00 is kept as it is, but add is greyed and a click
		// on it leaves the slot unchanged.
		pickTime(a, R.id.tvCleanDate, 0, 19, 0);
		assertEquals(day(0) + " 19:00-21:00(2小时)", cleanTime(a));
		assertButtons(a, R.drawable.gary_add, R.drawable.gary_sub);
		a.findViewById(R.id.tvAdd).performClick();
		assertEquals(day(0) + " 19:00-21:00(2小时)", cleanTime(a));
	}

	@Test
	public void cleaningLastsTwoToFiveHoursInHourSteps() {
		TemplateCleanActivity a = start(TemplateCleanActivity.class, fromMap());
		pickTime(a, R.id.tvCleanDate, 1, 9, 30);
		// Minus at 2 hours changes nothing; four adds then reach 5 hours (9:30-14:30) and grey add
		// out, and the label switches to the "5.0小时" form.
		a.findViewById(R.id.tvMinus).performClick();
		assertEquals(day(1) + " 9:30-11:30(2小时)", cleanTime(a));
		assertButtons(a, R.drawable.time_add, R.drawable.gary_sub);
		for (int i = 0; i < 4; i++) a.findViewById(R.id.tvAdd).performClick();
		assertEquals(day(1) + " 9:30-14:30(5.0小时)", cleanTime(a));
		assertButtons(a, R.drawable.gary_add, R.drawable.time_sub);
		a.findViewById(R.id.tvMinus).performClick();
		assertEquals(day(1) + " 9:30-13:30(4.0小时)", cleanTime(a));
		assertButtons(a, R.drawable.time_add, R.drawable.time_sub);
	}

	@Test
	public void individualNeedsAppendItemsAndKeepText() {
		IndividualNeedsActivity n = start(IndividualNeedsActivity.class, new Intent());
		// An empty need is refused with a toast, and the screen stays open.
		n.findViewById(R.id.btnIndNeedsOK).performClick();
		assertEquals("需求不能为空白", toast());
		assertFalse(n.isFinishing());
		n.findViewById(R.id.llIndNeedsItem1).performClick();
		// Items append their texts in tap order, each ending with ；.
		n.findViewById(R.id.llIndNeedsItem3).performClick();
		n.findViewById(R.id.btnIndNeedsOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		assertEquals("重点打扫厨房；需要擦玻璃；", shadowOf(n).getResultIntent().getStringExtra("params"));
		// A new screen shows the text confirmed before, so the text is kept between starts.
		assertEquals("重点打扫厨房；需要擦玻璃；", text(start(IndividualNeedsActivity.class, new Intent()), R.id.edIndNeedsContent));
	}

	@Test
	public void newHomeOrderAsksForAreaAndIsSubmitted() {
		login();
		TemplateOtherActivity a = start(TemplateOtherActivity.class, service("bj_xj", "新居开荒"));
		// The default contact text comes from a reply; the area row is shown for icon type bj_xj
		// and hidden for bm.
		await(() -> text(a, R.id.tvOtherContact).length() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llOtherArea).getVisibility());
		a.findViewById(R.id.llOtherContact).performClick();
		pickContact(a, 1);
		assertEquals("福州市 台江区八一七中路200号", text(a, R.id.tvOtherContact));
		pickTime(a, R.id.llOtherDate, 3, 14, 0);
		a.findViewById(R.id.btnOtherSubmit).performClick();
		// Without an area, the submit is refused with a toast.
		assertEquals("请填写平方数", toast());
		type(a, R.id.edOtherArea, "120");
		a.findViewById(R.id.btnOtherSubmit).performClick();
		await(a::isFinishing);
		// square_number is stored as 120.0, and front_fee 50.0 comes from the ServiceInfo built by
		// service().
		assertEquals("2|120.0|新居开荒|" + day(3) + " 14:00|陈先生|台江区八一七中路200号|50.0",
				fields(store.order(1), "order_type", "square_number", "service_content", "service_time", "real_name", "address", "front_fee"));
		assertEquals(OrderActivity.class, next(a));
	}

	@Test
	public void otherNeedEditsParamsAndReturnsThem() {
		TemplateOtherActivity a = start(TemplateOtherActivity.class, service("bm", "保姆"));
		assertEquals(View.GONE, a.findViewById(R.id.llOtherArea).getVisibility());
		for (String need : new String[] {"自带梯子", "自带梯子，擦高处玻璃"}) {
			a.findViewById(R.id.llOtherNeed).performClick();
			Intent it = started(a, OtherNeedActivity.class).intent;
			OtherNeedActivity n = start(OtherNeedActivity.class, it);
			// The second pass opens with the first pass's text, so the need screen is started with
			// the caller's current need.
			assertEquals(need.equals("自带梯子") ? "" : "自带梯子", text(n, R.id.edOtherNeedContent));
			type(n, R.id.edOtherNeedContent, need);
			n.findViewById(R.id.btnOtherNeedOK).performClick();
			back(a, it, n);
			assertEquals(need, text(a, R.id.tvOtherNeed));
		}
	}

	@Test
	public void contactsListEditDeleteAndPick() {
		login();
		// isClickAble true lets a row tap return the contact as the screen's result.
		ContactListActivity c = start(ContactListActivity.class, new Intent().putExtra("isClickAble", true));
		ListView lv = (ListView) c.findViewById(R.id.lvContact);
		await(() -> lv.getAdapter() != null);
		assertEquals("林小姐|陈先生", item(lv, 0).real_name + "|" + item(lv, 1).real_name);
		row(lv, 0).findViewById(R.id.btnContactItemEdit).performClick();
		Intent edit = started(c, EditAddressActivity.class).intent;
		EditAddressActivity e = start(EditAddressActivity.class, edit);
		assertEquals("林小姐", text(e, R.id.edAddrName));
		type(e, R.id.edAddrMobile, "13700000007");
		// btnTopRight1 saves the edit; row 0 shows the new mobile once the list has reloaded.
		e.findViewById(R.id.btnTopRight1).performClick();
		await(e::isFinishing);
		back(c, edit, e);
		await(() -> "13700000007".equals(item(lv, 0).mobile));
		// Deleting row 1 also removes it from the store, leaving 1 address.
		row(lv, 1).findViewById(R.id.btnContactItemDel).performClick();
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals(1, store.list("addresses").size());
		row(lv, 0).findViewById(R.id.llContactItem).performClick();
		assertTrue(c.isFinishing());
		assertEquals("13700000007", ((UserAddrInfo) shadowOf(c).getResultIntent().getSerializableExtra("addrInfo")).mobile);
	}

	@Test
	public void editAddressAddsNewAfterMobileRule() {
		login();
		EditAddressActivity e = start(EditAddressActivity.class, new Intent());
		LBSManager lbs = LBSManager.getLBSManager(e);
		assertEquals(lbs.getDefaultCityName(), text(e, R.id.tvAddrCity));
		type(e, R.id.edAddrName, "吴女士");
		// Ten digits fail the mobile check; the eleven-digit number later passes.
		type(e, R.id.edAddrMobile, "1381234567");
		type(e, R.id.edAddrDetail, "仓山区金山大道8号1+2座");
		e.findViewById(R.id.btnTopRight1).performClick();
		assertEquals("请填写正确手机号", toast());
		type(e, R.id.edAddrMobile, "13812345678");
		e.findViewById(R.id.btnTopRight1).performClick();
		await(e::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// The new address is row 2 in the store, after the two seeded ones, and carries the
		// default city id and name.
		assertEquals("1|吴女士|13812345678|" + lbs.getDefaultCityId() + "|" + lbs.getDefaultCityName() + "|仓山区金山大道8号1+2座",
				fields(store.list("addresses").get(2), "user_id", "real_name", "mobile", "city_id", "city_name", "address"));
	}

	@Test
	public void cleanKitOffersFixedAndServerKits() {
		CleanKitActivity k = start(CleanKitActivity.class, new Intent());
		GridView gv = (GridView) k.findViewById(R.id.gvCleanKit);
		// The grid holds two fixed choices first, then the two kits from the store, each with its
		// price per set.
		await(() -> gv.getAdapter().getCount() == 4);
		assertEquals("用我家的|用阿姨的|厨房深度清洁包\n30.0元/套|卫浴除菌包\n25.0元/套", text(gv, 0) + "|" + text(gv, 1) + "|" + text(gv, 2) + "|" + text(gv, 3));
		// Picking cell 3 returns the kit with id 2.
		gv.performItemClick(row(gv, 3), 3, 3);
		assertEquals(Activity.RESULT_OK, shadowOf(k).getResultCode());
		assertEquals(2, ((CleanKitInfo) shadowOf(k).getResultIntent().getSerializableExtra("params")).id);
	}

	@Test
	public void consumableReturnsRadioChoice() {
		ConsumableActivity c = start(ConsumableActivity.class, new Intent());
		// A radio tap alone returns its text and finishes the screen.
		c.findViewById(R.id.rbConsumable3).performClick();
		assertTrue(c.isFinishing());
		assertEquals("阿姨带来", shadowOf(c).getResultIntent().getStringExtra("params"));
	}

	// ---- helpers
	/** As the home map's menu starts the cleaning order. */
	static Intent fromMap() {
		// An empty ServiceInfo is enough for the cleaning screen to start.
		return new Intent().putExtra("serviceInfo", new ServiceInfo());
	}

	static Intent service(String iconType, String name) {
		ServiceInfo s = new ServiceInfo();
		s.icon_type = iconType;
		s.servcie_name = name;
		// tip and front_fee are filled so the screens have values to show; the fee of 50 reaches
		// the stored order as front_fee.
		s.tip = name + "说明";
		s.front_fee = 50;
		return new Intent().putExtra("serviceInfo", s);
	}

	static String cleanTime(Activity a) {
		return text(a, R.id.tvCleanDate) + text(a, R.id.tvCleanChooseTime);
	}

	/** The default: the next whole hour, moved to 8:00, and to tomorrow when later than 19:00. */
	static String defaultTime(Calendar now) {
		// Examples: at 18:20, h = 19, giving today 19:00-21:00; at 19:05, h = 20 > 19, giving
		// tomorrow 8:00-10:00; at 6:40, h = 7 < 8, giving today 8:00-10:00.
		int h = now.get(Calendar.HOUR_OF_DAY) + 1;
		Calendar d = (Calendar) now.clone();
		if (h > 19) d.add(Calendar.DATE, 1);
		if (h < 8 || h > 19) h = 8;
		return new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()) + " " + h + ":00-" + (h + 2) + ":00(2小时)";
	}

	static void assertButtons(Activity a, int add, int minus) {
		// getCreatedFromResId names the drawable resource each button's background was created
		// from.
		assertEquals(add, shadowOf(a.findViewById(R.id.tvAdd).getBackground()).getCreatedFromResId());
		assertEquals(minus, shadowOf(a.findViewById(R.id.tvMinus).getBackground()).getCreatedFromResId());
	}

	/** Runs the contact list the caller just opened, taps a row there and hands the pick back. */
	static void pickContact(Activity caller, int row) {
		IntentForResult r = started(caller, ContactListActivity.class);
		ContactListActivity c = start(ContactListActivity.class, r.intent);
		ListView lv = (ListView) c.findViewById(R.id.lvContact);
		// Waits for the list reply before taking the row, then returns the pick through back.
		await(() -> lv.getAdapter() != null);
		row(lv, row).findViewById(R.id.llContactItem).performClick();
		back(caller, r.intent, c);
	}

	static UserAddrInfo item(ListView lv, int i) {
		// Rows are read as UserAddrInfo items straight from the adapter.
		return (UserAddrInfo) lv.getAdapter().getItem(i);
	}

	static String text(GridView gv, int i) {
		// Each kit cell's view is itself a TextView.
		return ((android.widget.TextView) row(gv, i)).getText().toString();
	}
}
