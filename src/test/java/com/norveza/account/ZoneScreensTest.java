/*
 * Opens the Zone screen as the logged-in user's own or as another user's, follows its buttons to
 * the message board and collection lists, and checks the rows shown. Accounts, login and server
 * posts come from AccountScreensTest's helpers. collector() makes a new user with one collected
 * book, so the collection screens have something to list. Rows are read by building each one from
 * the list's adapter.
 */
package com.norveza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.cont3.R;
import com.norveza.controller.Zone;
import com.norveza.controller.ZoneCollection;
import com.norveza.controller.ZoneMyCollection;
import com.norveza.controller.ZoneReply;
import com.norveza.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The zone's message board and collections, each opened from the Zone screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoneScreensTest {

	@Before
	public void setUp() {
		// Same preparation as in AccountScreensTest: the ActivityThread's system context, then
		// App.wifi().
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		App.wifi();
	}

	/** Whether a row of the list shows text in the view viewId. */
	static boolean shows(ListView list, int viewId, String text) {
		// Every row is built from the adapter with no recycled view, so rows off screen are
		// checked too. A missing adapter, or a row without that view, counts as no match.
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			TextView tv = row == null ? null : (TextView) row.findViewById(viewId);
			// The match is exact on the whole text, not a substring.
			if (tv != null && text.equals(tv.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	static Zone zone(String ownerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Zone.class);
		// Without ownerId, the zone is the logged-in user's own; with it, it is that user's.
		if (ownerId != null) {
			intent.putExtra("ownerId", ownerId);
		}
		Zone zone = Robolectric.buildActivity(Zone.class, intent).setup().get();
		// A non-empty nickname marks the zone's data as loaded.
		assertTrue(App.waitFor(() -> ((TextView) zone.findViewById(R.id.zone_tv_nickname)).getText().length() > 0, 10000));
		return zone;
	}

	/** A new account that has collected book 1001 (论语) on the server. */
	static String collector() throws Exception {
		String mobile = AccountScreensTest.fresh();
		String uid = AccountScreensTest.register(mobile, "secret");
		// The add counts only if the answer contains code="100"; book 1001 is the one the
		// collection tests then look for by title.
		assertTrue(AccountScreensTest.post("http://api2.novelapp.example/reader/bc_user_collection.php?action=plus",
				"bookid=1001&userid=" + uid).contains("code=\"100\""));
		// Login comes last, so the new user is the current one when this returns.
		AccountScreensTest.login(mobile, "secret");
		return uid;
	}

	/** The own zone's message board shows the messages others left there. */
	@Test
	public void messageBoardFromOwnZone() {
		// A fixed account whose board already holds the message checked below.
		AccountScreensTest.login("13800000001", "123456");
		Zone zone = zone(null);
		zone.findViewById(R.id.zone_tv_urdmsg).performClick();
		Intent toReply = App.nextStarted(zone, 2000);
		assertEquals(ZoneReply.class.getName(), toReply.getComponent().getClassName());
		ZoneReply reply = App.launch(toReply);
		ListView list = (ListView) reply.findViewById(R.id.zonereply_list);
		// The list turns visible only after loading, so rows are checked only once it does.
		assertTrue(App.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
		assertTrue(shows(list, R.id.zone_plcmsginfo, "你的书单很好，谢谢分享！"));
		App.shot(reply, "zone-reply");
	}

	/** The own zone's collection button opens ZoneMyCollection, which lists the server's collections. */
	@Test
	public void myCollectionFromOwnZone() throws Exception {
		collector();
		Zone zone = zone(null);
		zone.findViewById(R.id.zone_tv_colbook).performClick();
		Intent toCol = App.nextStarted(zone, 2000);
		assertEquals(ZoneMyCollection.class.getName(), toCol.getComponent().getClassName());
		ZoneMyCollection col = App.launch(toCol);
		ListView list = (ListView) col.findViewById(R.id.lv_account_mycollection);
		assertTrue(App.waitFor(() -> shows(list, R.id.zone_item_mycllection_name, "论语"), 10000));
		App.shot(col, "zone-mycollection");
	}

	/** In another user's zone the collection button opens ZoneCollection with that user's books. */
	@Test
	public void collectionOfAnotherUser() throws Exception {
		String owner = collector();
		// collector() logged the owner in; logging in as another account makes the owner's zone
		// someone else's.
		AccountScreensTest.login("13800000003", "grapes");
		Zone zone = zone(owner);
		zone.findViewById(R.id.zone_tv_colbook).performClick();
		Intent toCol = App.nextStarted(zone, 2000);
		assertEquals(ZoneCollection.class.getName(), toCol.getComponent().getClassName());
		// The intent must carry the owner's id on to ZoneCollection.
		assertEquals(owner, toCol.getStringExtra("ownerId"));
		ZoneCollection col = App.launch(toCol);
		ListView list = (ListView) col.findViewById(R.id.lv_account_collection);
		assertTrue(App.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
		assertTrue(shows(list, R.id.item_commonlist1_tv1, "论语"));
		App.shot(col, "zone-collection");
	}
}
