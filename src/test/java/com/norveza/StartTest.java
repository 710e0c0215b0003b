/*
 * start is the shared entry point for the app tests. It resets the app's statics, fakes wifi and a
 * mounted SD card, resolves the launcher activity from the manifest and follows Loading to the
 * store group. home then waits until the group's current page shows lists loaded from the server.
 * Other test classes call both methods, so a change here moves their starting point too.
 */
package com.norveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.MainInfo;

import com.norveza.common.Config;
import com.norveza.controller.Loading;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.testing.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The start: the launcher activity, as Android opens it, through to the store's home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class StartTest {

	/** Launches the MAIN/LAUNCHER activity of the manifest and follows it to the store group. */
	public static MainActivityGroup start() {
		// a fresh process: the statics the app resets on exit
		Config.resetStaticVars();
		// Runs before any activity starts, because Loading goes straight on to the group.
		App.hostEmbeddedActivities();
		App.wifi();
		// a phone with an SD card in: the covers are cached there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Announces the network change so receivers see the wifi set above. The zero wait runs the
		// main looper once, so the broadcast is delivered before the launch.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		App.waitFor(() -> true, 0);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		// Exactly one launcher activity must be declared, otherwise the starting activity is
		// ambiguous.
		assertEquals(1, found.size());
		launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Activity loading = App.launch(launcher);
		assertTrue(loading instanceof Loading);
		App.shot(loading, "01-loading");
		// Loading may show itself and fetch data first, so up to 20 seconds are allowed.
		Intent next = App.nextStarted(loading, 20000);
		assertNotNull("Loading opens the store", next);
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
		MainActivityGroup group = App.launch(next);
		return group;
	}


	/** The home page that start() reaches, once its server lists are shown. */
	public static Main home(MainActivityGroup group) {
		// The group opens on the home page, so its current child is cast straight to Main.
		Main main = (Main) group.getLocalActivityManager().getCurrentActivity();
		// Both conditions must hold: the body is shown and the data is marked as coming from the
		// net.
		assertTrue("home page lists from the server",
				App.waitFor(() -> main.findViewById(R.id.main_body).getVisibility() == View.VISIBLE
						&& "net".equals(main.getData().getFrom()), 20000));
		return main;
	}

	@Test
	public void launcherOpensHomePageWithServerBooks() {
		MainActivityGroup group = start();
		Main main = home(group);
		App.shot(group, "02-store");
		// The top bar title comes from the group, not from the home page.
		assertEquals("海纳小说", ((TextView) group.findViewById(R.id.navtop_title)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_rank_new);
		ListView list = (ListView) pager.findViewById(R.id.lv_itemlayout_viewpager);
		// the first page: the server's newest books
		assertEquals("Alice's Adventures in Wonderland", ((MainInfo) list.getAdapter().getItem(0)).getName());
		assertTrue(list.getAdapter().getCount() >= 4);
	}
}
