/*
 * Drives MainActivityGroup, started by StartTest.start, through its bottom buttons, its menu and
 * its key handling. Each action is checked either by the activity now shown inside the group or by
 * the intent it starts outside the group. current and title read the group's state: the child
 * activity its LocalActivityManager shows, and the text of the top bar. Menu tests open the menu
 * with a menu-key press and a short pause, then click an item by position. The offer test writes
 * its preferences before the group is built.
 */
package com.norveza.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.Embedded;
import com.norveza.StartTest;
import com.norveza.controller.Category;
import com.norveza.controller.FeedBack;
import com.norveza.controller.Help;
import com.norveza.controller.Loading;
import com.norveza.controller.Login;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.OfferWall;
import com.norveza.controller.R;
import com.norveza.controller.Search;
import com.norveza.controller.Settings;
import com.norveza.controller.Zone;
import com.norveza.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store shell: MainActivityGroup's bottom tabs, fourth button and menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class ShellTest {

	// Tabs run as child activities of the group, so the tab on screen is the manager's current
	// activity, not the group itself.
	static Activity current(MainActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	// The top bar belongs to the group, not to a tab, so its title is read from the group's own
	// view tree after every tab switch.
	static String title(MainActivityGroup group) {
		return ((TextView) group.findViewById(R.id.navtop_title)).getText().toString();
	}

	@Test
	public void tabsSwitchInsideTheGroupAndMenuOpensItsItems() {
		MainActivityGroup group = StartTest.start();
		assertTrue(current(group) instanceof Main);

		// (Category and Search, the other two tabs, are the store's screens, tested with their layouts)
		group.findViewById(R.id.main_navbottom_layout1).performClick();
		// Clicking the first tab while it is already shown keeps the same Main activity current
		// and keeps the home title.
		assertTrue(current(group) instanceof Main);
		assertEquals("海纳小说", title(group));

		// the fourth button opens the zone (the offer switch of the stub server is off)
		App.waitFor(() -> false, 500);
		// The condition of the wait above never holds, so that call only serves as a fixed 500 ms
		// pause before the click.
		group.findViewById(R.id.main_navbottom_layout4).performClick();
		// The zone starts outside the group as a new activity, so it appears as a started intent
		// rather than through current(group).
		Intent zone = App.nextStarted(group, 5000);
		assertEquals(Zone.class.getName(), zone.getComponent().getClassName());

		// the menu key opens the menu; its first item opens the feedback page
		group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// 300 ms pause so the menu has opened before isMenuOpened is checked.
		App.waitFor(() -> false, 300);
		assertTrue(group.isMenuOpened());
		GridView menu = (GridView) group.findViewById(R.id.main_menu);
		// Eight entries at positions 0 to 7; the clicks below use 0 for feedback and 7 for exit.
		assertEquals(8, menu.getAdapter().getCount());
		App.shot(group, "05-menu");
		// The view argument is null and the position and id are both 0, so the item listener must
		// work from the position alone.
		menu.performItemClick(null, 0, 0);
		// Feedback is started for a result, so it is read from Robolectric's started-for-result
		// record rather than through App.nextStarted.
		assertEquals(FeedBack.class.getName(), shadowOf(group).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Picking an item closes the menu, so the next menu-key press opens it again instead of
		// closing it.
		assertFalse(group.isMenuOpened());

		// exit: the last item goes back to Loading, which ends the program
		group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		App.waitFor(() -> false, 300);
		// Position 7 is the last of the eight items.
		menu.performItemClick(null, 7, 7);
		Intent exit = App.nextStarted(group, 5000);
		assertEquals(Loading.class.getName(), exit.getComponent().getClassName());
		// The default of false makes a missing killprogress extra fail this check.
		assertTrue(exit.getBooleanExtra("killprogress", false));
		// Only create() runs, so Loading must decide to finish during onCreate; the wait polls
		// isFinishing for up to 5 s.
		ActivityController<Loading> end = Robolectric.buildActivity(Loading.class, exit).create();
		App.waitFor(() -> end.get().isFinishing(), 5000);
		assertTrue(end.get().isFinishing());
		// The static flag isFirstStart reads true once this exit has run.
		assertTrue(Loading.isFirstStart);
	}

	@Test
	public void offerSwitchOnMakesTheFourthButtonOpenTheOfferWall() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The installed versionCode is stored as a string next to status "1", so the stored
		// version matches the running build.
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// commit() writes synchronously, so both values are on disk before start() builds the
		// group.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("status", "1")
				.putString("version_code", "" + version).commit();
		MainActivityGroup group = StartTest.start();
		// Clicking only after the fourth label shows the offer text, within 5 s, keeps the click
		// from landing while the button still leads to the zone.
		assertTrue(App.waitFor(() -> "精品".equals(((TextView) group.findViewById(R.id.main_navbottom_tv4)).getText().toString()), 5000));
		group.findViewById(R.id.main_navbottom_layout4).performClick();
		Intent next = App.nextStarted(group, 5000);
		assertEquals(OfferWall.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void categoryAndSearchTabsOpenInsideTheGroupAndBackToMain() {
		MainActivityGroup group = StartTest.start();
		StartTest.home(group);

		// The second button replaces the current child activity with Category, and the group's
		// title changes with it.
		group.findViewById(R.id.main_navbottom_layout2).performClick();
		Category category = (Category) current(group);
		assertEquals("全部分类", title(group));
		ListView categories = (ListView) category.findViewById(R.id.category_list);
		// The adapter is null until the list arrives, hence the null check first; more than one
		// entry means the server's data has been filled in.
		assertTrue(App.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1, 10000));
		assertTrue(categories.isShown());
		App.shot(group, "06-tab-category");

		group.findViewById(R.id.main_navbottom_layout3).performClick();
		Search search = (Search) current(group);
		assertEquals("一搜小说", title(group));
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.search_vg_taggroup);
		// The result of this wait is not asserted: the loading view going GONE only marks the end
		// of the request, and the tag check below does the asserting.
		App.waitFor(() -> search.findViewById(R.id.include_loading).getVisibility() == View.GONE, 10000);
		App.shot(group, "07-tab-search");
		assertTrue("hot words from the server", tags.isShown() && tags.getChildCount() > 0);

		// Back on the first button, Main is current again and the home title returns.
		group.findViewById(R.id.main_navbottom_layout1).performClick();
		assertTrue(current(group) instanceof Main);
		assertEquals("海纳小说", title(group));
	}

	/** Opens the menu and clicks its item at position. */
	static void menu(MainActivityGroup group, int position) {
		// Sends only an ACTION_DOWN menu key, then pauses 300 ms for the menu to show before the
		// item click, which passes a null view with position as its id.
		group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		App.waitFor(() -> false, 300);
		((GridView) group.findViewById(R.id.main_menu)).performItemClick(null, position, position);
	}

	@Test
	public void menuItemsOpenLoginRefreshShareHelpUpdateAndSettings() {
		MainActivityGroup group = StartTest.start();
		Main main = StartTest.home(group);

		// login, for result 1; a result of 1 (a login) opens the zone
		menu(group, 1);
		// Login is started for a result; its request code, 1, is asserted below.
		ShadowActivity.IntentForResult login = shadowOf(group).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
		// receiveResult matches the intent to its pending request and calls the group's
		// onActivityResult with result code 1 and no data.
		shadowOf(group).receiveResult(login.intent, 1, null);
		assertEquals(Zone.class.getName(), App.nextStarted(group, 1000).getComponent().getClassName());

		// refresh reloads the current tab, the home page
		menu(group, 2);
		// The loading view shows at once on the click, so it is checked without waiting; the wait
		// then limits the reload to 10 s.
		assertEquals(View.VISIBLE, main.findViewById(R.id.include_loading).getVisibility());
		assertTrue(App.waitFor(() -> main.findViewById(R.id.include_loading).getVisibility() == View.GONE, 10000));

		// share: a chooser for a text to send
		menu(group, 3);
		Intent chooser = App.nextStarted(group, 1000);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so the action, type and text are
		// checked on that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example/"));

		menu(group, 4);
		assertEquals(Help.class.getName(), App.nextStarted(group, 1000).getComponent().getClassName());

		// update check: the server's version is this one's, so the answer is "no update"
		menu(group, 5);
		// The check runs in the background, so the wait needs the latest AlertDialog to exist, be
		// showing and carry the tip title; an older dialog would fail the title check.
		assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "温馨提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
		// The message must equal the app's u_uu_newnow_tip string exactly.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.u_uu_newnow_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		menu(group, 6);
		// Settings is also started for a result, so it is read from the for-result record.
		ShadowActivity.IntentForResult settings = shadowOf(group).getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), settings.intent.getComponent().getClassName());
	}

	/** Keys other than Back and Menu go on to the system, so the volume keys change the volume. */
	@Test
	public void volumeKeysAreLeftToTheSystem() {
		MainActivityGroup group = StartTest.start();
		// The return value is the whole check: false means the group did not consume the key.
		assertFalse(group.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
