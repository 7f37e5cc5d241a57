package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.networkbean.ServiceInfo;
import com.cn.pelrivio.util.TransferTempDataUtil;
import com.cn.pelrivio.widget.BannerViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: the laundry catalogue and the laundry order. */
public class LaundryTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void laundryCatalogueCountsChosenProductsAndSettlesThem() {
		TempLaundryActivity a = catalogue();
		assertEquals(3, ((BannerViewPager<?>) a.findViewById(R.id.bannerTemplateLaundry)).getAdapter().getCount());
		a.findViewById(R.id.btnLaundrySettle).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		choose(a);
		ListView columns = (ListView) a.findViewById(R.id.lvLaundryColumn);
		shadowOf(columns).populateItems();
		assertEquals("4 ¥84.0 衣物 3 鞋类 1 家纺", text(a, R.id.tvLaundryCount) + " " + text(a, R.id.tvLaundryTotal) + " " + shown(columns).replace("\n", " ").trim());
		login();
		a.findViewById(R.id.btnLaundrySettle).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LaundrySubmitActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(84.0, it.getDoubleExtra("total", 0), 0);
		String chosen = "";
		for (ProdInfo p : (List<ProdInfo>) TransferTempDataUtil.getInstance().getData()) chosen += p.product_name + "×" + p.prodCount + " ";
		assertEquals("衬衫×2 西装×1 运动鞋×1 ", chosen);
	}

	@Test
	public void laundryOrderSubmitsChosenLinesWithAddressTimeAndNeed() {
		login();
		TempLaundryActivity a = catalogue();
		choose(a);
		a.findViewById(R.id.btnLaundrySettle).performClick();
		LaundrySubmitActivity s = Robolectric.buildActivity(LaundrySubmitActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		await(() -> text(s, R.id.tvLaundrySubmitAddr).length() > 0);
		assertEquals("福州市 鼓楼区五四路100号 ¥84.0", text(s, R.id.tvLaundrySubmitAddr) + " " + text(s, R.id.tvLaundrySubmitTotal));
		assertEquals("衬衫×2 ¥24.0 西装×1 ¥35.0 运动鞋×1 ¥25.0", shown(s.findViewById(R.id.lvLaundrySubmitProd)).replace("\n", " ").trim());
		s.findViewById(R.id.llLaundrySubmitDate).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View w = windows.get(windows.size() - 1);
		NumberPicker date = (NumberPicker) w.findViewById(R.id.wheelDate);
		date.setValue(1);
		((NumberPicker) w.findViewById(R.id.wheelHour)).setValue(2);
		((NumberPicker) w.findViewById(R.id.wheelMin)).setValue(1);
		w.findViewById(R.id.btnPickTimeOK).performClick();
		String time = date.getDisplayedValues()[1] + " 10:30";
		assertEquals(time, text(s, R.id.tvLaundrySubmitDate));
		s.findViewById(R.id.llLaundrySubmitNeed).performClick();
		Intent needIntent = shadowOf(s).getNextStartedActivity();
		Activity need = Robolectric.buildActivity(OtherNeedActivity.class, needIntent).setup().get();
		type(need, R.id.edOtherNeedContent, "羽绒服请勿机洗");
		need.findViewById(R.id.btnOtherNeedOK).performClick();
		shadowOf(s).receiveResult(needIntent, Activity.RESULT_OK, shadowOf(need).getResultIntent());
		assertEquals("羽绒服请勿机洗", text(s, R.id.tvLaundrySubmitNeed));
		s.findViewById(R.id.btnLaundrySubmit).performClick();
		await(() -> a.isFinishing() && s.isFinishing());
		assertEquals(OrderActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject o = store.list("orders").get(0);
		String lines = "";
		for (JsonElement e : o.getAsJsonArray("order_details_list"))
			lines += e.getAsJsonObject().get("product_id").getAsInt() + e.getAsJsonObject().get("product_name").getAsString() + "×" + e.getAsJsonObject().get("product_count").getAsInt() + " ";
		assertEquals("4 洗衣洗鞋 " + time + " 林小姐 鼓楼区五四路100号 羽绒服请勿机洗 84.0 1衬衫×2 2西装×1 4运动鞋×1 ", o.get("order_type").getAsInt() + " "
				+ String.join(" ", s(o, "service_content"), s(o, "service_time"), s(o, "real_name"), s(o, "address"), s(o, "personal_need")) + " "
				+ o.get("order_all_fee").getAsDouble() + " " + lines);
	}

	/** The catalogue as the home menu opens it, its products shown. */
	private TempLaundryActivity catalogue() {
		Intent it = new Intent(app, TempLaundryActivity.class).putExtra("serviceInfo", new ServiceInfo());
		TempLaundryActivity a = Robolectric.buildActivity(TempLaundryActivity.class, it).setup().get();
		BannerViewPager<?> banner = (BannerViewPager<?>) a.findViewById(R.id.bannerTemplateLaundry);
		await(() -> products(a).getAdapter() != null && banner.getAdapter() != null);
		assertEquals("衣物", text(a, R.id.tvLaundryCategoryTitle));
		return a;
	}

	/** 衬衫 +2, 西装 +1, 羽绒服 +1 -1, then 运动鞋 +1 in the 鞋类 column. */
	private static void choose(TempLaundryActivity a) {
		tap(a, 0, R.id.btnNumberAdd);
		tap(a, 0, R.id.btnNumberAdd);
		tap(a, 1, R.id.btnNumberAdd);
		tap(a, 2, R.id.btnNumberAdd);
		tap(a, 2, R.id.btnNumberReduce);
		ListView columns = (ListView) a.findViewById(R.id.lvLaundryColumn);
		shadowOf(columns).populateItems();
		shadowOf(columns).performItemClick(1);
		assertEquals("鞋类", text(a, R.id.tvLaundryCategoryTitle));
		tap(a, 0, R.id.btnNumberAdd);
	}

	private static ListView products(Activity a) {
		return (ListView) a.findViewById(R.id.lvLaundryContent);
	}

	private static void tap(Activity a, int row, int button) {
		ListView l = products(a);
		shadowOf(l).populateItems();
		l.getChildAt(row).findViewById(button).performClick();
	}

	private static String s(JsonObject o, String k) {
		return o.get(k).getAsString();
	}
}
