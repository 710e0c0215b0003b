/*
 * Drives BookContentNetApp without showing the reader. setUp builds a BookContent object that is
 * never created and serves only as the Context for the app and the catalog. getCurInfos loads the
 * starting chapter from params, and next wraps the callback-based loadNextInfo in a wait.
 * setCurrentPage(reader, true) then moves the current position onto the loaded chapter. The second
 * test turns on the cdncontrol preference first, so the chapter is found through its content URL.
 */
package com.norveza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.norveza.app.BookContentNetApp;
import com.norveza.application.NorvezaApplication;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.controller.BookContent;
import com.norveza.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Online chapters from the server through the reader's net app and its page cache (the
 * reader itself is not created here: its
 * app and cache run with it as their context, as BookContent.loadPage builds them).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineReadingTest {

	private BookContent reader;
	private BookContentInfo params;

	@Before
	public void setUp() {
		App.wifi();
		params = new BookContentInfo();
		params.setBookid("1001");
		params.setChapterid("100101");
		params.setPercent1("0");
		params.setPercent2("1");
		params.setType("net");
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		Intent intent = new Intent(NorvezaApplication.getContext(), BookContent.class).putExtras(bundle);
		// get() without create or setup returns the instance with no lifecycle method run.
		reader = Robolectric.buildActivity(BookContent.class, intent).get();
	}

	private BookContentInfo next(BookContentNetApp app) throws Exception {
		// A one-element array lets the lambda store the page. The result is null if no callback
		// arrives within 10 seconds.
		BookContentInfo[] got = new BookContentInfo[1];
		app.loadNextInfo(reader, page -> got[0] = page);
		App.waitFor(() -> got[0] != null, 10000);
		return got[0];
	}

	@Test
	public void chapterAndNextFromServer() throws Exception {
		BookContentNetApp app = new BookContentNetApp(reader, BookContentCatalogData.getInstance(reader));
		BookContentInfo cur = app.getCurInfos(reader, params);
		assertEquals("学而第一", cur.getChaptername());
		// The text starts with two full-width spaces, so this check also shows the paragraph
		// indent is kept.
		assertTrue(cur.getChaptercontent(), cur.getChaptercontent().startsWith("　　子曰：“学而时习之"));
		assertTrue(app.hasNextChapter());
		BookContentInfo second = next(app);
		assertEquals("为政第二", second.getChaptername());
		// After this call the current chapter must be the second one, and a previous chapter must
		// now exist.
		app.setCurrentPage(reader, true);
		assertEquals("100102", app.getCurrInfo(reader).getChapterid());
		assertTrue(app.hasPrevChapter());
	}

	@Test
	public void cdnContentFollowsTheCatalog() throws Exception {
		// commit() writes synchronously, so the preference is in place before the app below is
		// built.
		reader.getSharedPreferences("config", 0).edit().putBoolean("cdncontrol", true).commit();
		BookContentNetApp app = new BookContentNetApp(reader, BookContentCatalogData.getInstance(reader));
		BookContentInfo cur = app.getCurInfos(reader, params);
		assertEquals("学而第一", cur.getChaptername());
		assertTrue(cur.getChapterContentUrl(), cur.getChapterContentUrl().endsWith("/content/1001/100101.xml"));
		assertTrue(cur.getChaptercontent().startsWith("　　子曰：“学而时习之"));
		assertEquals("为政第二", next(app).getChaptername());
	}
}
