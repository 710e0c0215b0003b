/*
 * Drives the shelf's reading records, bookmark sync and bag quota through real activities under
 * Robolectric, seeding data with the helpers or the server first and then clicking as a user
 * would. Asynchronous results are awaited with App.waitFor polls rather than fixed sleeps. Started
 * activities are read back with App.nextStarted and launched by hand, so each hop of a flow is
 * checked in order. setUp and tearDown clear UserInfo, so every test begins as a guest unless it
 * sets a uid. setUp also switches App to Wi-Fi and mounts external storage before any activity is
 * built.
 */
package com.norveza.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.controller.Book;
import com.norveza.controller.BookContent;
import com.norveza.controller.Loading;
import com.norveza.controller.R;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookBagHelper;
import com.norveza.database.BookMarkHelper;
import com.norveza.download.MyDownloadFunc;
import com.norveza.testing.App;
import com.norveza.view.DelBookBagDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reading records' home-screen shortcuts and sync, and the bag clean-up of the store's cache page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfBookMarkTest {

	/**
	 * Broadcast action the app sends to ask the launcher for a home-screen icon; lastShortcut
	 * filters the recorded broadcasts by it.
	 */
	private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * The Robolectric application whose shadow records every broadcast the activities send, which
	 * is what lastShortcut reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		App.wifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfo.clear();
	}

	@After
	public void tearDown() {
		UserInfo.clear();
	}

	/**
	 * Rows are inflated with getView(i, null, lv) instead of reading visible children, so rows
	 * scrolled off screen are found too; returns the first matching position, or -1 when none
	 * holds the text.
	 */
	private static int rowOf(ListView lv, String text) {
		for (int i = 0; i < lv.getCount(); i++) {
			if (hasText(lv.getAdapter().getView(i, null, lv), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Depth-first search through nested groups; the match is a substring test, so a title also
	 * matches any longer text that contains it.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The last shortcut the app asked the launcher to put on the home screen. */
	private Intent lastShortcut() {
		// Scanning from the end returns the newest matching broadcast; the app's own shortcut
		// stays in the list, so the later bookmark check depends on this order.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (INSTALL_SHORTCUT.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** The launcher starts the app (a new process) with intent and Loading routes it. */
	private static Loading launch(Intent intent) {
		// Static Config values are reset so Loading routes the intent as in a freshly started
		// process, not with state left by earlier activities.
		Config.resetStaticVars();
		return Robolectric.buildActivity(Loading.class, intent).setup().get();
	}

	@Test
	public void shortcutsOfTheAppAndOfABookmarkOpenThroughLoading() {
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		BookMarkInfo mark = new BookMarkInfo();
		mark.setType("1");
		mark.setBookId("1001");
		mark.setChapterId("3");
		mark.setMarkTitle("快捷方式之书");
		mark.setMarkContent("第三章");
		mark.setParam1("0");
		mark.setPercent("30");
		mark.setParam2("80");
		BookMarkHelper.autoSaveMark(reader, mark);
		// the user starts on the shelf; the first start offers the app's shortcut
		app.getSharedPreferences("setting", 0).edit().putBoolean("isfirstshowmain", false).commit();
		Loading loading = launch(new Intent(app, Loading.class));
		// Loading may first show its own start screen, hence the long 20 s wait; with the
		// first-main flag off, its first target must be Shelf2.
		Intent open = App.nextStarted(loading, 20000);
		assertEquals(Shelf2.class.getName(), open.getComponent().getClassName());
		Shelf2 shelf = App.launch(open);
		// Once Shelf2 is up, the newest dialog is the app-shortcut offer; the broadcast after
		// confirming it is awaited, not expected at once.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(App.waitFor(() -> lastShortcut() != null, 2000));
		Intent appShortcut = lastShortcut();
		// The icon's payload must open Loading with the launcher category, the same way a normal
		// app start does.
		Intent appLaunch = appShortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Loading.class.getName(), appLaunch.getComponent().getClassName());
		assertTrue(appLaunch.hasCategory(Intent.CATEGORY_LAUNCHER));

		// long press on the record -> the shelf dialog -> shortcut
		ListView lv = shelf.findViewById(R.id.shelf_bookmark_lv);
		// The record list is filled asynchronously, so the row is polled for before its position
		// is taken.
		assertTrue(App.waitFor(() -> rowOf(lv, "快捷方式之书") >= 0, 5000));
		int row = rowOf(lv, "快捷方式之书");
		// The long-click listener is called directly, with both position and id set to the row
		// index.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
		App.shot(shelf, "shelf-bookmark-dialog");
		// The first entry of the shelf dialog makes the bookmark's shortcut; it is read right
		// after the click, with no wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_shelf_tv1).performClick();
		Intent shortcut = lastShortcut();
		assertEquals("快捷方式之书", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Loading.class.getName(), launch.getComponent().getClassName());

		// the home screen's icon: Loading opens the shelf and the book where it was left
		loading = launch(launch);
		// the latest started first: the reader over the shelf
		Intent book = App.nextStarted(loading, 20000);
		// Loading starts the reader first; the saved values reach it in params, e.g. chapter "3"
		// and param2 "80", which reads back as getPercent2, not the "30" percent.
		assertEquals(BookContent.class.getName(), book.getComponent().getClassName());
		BookContentInfo params = (BookContentInfo) book.getSerializableExtra("params");
		assertEquals("1001", params.getBookid());
		assertEquals("3", params.getChapterid());
		assertEquals("80", params.getPercent2());
		// Shelf2 is started second, so the reader opens over the shelf.
		assertEquals(Shelf2.class.getName(), App.nextStarted(loading, 5000).getComponent().getClassName());
	}

	/** What the sync URL of the server answers to user uid's upload of bookmarks. */
	private static String sync(String uid, String bookmarks) throws Exception {
		// Posts a form body with act=get, the uid and the URL-encoded XML, and returns the whole
		// response as UTF-8 text.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api2.novelapp.example/reader/bc_reader_book_mark.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Only the bookmarks value is encoded; uid is sent as given.
			out.write(("act=get&user_id=" + uid + "&bookmarks=" + URLEncoder.encode(bookmarks, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void syncButtonSendsTheRecordsAndBringsTheServersBack() throws Exception {
		// the user read book 1002 on another phone, just now
		String other = String.valueOf(System.nanoTime());
		sync("10003", "<bookmarks><bookmark book_id=\"1002\" chapter_id=\"\" create_time=\"" + (System.currentTimeMillis() / 1000 + 1)
				+ "\" param1=\"" + other + "\" param2=\"0\" flag=\"1\" /></bookmarks>");
		// The sync and the local list at the end both run for this account.
		UserInfo.getInstance(app).setUid("10003", app);
		// A per-run param1 identifies the local record when the server's stored list is read back.
		String param = String.valueOf(System.nanoTime());
		BookMarkInfo mark = new BookMarkInfo();
		mark.setType("1");
		mark.setBookId("1004");
		mark.setChapterId("1");
		mark.setMarkTitle("同步测试之书");
		mark.setParam1(param);
		mark.setParam2("0");
		BookMarkHelper.autoSaveMark(Robolectric.buildActivity(Activity.class).setup().get(), mark);

		Shelf2 shelf = Robolectric.buildActivity(Shelf2.class, new Intent(app, Shelf2.class).putExtra("open", 1)).setup().get();
		ListView lv = shelf.findViewById(R.id.shelf_bookmark_lv);
		assertTrue(App.waitFor(() -> rowOf(lv, "同步测试之书") >= 0, 5000));
		shelf.findViewById(R.id.shelf_bookmark_syn).performClick();
		// The sync button opens a dialog whose entry starts the exchange; the success toast can
		// take up to 15 s.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_syncbookmark_dialog).performClick();
		assertTrue(App.waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// The server's record for book 1002 must now be shown as a row on the shelf.
		assertTrue(App.waitFor(() -> rowOf(lv, "道德经") >= 0, 5000));
		App.shot(shelf, "shelf-bookmark-synced");
		// Uploading an empty list returns what the server holds for the account, which must
		// include the local record's param1.
		assertTrue(sync("10003", "<bookmarks></bookmarks>").contains("param1=\"" + param + "\""));
		// The record that came from the server is stored locally under the account.
		assertTrue(BookMarkHelper.getBookMarkList(app, "10003").stream().anyMatch(m -> other.equals(m.getParam1())));
	}

	@Test
	public void fullBagSpaceIsFreedFromTheStoresCachePage() throws Exception {
		// a guest's limit as the book page will read it (earlier tests may have left another in Config)
		int limit = new MyDownloadFunc(app).getTotalCount();
		List<BookBagInfo> bags = new ArrayList<>();
		// Package ids run "91" to "9" plus the limit; with a limit of 5 that gives 91 to 95 and
		// files 1003_91.sqb to 1003_95.sqb.
		for (int i = 1; i <= limit; i++) {
			BookBagInfo bag = new BookBagInfo();
			bag.setBookId("1003");
			bag.setPackageId("9" + i);
			bag.setBookName("占位之书");
			bag.setBagName("第" + i + "章");
			bag.setFileName("1003_9" + i + ".sqb");
			bag.setUrl("http://dl.example/1003_9" + i + ".sqb");
			bag.setTotalSize(1000);
			bag.setStatus(1);
			bags.add(bag);
		}
		assertTrue(BookBagHelper.saveBookBags(app, bags));
		// a new process: the download list is read from the database again
		Field infos = Class.forName("com.sq.sdk.download.DownloadCore").getDeclaredField("downloadTaskInfos");
		infos.setAccessible(true);
		infos.set(null, null);

		// the book page's cache tab: a guest's bag space is full
		Book book = Robolectric.buildActivity(Book.class,
				new Intent(app, Book.class).putExtra("bookId", "1001").putExtra("action", Book.ACT_DOWN)).setup().get();
		GridView grid = book.findViewById(R.id.grid_download_manage_multi);
		// The chapter grid loads asynchronously; the first item is then selected and the download
		// button pressed.
		assertTrue(App.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
		grid.getAdapter().getView(0, null, grid).performClick();
		book.findViewById(R.id.bookdown_line).performClick();
		// With the quota full, the newest dialog is an alert whose confirm button leads to
		// DelBookBagDialog.
		AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
		full.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DelBookBagDialog, 2000));
		Dialog del = ShadowDialog.getLatestDialog();
		// The clean-up list shows every saved bag, one row per bag.
		assertEquals(bags.size(), ((ListView) del.findViewById(R.id.dialog_sm_list)).getAdapter().getCount());
		// Select all, then confirm, deletes every bag in the list.
		del.findViewById(R.id.allcheck).performClick();
		del.findViewById(R.id.dialog_sm_btnok).performClick();
		TextView bagSize = book.findViewById(R.id.bookdown_bagsize);
		// The counter reaching 0 out of the same limit shows the bags were removed and the page
		// refreshed.
		assertTrue(App.waitFor(() -> bagSize.getText().toString().equals("书包: 0/" + limit), 5000));
		App.shot(book, "book-cache-freed");
		// The first bag, package 91, is gone from the database too.
		assertFalse(BookBagHelper.hasBag(app, "1003", "91"));
	}
}
