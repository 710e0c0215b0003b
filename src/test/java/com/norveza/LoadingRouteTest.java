/*
 * Tests Loading started again after the first start, when it only routes. route clears the
 * first-start flag, builds Loading with the given intent and returns the next activity Loading
 * starts. The second test checks the kill path that resets the statics and finishes.
 */
package com.norveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norveza.common.Config;
import com.norveza.controller.Loading;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.Shelf2;
import com.norveza.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading as the router that other screens come back to (not the first start). */
@RunWith(RobolectricTestRunner.class)
public class LoadingRouteTest {

	static Intent route(Intent to) {
		// Without clearing this static, Loading would take its first-start path instead of
		// routing.
		Loading.isFirstStart = false;
		Loading loading = Robolectric.buildActivity(Loading.class, to).setup().get();
		return App.nextStarted(loading, 5000);
	}

	@Test
	public void openPicksShelfOrStoreAndPassesExtrasOn() {
		// An open extra of 1 picks the shelf, and the action extra must reach it unchanged.
		Intent toShelf = new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("open", 1).putExtra("action", 2);
		Intent shelf = route(toShelf);
		assertEquals(Shelf2.class.getName(), shelf.getComponent().getClassName());
		assertEquals(2, shelf.getIntExtra("action", -1));

		// With no open extra the store group is picked, and the category type is passed through.
		Intent toStore = new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("action", 1)
				.putExtra("cgyType", "7");
		Intent store = route(toStore);
		assertEquals(MainActivityGroup.class.getName(), store.getComponent().getClassName());
		assertEquals("7", store.getStringExtra("cgyType"));
	}

	@Test
	public void killprogressResetsAndEnds() {
		// Set to true first, so the assertion below shows that the kill path resets it to false.
		Config.firstBack = true;
		Loading loading = Robolectric.buildActivity(Loading.class,
				new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("killprogress", true)).create().get();
		assertTrue(App.waitFor(loading::isFinishing, 5000));
		assertTrue(Loading.isFirstStart);
		assertEquals(false, Config.firstBack);
	}
}
