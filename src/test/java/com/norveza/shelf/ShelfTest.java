/*
 * Exercises the bookshelf Shelf2 and its four tabs (reading records, book bags, local files and
 * collection), together with the file scanner, the Wi-Fi FTP upload and the bookmarks shared
 * through the content provider. Each test seeds real data through the helpers, the server or the
 * file system and then works the screens by clicks, tabs and key events. Started activities and
 * services are read back from the shadow application and built by hand, so every hop of a flow is
 * checked in order. setUp and tearDown clear UserInfo between tests, so each starts as a guest
 * unless it sets a uid.
 */
package com.norveza.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.ColInfo;
import com.norveza.beans.UCBookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.Embedded;
import com.norveza.common.Config;
import com.norveza.controller.BookContent;
import com.norveza.controller.Category;
import com.norveza.controller.FTPTransfer;
import com.norveza.controller.Loading;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookBagHelper;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfBookMark;
import com.norveza.fragment.ShelfScan;
import com.norveza.provider.Provider;
import com.norveza.provider.UCShareDataUtil;
import com.norveza.service.CheckMarksUpdateService;
import com.norveza.testing.App;
import com.sq.sdk.data.DataUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.swiftp.Defaults;
import org.swiftp.FTPServerService;

/** The bookshelf (Shelf2) and its four pages, the Wi-Fi transfer and the shared data, on real data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfTest {

	/**
	 * The Robolectric application whose shadow records started services and holds the content
	 * resolver used to query the shared data.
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

	/** Shelf2 as Loading opens it (open=1). */
	private ActivityController<Shelf2> shelf() {
		Intent intent = new Intent(app, Shelf2.class).putExtra("open", 1);
		// The controller is returned, not only the activity, so tests can pause and resume the
		// shelf later.
		return Robolectric.buildActivity(Shelf2.class, intent).setup();
	}

	/** Clicks a tab of the shelf and lets the pager scroll to its page. */
	private static void tab(Shelf2 shelf, int id) {
		shelf.findViewById(id).performClick();
		// Idling the main looper for a second lets the pager finish scrolling to the page before
		// its views are used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		App.waitFor(() -> true, 0);
	}

	/**
	 * Rows are inflated with getView(i, null, lv), so rows off screen count too; returns the first
	 * matching position, or -1 when none holds the text.
	 */
	private static int rowOf(ListView lv, String text) {
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (hasText(row, text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Depth-first search for the text as a substring of any TextView in the tree.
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

	private static void click(ListView lv, int position) {
		// Performs a normal item click with a fresh row view, passing the position as the id too.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@Test
	public void readingRecordOpensTheBookWhereItWasLeftAndDeletes() throws Exception {
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		BookMarkInfo mark = new BookMarkInfo();
		mark.setType("1");
		mark.setBookId("1001");
		mark.setChapterId("3");
		mark.setMarkTitle("书签测试之书");
		mark.setMarkContent("第三章");
		mark.setPercent("42");
		mark.setParam1("0");
		mark.setParam2("120");
		BookMarkHelper.autoSaveMark(reader, mark);
		// a new process: the shelf's first start runs the update check
		Field firstStart = ShelfBookMark.class.getDeclaredField("firstStart");
		firstStart.setAccessible(true);
		firstStart.set(null, true);

		Shelf2 shelf = shelf().get();
		assertEquals(CheckMarksUpdateService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ListView lv = shelf.findViewById(R.id.shelf_bookmark_lv);
		assertTrue(App.waitFor(() -> rowOf(lv, "书签测试之书") >= 0, 5000));
		App.shot(shelf, "shelf-bookmarks");

		// A click on the record opens BookContent at the saved place.
		click(lv, rowOf(lv, "书签测试之书"));
		Intent open = App.nextStarted(shelf, 5000);
		assertEquals(BookContent.class.getName(), open.getComponent().getClassName());
		BookContentInfo params = (BookContentInfo) open.getSerializableExtra("params");
		assertEquals("1001", params.getBookid());
		assertEquals("3", params.getChapterid());
		// param2 "120" arrives as percent2, while percent "42" is not what this value carries.
		assertEquals("120", params.getPercent2());

		// long press -> the shelf dialog -> delete -> confirm
		int row = rowOf(lv, "书签测试之书");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The second entry of the shelf dialog is delete, which opens a confirm dialog of its own.
		dialog.findViewById(R.id.dialog_shelf_tv2).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		App.shot(shelf, "shelf-bookmark-delete");
		confirm.findViewById(R.id.dialog_deleteConfirm_ok).performClick();
		// an emptied shelf hides its list
		assertTrue(App.waitFor(() -> lv.getVisibility() != View.VISIBLE || rowOf(lv, "书签测试之书") < 0, 5000));
		assertTrue(BookMarkHelper.getBookMarkList(app, null).stream().noneMatch(m -> "书签测试之书".equals(m.getMarkTitle())));
	}

	@Test
	public void collectionFromTheServerLists() throws Exception {
		// the user collected book 1002 elsewhere (the book page posts action=plus)
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://api2.novelapp.example/reader/bc_user_collection.php?action=plus&user_id=10003&bookid=1002")
				.openConnection();
		// The server must accept the collection with 200; closing the stream ends the request.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
		// The uid is set after the server holds the collection, so the shelf loads it for this
		// account.
		UserInfo.getInstance(app).setUid("10003", app);

		ActivityController<Shelf2> controller = shelf();
		Shelf2 shelf = controller.get();
		// The fourth tab is the collection page.
		tab(shelf, R.id.groove_tv4);
		ListView lv = shelf.findViewById(R.id.shelf_collection_lv);
		assertTrue(App.waitFor(() -> rowOf(lv, "道德经") >= 0, 10000));
		App.shot(shelf, "shelf-collection");
		TextView top = shelf.findViewById(R.id.shelf_collection_top);
		assertTrue(top.getText().toString().startsWith("收藏书籍 : "));

		click(lv, rowOf(lv, "道德经"));
		Intent book = App.nextStarted(shelf, 5000);
		// The row opens the book page with its id as a string extra.
		assertEquals("1002", book.getStringExtra("bookId"));
		// Opening the page has also stored the collection locally under the account.
		List<ColInfo> saved = BookMarkHelper.getColsByAccount(app, "10003");
		assertTrue(saved.stream().anyMatch(col -> "1002".equals(col.getBookId())));
	}

	@Test
	public void bookBagListsAndDeletes() throws Exception {
		BookBagInfo bag = new BookBagInfo();
		bag.setBookId("1003");
		bag.setPackageId("77");
		bag.setBookName("书包测试之书");
		bag.setBagName("第1-10章");
		bag.setFileName("1003_77.sqb.zip");
		bag.setUrl("http://dl.example/1003_77.sqb.zip");
		bag.setTotalSize(1000);
		bag.setStatus(1);
		assertTrue(BookBagHelper.saveBookBags(app, Arrays.asList(bag)));
		// a new process: the download list is read from the database again
		Field infos = Class.forName("com.sq.sdk.download.DownloadCore").getDeclaredField("downloadTaskInfos");
		infos.setAccessible(true);
		infos.set(null, null);

		Shelf2 shelf = shelf().get();
		tab(shelf, R.id.groove_tv2);
		ListView lv = shelf.findViewById(R.id.bb_lv);
		assertTrue(App.waitFor(() -> rowOf(lv, "书包测试之书") >= 0, 5000));
		App.shot(shelf, "shelf-bookbags");

		int row = rowOf(lv, "书包测试之书");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
		// A long press asks for confirmation in an AlertDialog; its positive button deletes the
		// bag from the list and from the database.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(App.waitFor(() -> rowOf(lv, "书包测试之书") < 0, 5000));
		assertFalse(BookBagHelper.hasBag(app, "1003", "77"));
	}

	@Test
	public void bagSpaceOfAGuestAndOfABoundAccountComeFromTheServer() throws Exception {
		// With the first-start flag set, Loading fetches the app update info, and the wait lasts
		// until DataUtil holds it.
		Loading.isFirstStart = true;
		Robolectric.buildActivity(Loading.class).setup();
		assertTrue(App.waitFor(() -> DataUtil.getAppUpdateInfo() != null, 10000));
		// Clears the cached task list so the bag page reads its counts afresh.
		Field infos = Class.forName("com.sq.sdk.download.DownloadCore").getDeclaredField("downloadTaskInfos");
		infos.setAccessible(true);
		infos.set(null, null);
		Shelf2 guest = shelf().get();
		tab(guest, R.id.groove_tv2);
		// A guest's bag counter ends with a limit of 5.
		assertTrue(((TextView) guest.findViewById(R.id.bookbag_upper)).getText().toString().endsWith("/5"));

		UserInfo.getInstance(app).setUid("10003", app);
		// A uid with a mobile number set counts as a bound account, whose limit is 20.
		UserInfo.getInstance(app).setMobile("13800000003", app);
		Shelf2 bound = shelf().get();
		tab(bound, R.id.groove_tv2);
		assertTrue(((TextView) bound.findViewById(R.id.bookbag_upper)).getText().toString().endsWith("/20"));
	}

	@Test
	public void localFileIsScannedAddedAndOpened() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		File txt = new File(dir, "扫描测试.txt");
		// The text is written in GBK, so the scanner must list a non-UTF-8 file.
		Files.write(txt.toPath(), "第一章 开始\n很久以前。\n".getBytes("GBK"));

		ActivityController<Shelf2> controller = shelf();
		Shelf2 shelf = controller.get();
		tab(shelf, R.id.groove_tv3);
		shelf.findViewById(R.id.shelf_scan_new_scan).performClick();
		// Robolectric records the scan activity instead of starting it, so it is built from this
		// intent.
		Intent scanIntent = App.nextStarted(shelf, 5000);
		assertEquals(ShelfScan.class.getName(), scanIntent.getComponent().getClassName());

		ActivityController<ShelfScan> scanController = Robolectric.buildActivity(ShelfScan.class, scanIntent).setup();
		ShelfScan scan = scanController.get();
		ListView files = scan.findViewById(R.id.scan_listview);
		// Opens the books folder first, then waits for the file row to be listed.
		click(files, rowOf(files, "books"));
		assertTrue(App.waitFor(() -> rowOf(files, "扫描测试.txt") >= 0, 5000));
		click(files, rowOf(files, "扫描测试.txt"));
		// Selecting a file shows the bottom bar whose confirm button adds it to the shelf.
		assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_scan_bottom).getVisibility());
		App.shot(scan, "shelf-scan");
		scan.findViewById(R.id.sure_button).performClick();
		// The scan activity is finished before the shelf goes through pause and resume again, as
		// when returning from it.
		scanController.pause().stop().destroy();

		controller.pause().resume();
		ListView local = shelf.findViewById(R.id.shelf_scan_new_lv);
		assertTrue(App.waitFor(() -> rowOf(local, "扫描测试") >= 0, 5000));
		App.shot(shelf, "shelf-local");
		click(local, rowOf(local, "扫描测试"));
		Intent open = App.nextStarted(shelf, 5000);
		BookContentInfo params = (BookContentInfo) open.getSerializableExtra("params");
		// The opened record is a txt type with the scanned file's path.
		assertEquals("txt", params.getType());
		assertEquals(txt.getPath(), params.getFileName());
	}

	@Test
	public void searchThatFindsNoBookShowsTheHint() {
		// Built with no extras; a search for a name no file has must show the no-file hint.
		ShelfScan scan = Robolectric.buildActivity(ShelfScan.class).setup().get();
		((EditText) scan.findViewById(R.id.edit_search_files)).setText("没有这本书");
		scan.findViewById(R.id.btn_search_files).performClick();
		assertTrue(App.waitFor(() -> scan.findViewById(R.id.hint_nofile).getVisibility() == View.VISIBLE, 5000));
		App.shot(scan, "shelf-scan-nofile");
	}

	@Test
	public void backInTheTopFolderClosesTheScan() {
		ShelfScan scan = Robolectric.buildActivity(ShelfScan.class).setup().get();
		// A full back press, down then up, in the top folder finishes the scan instead of moving
		// up a level.
		scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(scan.isFinishing());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = {Embedded.Child.class, Embedded.Group.class})
	public void shelfBarOpensTheStoreTabs() {
		App.hostEmbeddedActivities();
		Shelf2 shelf = shelf().get();
		App.shot(shelf, "shelf-navbottom");
		// The store button goes back through Loading, which then starts MainActivityGroup showing
		// Category as its current child.
		shelf.findViewById(R.id.main_navbottom_layout2).performClick();
		Intent back = App.nextStarted(shelf, 5000);
		assertEquals(Loading.class.getName(), back.getComponent().getClassName());
		Intent store = App.nextStarted(App.launch(back), 20000);
		assertEquals(MainActivityGroup.class.getName(), store.getComponent().getClassName());
		MainActivityGroup group = App.launch(store);
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Category);
	}

	@Test
	public void wifiTransferStoresUploadInBooksFolder() throws Exception {
		Shelf2 shelf = shelf().get();
		tab(shelf, R.id.groove_tv3);
		shelf.findViewById(R.id.shelf_scan_new_ftp).performClick();
		Intent open = App.nextStarted(shelf, 5000);
		assertEquals(FTPTransfer.class.getName(), open.getComponent().getClassName());
		ActivityController<FTPTransfer> controller = Robolectric.buildActivity(FTPTransfer.class, open).setup();
		FTPTransfer ftp = controller.get();
		TextView info = ftp.findViewById(R.id.ftp_info);
		assertTrue(info.getText().toString(), info.getText().toString().matches("ftp://[0-9.]+:" + Defaults.portNumber + "/"));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FTPServerService.class.getName(), start.getComponent().getClassName());
		// The service is built from the intent the activity sent and given a start command with
		// flags 0 and start id 1.
		ServiceController<FTPServerService> service = Robolectric.buildService(FTPServerService.class, start).create()
				.startCommand(0, 1);
		App.shot(ftp, "ftp-transfer");
		// The finally block stops the activity and destroys the service even when the upload
		// fails, so the server does not outlive the test.
		try {
			upload("传书.txt", "第一章\n你好\n");
			// The upload lands in Config.ROOT_PATH under the same name, with its UTF-8 text
			// unchanged.
			File stored = new File(Config.ROOT_PATH, "传书.txt");
			assertTrue(stored.exists());
			assertEquals("第一章\n你好\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		} finally {
			controller.pause().stop();
			service.destroy();
		}
	}

	/** A computer's FTP client: anonymous login, passive mode, STOR. */
	private static void upload(String name, String text) throws Exception {
		// Control connection to the local server on the default port; replies are read one line
		// per command in order.
		try (Socket control = new Socket("127.0.0.1", Defaults.portNumber)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = control.getOutputStream();
			// 220 greeting, then 331 asks for the password and 230 confirms the anonymous login.
			reply(in, "220");
			command(out, "USER anonymous");
			reply(in, "331");
			command(out, "PASS guest@example");
			reply(in, "230");
			command(out, "OPTS UTF8 ON");
			// The empty prefix accepts any reply code for the UTF-8 option.
			reply(in, "");
			command(out, "TYPE I");
			reply(in, "200");
			command(out, "PASV");
			String pasv = reply(in, "227");
			// The PASV reply holds six numbers in parentheses, the last two being the port's high
			// and low bytes; 4 and 1 give 4 × 256 + 1 = 1025.
			String[] n = pasv.substring(pasv.indexOf('(') + 1, pasv.indexOf(')')).split(",");
			int port = Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim());
			// The data socket is opened before STOR; closing it at the end of this block ends the
			// file, after which the server answers 226.
			try (Socket data = new Socket("127.0.0.1", port)) {
				command(out, "STOR " + name);
				reply(in, "150");
				data.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
			}
			reply(in, "226");
			command(out, "QUIT");
		}
	}

	private static void command(OutputStream out, String line) throws Exception {
		// FTP commands end with CRLF, and each is flushed at once so the reply can be read.
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String reply(BufferedReader in, String code) throws Exception {
		String line = in.readLine();
		// Lines whose fourth character is '-' continue a multi-line reply and are skipped, so the
		// code is checked on the final line.
		while (line.length() > 3 && line.charAt(3) == '-') {
			line = in.readLine();
		}
		// The line itself is the failure message, which shows the server's actual reply.
		assertTrue(line, line.startsWith(code));
		return line;
	}

	@Test
	public void sharedBookmarkIsServedToOtherApps() {
		UCBookMarkInfo mark = new UCBookMarkInfo();
		mark.setBookName("共享之书");
		mark.setBookId("1001");
		mark.setMarkChapter("第二章");
		mark.setMarkIndex(5);
		mark.setPath("/sdcard/norveza/1001");
		UCShareDataUtil.updateUCBookMark(app, mark);
		mark.setMarkChapter("第三章");
		// A second update with the same book name replaces the row, so one row with the later
		// chapter remains.
		UCShareDataUtil.updateUCBookMark(app, mark);
		// Stores the app's version in the shared version table.
		UCShareDataUtil.setVersion(app);

		Cursor marks = app.getContentResolver().query(Provider.MarkColumns.CONTENT_URI, null, "book_name=?",
				new String[] {"共享之书"}, null);
		assertNotNull(marks);
		assertEquals(1, marks.getCount());
		marks.moveToFirst();
		assertEquals("第三章", marks.getString(marks.getColumnIndexOrThrow(Provider.MarkColumns.MARK_CHAPTER)));
		assertEquals(5, marks.getInt(marks.getColumnIndexOrThrow(Provider.MarkColumns.MARK_INDEX)));
		marks.close();
		Cursor versions = app.getContentResolver().query(Provider.VersionColumns.CONTENT_URI, null, null, null, null);
		int stored = versions.getCount();
		versions.close();
		assertTrue(stored > 0);
		// the same version is stored once
		UCShareDataUtil.setVersion(app);
		versions = app.getContentResolver().query(Provider.VersionColumns.CONTENT_URI, null, null, null, null);
		// A second call adds no row when the version is already stored.
		assertEquals(stored, versions.getCount());
		versions.close();
	}
}
