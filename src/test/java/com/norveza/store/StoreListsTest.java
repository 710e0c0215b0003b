/*
 * Opens each of the store's further screens the way the screen before it opens them, then checks
 * the list or text that the server fills in. follow, withText and waitText carry a test from one
 * screen to the next: find a view by its exact text, click it, take the intent it started, check
 * its class and launch it. Lists are read through StoreTest.rows and rowText, which skip header
 * and footer views. Some checks read private fields by name through ReflectionHelpers, so renaming
 * those fields breaks these tests. settle runs pending animations before App.shot or shotView
 * writes a screenshot.
 */
package com.norveza.store;

import static com.norveza.store.StoreTest.book;
import static com.norveza.store.StoreTest.group;
import static com.norveza.store.StoreTest.rowText;
import static com.norveza.store.StoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.controller.AuthorWorks;
import com.norveza.controller.Book;
import com.norveza.controller.BookListComment;
import com.norveza.controller.BookListItem;
import com.norveza.controller.BookListsFromBid;
import com.norveza.controller.BookListsFromTid;
import com.norveza.controller.BookRecommend;
import com.norveza.controller.BooksFromKeyWord;
import com.norveza.controller.Category;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.controller.Search;
import com.norveza.controller.SearchBooksFromTag;
import com.norveza.controller.SearchInto;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.common.Urls;
import com.norveza.testing.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The store's further screens, each reached from the screen that opens it, with the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreListsTest {

	@Before
	public void device() {
		// Every test gets wifi, a mounted SD card and embedded activities wired to their parent
		// before any activity is launched.
		App.wifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoreTest.hostEmbeddedActivities();
	}

	/** The started activity, checked for its class, launched. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// A start that never happened fails at assertNotNull rather than with a
		// NullPointerException on getComponent.
		Intent next = App.nextStarted(from, 5000);
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// launch returns the activity typed as the caller's T; a class mismatch has already failed
		// the assert above.
		return App.launch(next);
	}

	/** The first view under root showing exactly text. */
	static View withText(View root, String text) {
		// Searches depth-first, each parent before its children and children in order, and matches
		// the whole text, so "Aesop" does not match "Aesop's Fables".
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		// null when no view under root shows the text.
		return null;
	}

	static View waitText(Activity a, String text) {
		// A one-slot array lets the lambda keep the view it finds, since a local variable cannot
		// be assigned inside a lambda.
		View[] found = new View[1];
		App.waitFor(() -> (found[0] = withText(a.getWindow().getDecorView(), text)) != null, 10000);
		// null if nothing matched within 10 s; a caller that clicks the result then fails with a
		// NullPointerException.
		return found[0];
	}

	static Book bookOfType(String bookId, String name, int type, String fileName) {
		// Carries the same extras as StoreTest.book with action 0, but the caller sets the type
		// and the file name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Book.class);
		intent.putExtra("action", 0);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", name);
		intent.putExtra("type", type);
		intent.putExtra("fileName", fileName);
		return App.launch(intent);
	}

	/**
	 * Opens book list 501 and returns only once its list holds exactly two rows, so callers start
	 * from a loaded screen.
	 */
	static BookListItem bookList501() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListItem.class);
		intent.putExtra("booklistId", "501");
		intent.putExtra("bookName", "国学入门");
		BookListItem item = App.launch(intent);
		ListView list = (ListView) item.findViewById(R.id.bmi_listView);
		assertTrue(App.waitFor(() -> rows(list) == 2, 10000));
		return item;
	}

	@Test
	public void rankColumnsReorderTheCategory() {
		MainActivityGroup group = group(1);
		// Tab 1 runs under the LocalActivityManager id "subActivity1", so the Category instance is
		// fetched by that id.
		Category category = (Category) group.getLocalActivityManager().getActivity("subActivity1");
		ListView list = (ListView) category.findViewById(R.id.category_list);
		assertTrue(App.waitFor(() -> rows(list) == 4, 10000));
		// The list already has four rows before this click, so the wait below needs the expected
		// first title as well as the count.
		category.findViewById(R.id.groove_tv2).performClick();
		// 热门: the most read first
		assertTrue(App.waitFor(() -> rows(list) == 4 && "论语".equals(rowText(list, 0, R.id.item_cgy_title)), 10000));
		// Row 2 is checked as well, so a partial reorder fails.
		assertEquals("Aesop's Fables", rowText(list, 2, R.id.item_cgy_title));
		App.shot(group, "store-10-rank-hot");
	}

	@Test
	public void tagOfABookListOpensTheListsWithThatTag() {
		BookListItem item = bookList501();
		View tag = waitText(item, "儒家");
		assertTrue(tag.isShown());
		tag.performClick();
		BookListsFromTid lists = follow(item, BookListsFromTid.class);
		ListView lv = (ListView) lists.findViewById(R.id.lv_booklists);
		assertTrue(App.waitFor(() -> rows(lv) == 2, 10000));
		// The title joins the tag and the number of lists, 2, which matches the two rows waited
		// for above.
		assertEquals("儒家(书单 2)", ((TextView) lists.findViewById(R.id.txt_booklists_title)).getText().toString());
		App.shot(lists, "store-11-booklists-of-tag");
	}

	@Test
	public void bookCoverOpensAllItsBookLists() {
		Book book = book("1001", "论语", 0);
		// The link can exist before it is shown, so it is found first and its visibility is waited
		// on separately.
		View more = waitText(book, "更多书单");
		assertTrue(App.waitFor(more::isShown, 10000));
		more.performClick();
		BookListsFromBid lists = follow(book, BookListsFromBid.class);
		ListView lv = (ListView) lists.findViewById(R.id.lv_booklists);
		assertTrue(App.waitFor(() -> rows(lv) == 4, 10000));
		App.shot(lists, "store-12-booklists-of-book");
	}

	@Test
	public void bookListCommentPostedShowsInTheList() {
		Context app = RuntimeEnvironment.getApplication();
		// A uid and a nickname are set before the list opens, so the comment is posted under that
		// user.
		UserInfo.getInstance(app).setUid("10002", app);
		UserInfo.getInstance(app).setNickname("小明", app);
		BookListItem item = bookList501();
		item.findViewById(R.id.booklistitem_comment).performClick();
		BookListComment comments = follow(item, BookListComment.class);
		ListView lv = (ListView) comments.findViewById(R.id.booklistcomment_listView);
		// the server keeps the comments of earlier runs: count from what it shows now
		assertTrue(App.waitFor(() -> rows(lv) > 0 || comments.findViewById(R.id.booklistcomment_tips_no_comments).isShown(), 10000));
		// The count is taken only after the first load, so the check below looks for exactly one
		// added row.
		int before = rows(lv);
		// The nanoTime suffix makes the text differ on every run, so the row found at 0 is this
		// run's comment and not an older one.
		String text = "先读论语，好。" + System.nanoTime();
		comments.findViewById(R.id.booklistcomment_bt_pop).performClick();
		// The latest dialog is the input box that the pop button has just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.bookcomment_et_content)).setText(text);
		dialog.findViewById(R.id.bookcomment_bt_sumit_text).performClick();
		assertTrue(App.waitFor(() -> rows(lv) == before + 1, 10000));
		// A new comment is listed first, at row 0.
		assertEquals(text, rowText(lv, 0, R.id.bbs_content));
		App.shot(comments, "store-13-booklist-comments");
		UserInfo.getInstance(app).setCancellation(app);
	}

	@Test
	public void coverImageOpensTheRecommendations() throws Exception {
		Book book = book("1001", "论语", 0);
		// The result is not asserted: the author showing only marks that the page has loaded
		// before the cover is clicked.
		App.waitFor(() -> StoreTest.shows(book.findViewById(R.id.book_viewpager), R.id.txt_biheader_author, "孔子"), 10000);
		book.findViewById(R.id.imgView_biheader_bookcover).performClick();
		BookRecommend rec = follow(book, BookRecommend.class);
		// back first puts the guide away
		rec.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		rec.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Still open after a full back press, because the press went to the guide rather than to
		// finishing.
		assertFalse(rec.isFinishing());
		View view = rec.findViewById(R.id.view);
		assertTrue(App.waitFor(() -> {
			// spriteVerList is a private field of the view, read by name; the test treats a
			// non-empty list as the recommendations having arrived.
			List<?> shown = ReflectionHelpers.getField(view, "spriteVerList");
			return shown != null && !shown.isEmpty();
		}, 10000));
		// Lets the animations finish so the screenshot shows the settled screen.
		settle();
		App.shot(rec, "store-14-recommend");
	}

	@Test
	public void searchBoxShowsAssociateWords() {
		MainActivityGroup group = group(2);
		// Tab 2 runs under the id "subActivity2".
		Search search = (Search) group.getLocalActivityManager().getActivity("subActivity2");
		((EditText) search.findViewById(R.id.edit_searchbar)).setText("道");
		// searchPopupWindow, its listView and its mPop PopupWindow are private fields reached by
		// name.
		Object popup = ReflectionHelpers.getField(search, "searchPopupWindow");
		ListView words = ReflectionHelpers.getField(popup, "listView");
		// The wait only needs the popup showing with some rows; the exact count of two is asserted
		// after it.
		assertTrue(App.waitFor(() -> ((PopupWindow) ReflectionHelpers.getField(popup, "mPop")).isShowing() && rows(words) > 0, 10000));
		assertEquals(2, rows(words));
		assertEquals("道德经", rowText(words, 0, R.id.tv_search_info));
		assertEquals("道家", rowText(words, 1, R.id.tv_search_info));
		// The popup's content view is not part of the activity's window, so it is measured and
		// drawn on its own with shotView.
		shotView(((PopupWindow) ReflectionHelpers.getField(popup, "mPop")).getContentView(), "store-15-associate");
	}

	@Test
	public void searchTagAndAuthorTabsOpenTheirBooks() {
		MainActivityGroup group = group(2);
		Search search = (Search) group.getLocalActivityManager().getActivity("subActivity2");
		// groove_tv2, and later groove_tv3, switch the search screen to its tag list and then its
		// author list; each entry is then found by its exact text.
		search.findViewById(R.id.groove_tv2).performClick();
		waitText(search, "道家").performClick();
		BooksFromKeyWord kw = follow(search, BooksFromKeyWord.class);
		ListView books = (ListView) kw.findViewById(R.id.lv_booksfkw);
		assertTrue(App.waitFor(() -> rows(books) > 0, 10000));
		// Exactly one book for the tag, checked after the wait so that a wrong count fails here
		// rather than at a timeout.
		assertEquals(1, rows(books));
		assertEquals("道德经", rowText(books, 0, R.id.item_commonlist1_tv1));
		App.shot(kw, "store-16-books-of-keyword");

		search.findViewById(R.id.groove_tv3).performClick();
		waitText(search, "Aesop").performClick();
		AuthorWorks works = follow(search, AuthorWorks.class);
		ListView lv = (ListView) works.findViewById(R.id.aw_lv);
		assertTrue(App.waitFor(() -> rows(lv) > 0, 10000));
		assertEquals("Aesop's Fables", rowText(lv, 0, R.id.item_commonlist1_tv1));
		App.shot(works, "store-17-author-works");
	}

	@Test
	public void searchIntoAuthorResultOpensTheWorks() {
		// as Search.jumpSearchInto opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInto.class);
		intent.putExtra("type", "s_book");
		intent.putExtra("keyword", "老");
		SearchInto into = App.launch(intent);
		ListView lv = (ListView) into.findViewById(R.id.search_into_lv2);
		// The result is not asserted; the wait only lets the first book search finish before
		// switching to authors.
		App.waitFor(() -> rows((ListView) into.findViewById(R.id.search_into_lv1)) > 0, 10000);
		into.findViewById(R.id.bt_searchinto_author).performClick();
		assertTrue(App.waitFor(() -> rows(lv) > 0, 10000));
		assertEquals(1, rows(lv));
		assertEquals("老子", rowText(lv, 0, R.id.item_commonlist1_tv1));
		App.shot(into, "store-18-searchinto-authors");
		// A real row view from getView is passed, so the click listener gets a view as it would on
		// a device.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		AuthorWorks works = follow(into, AuthorWorks.class);
		ListView books = (ListView) works.findViewById(R.id.aw_lv);
		assertTrue(App.waitFor(() -> rows(books) == 1, 10000));
		assertEquals("道德经", rowText(books, 0, R.id.item_commonlist1_tv1));
	}

	@Test
	public void searchIntoBookSearchWithoutResultsSaysSo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInto.class);
		intent.putExtra("type", "s_book");
		intent.putExtra("keyword", "老");
		SearchInto into = App.launch(intent);
		// Book results load first, then author results at the line below, so both lists hold data
		// before the switch back to books.
		App.waitFor(() -> rows((ListView) into.findViewById(R.id.search_into_lv1)) > 0, 10000);
		into.findViewById(R.id.bt_searchinto_author).performClick();
		assertTrue(App.waitFor(() -> rows((ListView) into.findViewById(R.id.search_into_lv2)) > 0, 10000));
		into.findViewById(R.id.bt_searchinto_book).performClick();
		((EditText) into.findViewById(R.id.edit_searchbar)).setText("zzzz");
		into.findViewById(R.id.btn_searchbar).performClick();
		assertTrue(App.waitFor(() -> into.findViewById(R.id.bg_searchinto_nothing).isShown(), 10000));
		// The author button's label is still exactly "作者", with nothing added to it by the empty
		// search.
		assertEquals("作者", ((TextView) into.findViewById(R.id.bt_searchinto_author)).getText().toString());
	}

	@Test
	public void otherBookShowsItsCatalogAndTagSearch() {
		// A TYPE_UNCR book is opened with no file name.
		Book book = bookOfType("1002", "道德经", Book.TYPE_UNCR, null);
		View page = book.findViewById(R.id.book_viewpager);
		View tag = waitText(book, "道家");
		assertNotNull(tag);
		App.shot(book, "store-19-uncr-cover");
		tag.performClick();
		SearchBooksFromTag tagged = follow(book, SearchBooksFromTag.class);
		ListView books = (ListView) tagged.findViewById(R.id.lv_booksfkw);
		assertTrue(App.waitFor(() -> rows(books) > 0, 10000));
		assertEquals(1, rows(books));
		assertEquals("道德经", rowText(books, 0, R.id.item_commonlist1_tv1));
		App.shot(tagged, "store-20-books-of-tag");

		// groove_tv2 switches the book page to its catalog, which sits inside the pager.
		book.findViewById(R.id.groove_tv2).performClick();
		ListView chapters = (ListView) page.findViewById(R.id.listview);
		assertTrue(App.waitFor(() -> chapters.isShown() && rows(chapters) > 0, 10000));
		// The first chapter's title, read from the centre text of the row.
		assertEquals("第一章至第四章", rowText(chapters, 0, R.id.txt_itemlayout_listview3_center));
		settle();
		App.shot(book, "store-21-uncr-catalog");
	}

	@Test
	public void downloadedBagShowsItsCatalog() throws Exception {
		// Files.copy creates no parent directories, so the bag folder is made first.
		new File(Config.BOOKBAG_PATH).mkdirs();
		// The file name joins the three download arguments, 1001, 1 and 30, with underscores and
		// adds the .sqb extension.
		File bag = new File(Config.BOOKBAG_PATH, "1001_1_30.sqb");
		try (InputStream in = new URL(Urls.getBookBagFileDownloadURL(new String[] {"1001", "1", "30"})).openStream()) {
			// REPLACE_EXISTING lets a file left by an earlier run be overwritten instead of
			// failing the copy.
			Files.copy(in, bag.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// as the shelf's bag page opens it
		Book book = bookOfType("1001", "论语", Book.TYPE_BAG, bag.getName());
		View page = book.findViewById(R.id.book_viewpager);
		book.findViewById(R.id.groove_tv2).performClick();
		ListView chapters = (ListView) page.findViewById(R.id.listview);
		assertTrue(App.waitFor(() -> chapters.isShown() && rows(chapters) == 3, 10000));
		assertEquals("学而第一", rowText(chapters, 0, R.id.txt_itemlayout_listview3_center));
		settle();
		App.shot(book, "store-22-bag-catalog");
		// getChildAt(1) is the second visible row, passed with position 1, which is the second
		// chapter.
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		Intent reader = App.nextStarted(book, 5000);
		BookContentInfo params = (BookContentInfo) reader.getSerializableExtra("params");
		// From a bag the reader gets type "bag" and the bag's file name, where StoreTest's server
		// book gets "net".
		assertEquals("bag", params.getType());
		assertEquals(bag.getName(), params.getFileName());
	}

	/** Lets the pager's and the views' animations run their course on the device clock. */
	static void settle() {
		// idleFor moves the paused main looper's clock forward 2 s and runs every message due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void shotView(View v, String name) {
		// Width is exactly 480 px and height at most 800 px, so the view picks its own height
		// within that limit.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
		// createBitmap rejects a zero height, so an empty view still gets a 1 px bitmap.
		Bitmap bitmap = Bitmap.createBitmap(480, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory of the test run.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// A failure to write the file fails the test instead of being ignored.
			throw new AssertionError(e);
		}
	}
}
