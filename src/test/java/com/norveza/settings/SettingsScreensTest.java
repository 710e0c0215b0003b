/*
 * Opens the screens reached from the main menu against the stub server and checks what each shows
 * or stores. These are Settings, the standby server choice, Help, FeedBack, OfferWall, Square and
 * the ad activity. Most tests launch a screen, act on its views by id, then relaunch it to see
 * persisted state or follow the intent it starts through App.nextStarted. State crosses screens
 * through SharedPreferences such as "setting" and "serverlist" and through the static
 * Loading.isFirstStart. text reads a TextView's text for the assertions.
 */
package com.norveza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallatix.android.JallaTixActivity;
import com.norveza.beans.FeedBackInfo;
import com.norveza.beans.OfferWallInfo;
import com.norveza.common.ConfigPrefs;
import com.norveza.common.Urls;
import com.norveza.controller.ChooseStandbyServer;
import com.norveza.controller.FeedBack;
import com.norveza.controller.Help;
import com.norveza.controller.Loading;
import com.norveza.controller.OfferWall;
import com.norveza.controller.OfferWallItem;
import com.norveza.controller.R;
import com.norveza.controller.Settings;
import com.norveza.controller.Shelf2;
import com.norveza.controller.Square;
import com.norveza.testing.App;
import com.norveza.view.WorkSpace;
import com.sq.sdk.data.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The screens the shell's menu and their callers open, with the stub server's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

	private Context app;

	@Before
	public void setUp() {
		App.wifi();
		app = RuntimeEnvironment.getApplication();
	}

	/** The menu's Settings item: switches hold after reopening; first screen and update check follow them. */
	@Test
	public void settingsHoldAndDecideFirstScreenAndUpdateCheck() {
		ActivityController<Settings> c = Robolectric.buildActivity(Settings.class, new Intent(app, Settings.class)).setup();
		Settings s = c.get();
		// One click each on first screen, list images and update check. After reopening, the
		// labels and the stored preferences must show the toggled values.
		s.findViewById(R.id.settings_layout_firstshow).performClick();
		s.findViewById(R.id.settings_layout_showimg).performClick();
		s.findViewById(R.id.settings_layout_checkmarksupdate).performClick();
		App.shot(s, "settings-1-changed");
		// The lifecycle is run to destroy, and by then the notification reminder must already read
		// as off.
		c.pause().stop().destroy();
		assertFalse(ConfigPrefs.isNotificationRemind(app));

		Settings again = App.launch(new Intent(app, Settings.class));
		assertEquals("书架", text(again, R.id.settings_layout_firstshow));
		assertEquals("开启", text(again, R.id.settings_layout_showimg));
		assertEquals("关闭", text(again, R.id.settings_layout_checkmarksupdate));
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("isshowlistimgs", false));

		// a plain launch now opens the shelf
		Loading.isFirstStart = false;
		Activity loading = App.launch(new Intent(app, Loading.class));
		Intent next = App.nextStarted(loading, 10000);
		assertEquals(Shelf2.class.getName(), next.getComponent().getClassName());

		// A second click on the same row turns the update check back on.
		again.findViewById(R.id.settings_layout_checkmarksupdate).performClick();
		assertTrue(ConfigPrefs.isNotificationRemind(app));
	}

	/** Settings -> ChooseStandbyServer lists the server's groups; the chosen one is the host both URL managers use. */
	@Test
	public void chosenStandbyServerIsTheHostOfTheNextRequest() {
		// loadData fetches the server's data. The key "100" in "serverlist" is polled for up to 20
		// seconds as the sign that the list has arrived.
		DataUtil.loadData(app, Urls.getAllDataURL());
		SharedPreferences list = app.getSharedPreferences("serverlist", 0);
		assertTrue(App.waitFor(() -> list.contains("100"), 20000));

		Settings s = App.launch(new Intent(app, Settings.class));
		s.findViewById(R.id.settings_layout_server).performClick();
		Intent next = App.nextStarted(s, 3000);
		assertEquals(ChooseStandbyServer.class.getName(), next.getComponent().getClassName());
		App.launch(next);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) shadowOf(dialog).getView();
		assertEquals(3, lv.getAdapter().getCount());
		// Picks row 1 of the three groups. Both UrlManager classes must then return that group's
		// hosts, with the index argument selecting which kind of server list is read.
		lv.performItemClick(lv, 1, 1);
		App.waitFor(() -> true, 0);
		assertEquals("api4.novelreader.example", com.norveza.refactoring.http.UrlManager.getUrls(app, 0)[0]);
		assertEquals("api.novelreader.example", com.norveza.refactoring.http.UrlManager.getUrls(app, 0)[1]);
		assertEquals("api4.novelreader.example", com.norveza.domain.UrlManager.getServers(app, 0)[0]);
		assertEquals("api3.mirror.example", com.norveza.domain.UrlManager.getServers(app, 3)[0]);
		assertEquals("api.mirror.example", com.norveza.domain.UrlManager.getServers(app, 0)[2]);
		// pay and app servers are not in the list: their defaults stay
		assertEquals("pay.reading.example", com.norveza.domain.UrlManager.getServers(app, 4)[0]);
		Settings back = App.launch(new Intent(app, Settings.class));
		// The reopened Settings shows the c_s_umion_tip string in the server info line.
		assertEquals(app.getString(R.string.c_s_umion_tip), text(back, R.id.ettings_layout_serverinfo));
	}

	/** The menu's Help item (also Settings' top right): text with its line breaks, and the four-page guide. */
	@Test
	public void helpShowsTextAndGuide() {
		Settings s = App.launch(new Intent(app, Settings.class));
		s.findViewById(R.id.navtop_right).performClick();
		Help help = App.launch(App.nextStarted(s, 3000));
		App.shot(help, "help-1-guide");
		WorkSpace ws = (WorkSpace) help.findViewById(R.id.guider_workspace_help);
		// The guide has four pages, and the first has a background.
		assertEquals(4, ws.getChildCount());
		assertNotNull(ws.getChildAt(0).getBackground());
		// Clicking the current page four times steps through the guide. After the last click the
		// guide layout must be gone.
		for (int i = 0; i < 4; i++) {
			ws.getChildAt(ws.getCurrentView()).performClick();
		}
		assertEquals(View.GONE, help.findViewById(R.id.guiderLayout_help).getVisibility());
		String content = text(help, R.id.help_content);
		// The text keeps its line breaks, which a section heading followed by "\n" shows.
		assertTrue(content.contains("【书架】\n"));
		App.shot(help, "help-2-text");
	}

	/** The menu's FeedBack item: a posted message shows in "my feedback". */
	@Test
	public void feedbackPostShowsInList() {
		FeedBack fb = App.launch(new Intent(app, FeedBack.class));
		App.shot(fb, "feedback-1-form");
		// nanoTime makes each run's message unique, so the first row can only match this post.
		String msg = "翻页太快了 " + System.nanoTime();
		((EditText) fb.findViewById(R.id.questioncontent)).setText(msg);
		((EditText) fb.findViewById(R.id.questioncontact)).setText("reader@example.org");
		fb.findViewById(R.id.feedbacksubmit).performClick();
		ListView lv = (ListView) fb.findViewById(R.id.lv_feedback);
		assertTrue(App.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20000));
		assertEquals(msg, ((FeedBackInfo) lv.getAdapter().getItem(0)).getFankuicontent());
		// After a post the form's scroll view is hidden and the list takes its place.
		assertEquals(View.GONE, fb.findViewById(R.id.scroll).getVisibility());
		App.shot(fb, "feedback-2-list");
	}

	/** The offer wall lists the server's apps; a row opens its details. */
	@Test
	public void offerWallListsServerItems() {
		OfferWall ow = App.launch(new Intent(app, OfferWall.class));
		ListView lv = (ListView) ow.findViewById(R.id.lv_offerwall);
		assertTrue(App.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2, 20000));
		App.shot(ow, "offerwall-1-list");
		ListAdapter a = lv.getAdapter();
		// Header rows come first in the adapter, so the first data row is at
		// getHeaderViewsCount(). The click below uses the same offset.
		OfferWallInfo first = (OfferWallInfo) a.getItem(lv.getHeaderViewsCount());
		assertEquals("词典助手", first.getName());
		lv.performItemClick(lv.getChildAt(lv.getHeaderViewsCount()), lv.getHeaderViewsCount(), 0);
		Intent next = App.nextStarted(ow, 3000);
		assertEquals(OfferWallItem.class.getName(), next.getComponent().getClassName());
		OfferWallItem item = App.launch(next);
		// The details arrive after launch, so the test waits until the name view shows the same
		// app name.
		assertTrue(App.waitFor(() -> "词典助手".equals(text(item, R.id.tv_offerwallitem_name)), 20000));
		App.shot(item, "offerwall-2-item");
	}

	/** The web page Square and the ad screen open for what their callers send. */
	@Test
	public void webPagesOpen() {
		Square sq = App.launch(new Intent(app, Square.class).putExtra("searchurl", "http://m.novelweb.example/").putExtra("fullscreen", true));
		// The WebView must have loaded the searchurl extra as given.
		assertEquals("http://m.novelweb.example/", shadowOf((WebView) sq.findViewById(R.id.square_webview)).getLastLoadedUrl());
		App.shot(sq, "square");
		JallaTixActivity ad = App.launch(new Intent(app, JallaTixActivity.class).putExtra("type", "web").putExtra("lpg", "http://m.novelweb.example/ad"));
		// For type "web" the first child of the content root must be a WebView loaded with the lpg
		// extra.
		View content = ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof WebView);
		assertEquals("http://m.novelweb.example/ad", shadowOf((WebView) content).getLastLoadedUrl());
		// RoboMenu is a standalone Menu. Filling it through onCreateOptionsMenu lets the items be
		// inspected without an action bar.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(ad);
		ad.onCreateOptionsMenu(menu);
		assertTrue("back, forward, close with their icons", menu.size() == 3 && menu.getItem(2).getIcon() != null);
		JallaTixActivity video = App.launch(new Intent(app, JallaTixActivity.class).putExtra("type", "vad").putExtra("lpg", "http://m.novelweb.example/ad.mp4"));
		assertNotNull(video.getWindow().getDecorView());
	}

	/** The video ad has no web page: its menu's back and forward leave it playing. */
	@Test
	public void videoAdMenuBackAndForward() {
		JallaTixActivity video = App.launch(new Intent(app, JallaTixActivity.class).putExtra("type", "vad").putExtra("lpg", "http://m.novelweb.example/ad.mp4"));
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(video);
		video.onCreateOptionsMenu(menu);
		// With no web page behind it, back (item 0) and forward (item 1) still return true, and
		// the activity must not finish.
		assertTrue(video.onOptionsItemSelected(menu.getItem(0)));
		assertTrue(video.onOptionsItemSelected(menu.getItem(1)));
		assertFalse(video.isFinishing());
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if no
		// view has the id.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
