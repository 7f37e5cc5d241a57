/*
 * Drives the aunt-choosing screens against the seeded store. The list screen loads nearby aunts
 * for the given position, then switches to the user's own aunts. The detail screen shows a masked
 * ID number, three days of reserve slots and a link to the comment list. Both screens hand the
 * chosen AuntInfo back to their caller in a result intent. Orders are seeded through store.handle
 * with the order helper, so reservations and assignments exist before a screen loads. Each check
 * waits with await, because replies arrive on other threads.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelrivio.networkbean.AuntInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Choosing an aunt: the near and own lists, her detail with reserve times and comments. */
public class AuntTest extends AppTest {

	@Test
	public void auntListShowsNearAndMineAndPassesChoiceBack() {
		// The position is given before the list starts, so every row carries a distance from it;
		// the expected rows run nearest first, from 0.56 km to 4.48 km.
		giveLocation(app, 26.08, 119.30, "福州市", "鼓楼区", "五四路", "1号", "五一广场");
		login();
		// Seeds an order for tomorrow with no aunt, then assigns one to it, so the own-aunts tab
		// later holds exactly one row.
		store.handle("addOrder", order(0, day(1) + " 10:00-12:00"));
		store.assignAunt(1, 3);
		AuntListActivity a = start(AuntListActivity.class, new Intent().putExtra("serviceId", 1).putExtra("serviceDate", day(1)));
		ListView lv = (ListView) a.findViewById(R.id.lvAunt);
		// Waits until the list has an adapter, which means the first reply has been shown.
		await(() -> lv.getAdapter() != null);
		assertEquals("王阿姨 福州市鼓楼区  0.56km;李阿姨 福州市鼓楼区  0.67km;张阿姨 福州市晋安区  1.49km;陈阿姨 福州市晋安区  4.48km;", rows(lv));
		a.findViewById(R.id.rbMyAunt).performClick();
		// Switching tabs reloads the same ListView; the wait ends when it holds a single row.
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("张阿姨 福州市晋安区  1.49km;", rows(lv));
		// Passing a freshly built row view, position 0 and id 0 makes the list call its item-click
		// listener, as a tap would.
		lv.performItemClick(row(lv, 0), 0, 0);
		IntentForResult d = started(a, AuntDetailActivity.class);
		assertEquals(day(1), d.intent.getStringExtra("serviceDate"));
		// Feeds the detail screen's result back by hand, carrying the same AuntInfo the list sent,
		// so the list finishes and forwards that aunt to its own caller.
		shadowOf(a).receiveResult(d.intent, Activity.RESULT_OK, new Intent().putExtra("auntInfo", d.intent.getSerializableExtra("auntInfo")));
		assertTrue(a.isFinishing());
		assertEquals("张阿姨", ((AuntInfo) shadowOf(a).getResultIntent().getSerializableExtra("auntInfo")).technician_name);
	}

	@Test
	public void auntDetailShowsReserveTimesAndCommentsAndIsChosen() {
		// Seeds an order with aunt 1 for tomorrow at 10:00-12:00, so tomorrow's 10:00 slot shows
		// as taken for that aunt.
		store.handle("addOrder", order(1, day(1) + " 10:00-12:00"));
		// Builds the aunt locally, so the header texts come only from these fields; the
		// 18-character ID number is expected as its first 8 and last 4 characters with six
		// asterisks between them.
		AuntInfo aunt = new AuntInfo();
		aunt.id = 1;
		aunt.technician_name = "王阿姨";
		aunt.personal_no = "350102196103150021";
		aunt.range = 0.56;
		AuntDetailActivity d = start(AuntDetailActivity.class, new Intent().putExtra("auntInfo", aunt));
		assertEquals("王阿姨|35010219******0021|0.56km", text(d, R.id.tvAuntDetailName) + "|" + text(d, R.id.tvAuntDetailIDCard) + "|" + text(d, R.id.tvAuntDetailRange));
		LinearLayout days = (LinearLayout) d.findViewById(R.id.llAuntDetailReserveTime);
		// Three day rows are expected (today, tomorrow and the day after), and only tomorrow has a
		// checked slot.
		await(() -> days.getChildCount() == 3);
		assertEquals(day(0) + ": " + day(1) + ": 10:00 " + day(2) + ":", reserved(days));
		d.findViewById(R.id.llAuntDetailComment).performClick();
		Intent it = shadowOf(d).getNextStartedActivity();
		assertEquals(1, it.getIntExtra("auntId", 0));
		// Starts the comment screen with the intent the detail screen launched, so it loads the
		// comments for aunt id 1.
		ListView lv = (ListView) start(AuntCommentActivity.class, it).findViewById(R.id.lvAuntComment);
		await(() -> lv.getAdapter() != null);
		assertEquals("准时，细心|打扫得很干净", comment(lv, 0) + "|" + comment(lv, 1));
		// Choosing finishes the screen with RESULT_OK and the same AuntInfo, both read back
		// through the shadow.
		d.findViewById(R.id.btnAuntDetailChoose).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(1, ((AuntInfo) shadowOf(d).getResultIntent().getSerializableExtra("auntInfo")).id);
	}

	/** An order of the demo user, with a first chosen aunt when auntId is above 0. */
	static JsonObject order(int auntId, String time) {
		JsonObject q = new JsonObject();
		// user_id 1 and order_type 1 are fixed; technician_id is left out entirely when auntId is
		// 0 or less, rather than being sent as 0.
		q.addProperty("user_id", 1);
		q.addProperty("order_type", 1);
		q.addProperty("service_time", time);
		q.addProperty("address", "鼓楼区五四路100号");
		if (auntId > 0) q.addProperty("technician_id", auntId);
		return q;
	}

	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		// Builds each row through row() instead of the ListView's children, so rows the list has
		// not laid out are counted too; each row adds its name, a space, its city-and-distance
		// text and a ';'.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			b.append(((TextView) v.findViewById(R.id.tvAuntItemName)).getText()).append(' ').append(((TextView) v.findViewById(R.id.tvAuntItemCity)).getText()).append(';');
		}
		return b.toString();
	}

	/** Each day row's date followed by its checked (taken) slots. */
	static String reserved(LinearLayout days) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < days.getChildCount(); i++) {
			View day = days.getChildAt(i);
			// Each day adds its date text and a ':', separated from the previous day by one space,
			// and its checked slots follow after a space each; for example, tomorrow gives "day:
			// 10:00".
			b.append(i > 0 ? " " : "").append(((TextView) day.findViewById(R.id.tvReserveTime)).getText()).append(':');
			GridView gv = (GridView) day.findViewById(R.id.gvReserveTime);
			for (int s = 0; s < gv.getAdapter().getCount(); s++) {
				// Each grid cell is a CheckBox built fresh from the adapter, so isChecked reflects
				// the adapter's state for that slot.
				CheckBox cb = (CheckBox) row(gv, s);
				if (cb.isChecked()) b.append(' ').append(cb.getText());
			}
		}
		return b.toString();
	}

	static String comment(AdapterView<?> lv, int i) {
		return ((TextView) row(lv, i).findViewById(R.id.tvCommentItemContent)).getText().toString();
	}
}
