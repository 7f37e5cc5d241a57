/*
 * Covers the laundry flow from catalogue to stored order. The catalogue screen loads a banner,
 * category columns and products, and keeps a running item count and total. It refuses to settle
 * before login, with nothing chosen, or below 30.0. The submit screen shows address, lines and
 * total, takes a time and a free-text need, and posts the order to the store. Chosen products
 * travel from the catalogue to the submit screen through TransferTempDataUtil's shared data, with
 * the total as an extra. The helpers drive the product list by its laid-out rows, so populateItems
 * is called before each row lookup.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.networkbean.ServiceInfo;
import com.cn.pelrivio.util.TransferTempDataUtil;
import com.cn.pelrivio.widget.BannerViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The laundry catalogue and the laundry order. */
public class LaundryTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void laundryCatalogueCountsChosenProductsAndSettlesThem() {
		// Settling before login starts the login screen; the choice then counts 4 items: 2 × 12.0
		// + 35.0 + 25.0 = 84.0.
		TempLaundryActivity a = catalogue();
		assertEquals(3, ((BannerViewPager<?>) a.findViewById(R.id.bannerTemplateLaundry)).getAdapter().getCount());
		a.findViewById(R.id.btnLaundrySettle).performClick();
		assertEquals(LoginActivity.class, next(a));
		choose(a);
		ListView columns = (ListView) a.findViewById(R.id.lvLaundryColumn);
		shadowOf(columns).populateItems();
		// The joined column texts show the clothes column with 3 chosen, shoes with 1, and the
		// third column with no count.
		assertEquals("4 ¥84.0 衣物 3 鞋类 1 家纺", text(a, R.id.tvLaundryCount) + " " + text(a, R.id.tvLaundryTotal) + " " + shown(columns).replace("\n", " ").trim());
		login();
		a.findViewById(R.id.btnLaundrySettle).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LaundrySubmitActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(84.0, it.getDoubleExtra("total", 0), 0);
		String chosen = "";
		// The shared list holds the chosen products with their counts; the down jacket that was
		// added and then removed does not appear.
		for (ProdInfo p : (List<ProdInfo>) TransferTempDataUtil.getInstance().getData()) chosen += p.product_name + "×" + p.prodCount + " ";
		assertEquals("衬衫×2 西装×1 运动鞋×1 ", chosen);
	}

	@Test
	public void laundryOrderSubmitsChosenLinesWithAddressTimeAndNeed() {
		login();
		TempLaundryActivity a = catalogue();
		a.findViewById(R.id.btnLaundrySettle).performClick();
		// With nothing chosen, settling only shows a toast.
		assertEquals("请选择商品", toast());
		tap(a, 0, R.id.btnNumberAdd);
		a.findViewById(R.id.btnLaundrySettle).performClick();
		assertEquals("满30.0元起送", toast()); // one 衬衫, 12.0
		// Below the 30.0 minimum, nothing is started.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Removing the lone shirt resets its count before choose adds its own items.
		tap(a, 0, R.id.btnNumberReduce);
		choose(a);
		a.findViewById(R.id.btnLaundrySettle).performClick();
		LaundrySubmitActivity s = start(LaundrySubmitActivity.class, shadowOf(a).getNextStartedActivity());
		// The address comes from a reply, so the test waits until it is shown.
		await(() -> text(s, R.id.tvLaundrySubmitAddr).length() > 0);
		assertEquals("福州市 鼓楼区五四路100号 ¥84.0", text(s, R.id.tvLaundrySubmitAddr) + " " + text(s, R.id.tvLaundrySubmitTotal));
		assertEquals("衬衫×2 ¥24.0 西装×1 ¥35.0 运动鞋×1 ¥25.0", shown(s.findViewById(R.id.lvLaundrySubmitProd)).replace("\n", " ").trim());
		// Day 1 at 10:30 sets the wheels to 1, 2 (10 − 8) and 1 (30 / 30) through pickTime.
		pickTime(s, R.id.llLaundrySubmitDate, 1, 10, 30);
		assertEquals(day(1) + " 10:30", text(s, R.id.tvLaundrySubmitDate));
		s.findViewById(R.id.llLaundrySubmitNeed).performClick();
		Intent needIntent = shadowOf(s).getNextStartedActivity();
		Activity need = start(OtherNeedActivity.class, needIntent);
		type(need, R.id.edOtherNeedContent, "羽绒服请勿机洗");
		need.findViewById(R.id.btnOtherNeedOK).performClick();
		// The need screen's result is handed back by hand, as the platform would.
		back(s, needIntent, need);
		assertEquals("羽绒服请勿机洗", text(s, R.id.tvLaundrySubmitNeed));
		s.findViewById(R.id.btnLaundrySubmit).performClick();
		// Submitting finishes both the submit screen and the catalogue beneath it.
		await(() -> a.isFinishing() && s.isFinishing());
		assertEquals(OrderActivity.class, next(s));
		assertEquals("提交成功", toast());
		JsonObject o = store.list("orders").get(0);
		String lines = "";
		// Each detail line gives product id, name and count; the chosen products have ids 1, 2 and
		// 4, and the order has order_type 4.
		for (JsonElement e : o.getAsJsonArray("order_details_list")) lines += fields(e.getAsJsonObject(), "product_id", "product_name", "product_count") + " ";
		assertEquals("4|洗衣洗鞋|" + day(1) + " 10:30|林小姐|鼓楼区五四路100号|羽绒服请勿机洗|84.0 1|衬衫|2 2|西装|1 4|运动鞋|1 ",
				fields(o, "order_type", "service_content", "service_time", "real_name", "address", "personal_need", "order_all_fee") + " " + lines);
	}

	@Test
	public void laundryCatalogueWithoutCategoriesShowsNoColumns() {
		// With no products stored, the column list never gets an adapter; the loading dialog
		// closing shows that the reply was handled.
		store.clear("products");
		TempLaundryActivity a = start(TempLaundryActivity.class, new Intent(app, TempLaundryActivity.class).putExtra("serviceInfo", new ServiceInfo()));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) a.findViewById(R.id.lvLaundryColumn)).getAdapter());
	}

	/** The catalogue as the home menu opens it, its products shown. */
	private TempLaundryActivity catalogue() {
		// The intent carries an empty ServiceInfo, as the home menu sends; the wait covers both
		// the product list and the banner, and the first column must be the selected one.
		Intent it = new Intent(app, TempLaundryActivity.class).putExtra("serviceInfo", new ServiceInfo());
		TempLaundryActivity a = Robolectric.buildActivity(TempLaundryActivity.class, it).setup().get();
		BannerViewPager<?> banner = (BannerViewPager<?>) a.findViewById(R.id.bannerTemplateLaundry);
		await(() -> products(a).getAdapter() != null && banner.getAdapter() != null);
		assertEquals("衣物", text(a, R.id.tvLaundryCategoryTitle));
		return a;
	}

	/** 衬衫 +2, 西装 +1, 羽绒服 +1 -1, then 运动鞋 +1 in the 鞋类 column. */
	private static void choose(TempLaundryActivity a) {
		// Taps rows 0, 1 and 2 of the first column; the add and reduce on row 2 leave it at zero.
		tap(a, 0, R.id.btnNumberAdd);
		tap(a, 0, R.id.btnNumberAdd);
		tap(a, 1, R.id.btnNumberAdd);
		tap(a, 2, R.id.btnNumberAdd);
		tap(a, 2, R.id.btnNumberReduce);
		ListView columns = (ListView) a.findViewById(R.id.lvLaundryColumn);
		shadowOf(columns).populateItems();
		// Clicking column 1 switches the product list to shoes, so row 0 there is a different
		// product.
		shadowOf(columns).performItemClick(1);
		assertEquals("鞋类", text(a, R.id.tvLaundryCategoryTitle));
		tap(a, 0, R.id.btnNumberAdd);
	}

	private static ListView products(Activity a) {
		return (ListView) a.findViewById(R.id.lvLaundryContent);
	}

	private static void tap(Activity a, int row, int button) {
		ListView l = products(a);
		// populateItems lays the list out, so getChildAt returns the row instead of null.
		shadowOf(l).populateItems();
		l.getChildAt(row).findViewById(button).performClick();
	}
}
