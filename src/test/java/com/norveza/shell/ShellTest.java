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
import android.widget.GridView;
import android.widget.TextView;

import com.norveza.Embedded;
import com.norveza.StartTest;
import com.norveza.controller.FeedBack;
import com.norveza.controller.Loading;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.OfferWall;
import com.norveza.controller.R;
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

/** The store shell: MainActivityGroup's bottom tabs, fourth button and menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class ShellTest {

	static Activity current(MainActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	static String title(MainActivityGroup group) {
		return ((TextView) group.findViewById(R.id.navtop_title)).getText().toString();
	}

	@Test
	public void tabsSwitchInsideTheGroupAndMenuOpensItsItems() {
		MainActivityGroup group = StartTest.start();
		assertTrue(current(group) instanceof Main);

		// (Category and Search, the other two tabs, are the store's screens, tested with their layouts)
		group.findViewById(R.id.main_navbottom_layout1).performClick();
		assertTrue(current(group) instanceof Main);
		assertEquals("海纳小说", title(group));

		// the fourth button opens the zone (the offer switch of the stub server is off)
		App.waitFor(() -> false, 500);
		group.findViewById(R.id.main_navbottom_layout4).performClick();
		Intent zone = App.nextStarted(group, 5000);
		assertEquals(Zone.class.getName(), zone.getComponent().getClassName());

		// the menu key opens the menu; its first item opens the feedback page
		group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		App.waitFor(() -> false, 300);
		assertTrue(group.isMenuOpened());
		GridView menu = (GridView) group.findViewById(R.id.main_menu);
		assertEquals(8, menu.getAdapter().getCount());
		App.shot(group, "05-menu");
		menu.performItemClick(null, 0, 0);
		assertEquals(FeedBack.class.getName(), shadowOf(group).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertFalse(group.isMenuOpened());

		// exit: the last item goes back to Loading, which ends the program
		group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		App.waitFor(() -> false, 300);
		menu.performItemClick(null, 7, 7);
		Intent exit = App.nextStarted(group, 5000);
		assertEquals(Loading.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("killprogress", false));
		ActivityController<Loading> end = Robolectric.buildActivity(Loading.class, exit).create();
		App.waitFor(() -> end.get().isFinishing(), 5000);
		assertTrue(end.get().isFinishing());
		assertTrue(Loading.isFirstStart);
	}

	@Test
	public void offerSwitchOnMakesTheFourthButtonOpenTheOfferWall() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("status", "1")
				.putString("version_code", "" + version).commit();
		MainActivityGroup group = StartTest.start();
		assertTrue(App.waitFor(() -> "精品".equals(((TextView) group.findViewById(R.id.main_navbottom_tv4)).getText().toString()), 5000));
		group.findViewById(R.id.main_navbottom_layout4).performClick();
		Intent next = App.nextStarted(group, 5000);
		assertEquals(OfferWall.class.getName(), next.getComponent().getClassName());
	}
}
