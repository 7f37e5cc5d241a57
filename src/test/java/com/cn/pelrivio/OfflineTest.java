/*
 * Checks that ContactListActivity, started with no active network, shows only its title and a
 * reload control instead of the contact list. Reloading while still offline keeps that layout, and
 * reloading once the network is back swaps in the real list. The network is switched through the
 * ConnectivityManager shadow, and the online NetworkInfo is kept so it can be restored.
 */
package com.cn.pelrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfflineTest extends AppTest {

	@Test
	public void offlineScreenReloadsIntoTheRealScreen() {
		login();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is what makes the screen start in its offline layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
		assertEquals("联系信息", text(contacts, R.id.tvTopTitle));
		assertNull(contacts.findViewById(R.id.lvContact));
		contacts.findViewById(R.id.tvReload).performClick();
		assertNull(contacts.findViewById(R.id.lvContact));

		shadowOf(cm).setActiveNetworkInfo(online);
		contacts.findViewById(R.id.tvReload).performClick();
		ListView list = (ListView) contacts.findViewById(R.id.lvContact);
		assertNotNull(list);
		// The reload control belongs to the offline layout, so it is gone once the list is shown.
		assertNull(contacts.findViewById(R.id.tvReload));
		// The demo user's two seeded contacts must both appear.
		await(() -> list.getChildCount() == 2);
		String rows = shown(list);
		assertTrue(rows, rows.contains("林小姐") && rows.contains("陈先生"));
	}
}
