/*
 * Launches the store's main screens directly under Robolectric and checks what they load from the
 * server: the book page and its catalog, the category tab, a book list, search, and book comments.
 * Each test first runs device(), whose hostEmbeddedActivities is shared with StoreListsTest so
 * that tab activities see MainActivityGroup as their parent. group and book build the same intents
 * the app uses to open those screens. rows and rowText read ListView contents through the adapter,
 * skipping header and footer views. Comment tests set a user id first and call setCancellation at
 * the end.
 */
package com.norveza.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.BookContentInfo;
import com.norveza.beans.UserInfo;
import com.norveza.controller.Book;
import com.norveza.controller.BookContent;
import com.norveza.controller.BookListItem;
import com.norveza.controller.Category;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.controller.Search;
import com.norveza.controller.SearchInto;
import com.norveza.testing.App;
import com.norveza.view.PullRefreshListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store's screens with the stub server: book page, category tab, book list, search, comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

	@Before
	public void device() {
		App.wifi();
		// A phone with its SD card in: the covers are cached there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hostEmbeddedActivities();
	}

	/**
	 * The tabs run inside MainActivityGroup's LocalActivityManager, which launches through ActivityThread
	 * (holding the system context on a device) and gives each tab the group as parent; Robolectric
	 * leaves the first empty and answers getParent() from its own shadow.
	 */
	static void hostEmbeddedActivities() {
		// App's own setup runs first; the callback registered below then fills in the parent
		// before each activity is created.
		App.hostEmbeddedActivities();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity a, Bundle b) {
				// mParent is only set on activities launched with a parent, such as the group's
				// tabs, so top-level activities are left alone.
				Activity parent = ReflectionHelpers.getField(a, "mParent");
				if (parent != null) {
					// Copying it into the shadow makes getParent() return the group for that tab.
					shadowOf(a).setParent(parent);
				}
			}
			// The remaining callbacks are required by the interface and do nothing.
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}


	/** The store group opened on one of its tabs, as NavBottom opens them. */
	static MainActivityGroup group(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityGroup.class);
		// The action extra picks the tab: in these tests 1 opens Category and 2 opens Search.
		intent.putExtra("action", tab);
		return App.launch(intent);
	}

	/** The book page as the home page's list opens it (MainFragment.onItemClick). */
	static Book book(String bookId, String name, int action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Book.class);
		// An action of 0 opens the book's cover page, and Book.ACT_COMMENT opens its comments.
		intent.putExtra("action", action);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", name);
		// The type is always 0 here; StoreListsTest.bookOfType sets other types.
		intent.putExtra("type", 0);
		return App.launch(intent);
	}

	static boolean shows(View root, int id, String text) {
		View v = root.findViewById(id);
		// Matches by contains rather than equals and requires the view to be shown, so a hidden or
		// still-empty view gives false.
		return v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
	}

	static int rows(ListView lv) {
		// Adapter count minus headers and footers: a count of 5 with one header and one footer
		// gives 3 rows. A missing adapter counts as 0, so waits can poll before the data arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String rowText(ListView lv, int row, int id) {
		// row counts from the first data row, so it is shifted past the headers; getView builds a
		// fresh view because no recycled view is passed.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void bookPageShowsDetailsAndCatalogOpensChapter() {
		Book book = book("1001", "论语", 0);
		View page = book.findViewById(R.id.book_viewpager);
		// The author text showing marks that the server's book details have been loaded.
		assertTrue(App.waitFor(() -> shows(page, R.id.txt_biheader_author, "孔子"), 10000));
		assertTrue(shows(book.findViewById(R.id.book_navtop), R.id.navtop_title, "论语"));
		assertTrue(shows(page, R.id.txt_biheader_description, "孔子及其弟子的言行录"));
		// A fixed 1 s pause before the screenshot.
		App.waitFor(() -> false, 1000);
		App.shot(book, "store-01-book-cover");

		book.findViewById(R.id.groove_tv2).performClick();
		ListView chapters = (ListView) page.findViewById(R.id.listview);
		// The list must be shown as well as filled, because the pager can load the catalog page
		// before it is on screen.
		assertTrue(App.waitFor(() -> chapters.isShown() && rows(chapters) == 3, 10000));
		assertEquals("学而第一", rowText(chapters, 0, R.id.txt_itemlayout_listview3_center));
		StoreListsTest.settle();
		App.shot(book, "store-02-book-catalog");

		// Row 1, the second chapter, starts the reader.
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		Intent reader = App.nextStarted(book, 5000);
		assertEquals(BookContent.class.getName(), reader.getComponent().getClassName());
		BookContentInfo params = (BookContentInfo) reader.getSerializableExtra("params");
		// A book opened with type 0 reaches the reader with type "net" and its own book id.
		assertEquals("net", params.getType());
		assertEquals("1001", params.getBookid());
	}

	@Test
	public void categoryTabListsBooksOfTheServer() {
		MainActivityGroup group = group(1);
		Category category = (Category) group.getLocalActivityManager().getActivity("subActivity1");
		ListView list = (ListView) category.findViewById(R.id.category_list);
		// Four rows come from the server for the category tab.
		assertTrue(App.waitFor(() -> rows(list) == 4, 10000));
		App.shot(group, "store-03-category");
	}

	@Test
	public void bookListOpensWithItsBooks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListItem.class);
		intent.putExtra("booklistId", "501");
		intent.putExtra("bookName", "国学入门");
		BookListItem item = App.launch(intent);
		ListView list = (ListView) item.findViewById(R.id.bmi_listView);
		assertTrue(App.waitFor(() -> rows(list) == 2, 10000));
		assertEquals("论语", rowText(list, 0, R.id.itemlayout_listview4_tv1));
		assertEquals("道德经", rowText(list, 1, R.id.itemlayout_listview4_tv1));
		App.waitFor(() -> false, 500);
		App.shot(item, "store-04-booklist");
	}

	@Test
	public void searchFindsTheBookWithTheWordAndRefusesAnEmptyKeyword() {
		MainActivityGroup group = group(2);
		Search search = (Search) group.getLocalActivityManager().getActivity("subActivity2");
		// A fixed 1 s pause before the screenshot.
		App.waitFor(() -> false, 1000);
		App.shot(group, "store-05-search");

		search.findViewById(R.id.btn_searchbar).performClick();
		assertEquals("请填搜索词..", ShadowToast.getTextOfLatestToast());
		// An empty keyword stops at the toast, and no activity is started.
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.edit_searchbar)).setText("道德");
		search.findViewById(R.id.btn_searchbar).performClick();
		Intent next = App.nextStarted(search, 5000);
		assertEquals(SearchInto.class.getName(), next.getComponent().getClassName());
		// The result screen is launched by hand from the intent that the search started.
		SearchInto into = App.launch(next);
		ListView books = (ListView) into.findViewById(R.id.search_into_lv1);
		assertTrue(App.waitFor(() -> rows(books) > 0, 10000));
		assertEquals(1, rows(books));
		assertEquals("道德经", rowText(books, 0, R.id.item_commonlist1_tv1));
		App.shot(into, "store-06-search-result");
	}

	@Test
	public void postedCommentShowsInTheList() {
		Context app = RuntimeEnvironment.getApplication();
		UserInfo.getInstance(app).setUid("10002", app);
		UserInfo.getInstance(app).setNickname("小明", app);
		Book book = book("1002", "道德经", Book.ACT_COMMENT);
		View page = book.findViewById(R.id.book_viewpager);
		ListView list = (ListView) page.findViewById(R.id.bookcomment_listView);
		assertTrue(App.waitFor(() -> rows(list) > 0, 10000));
		// The count after the first load is the baseline, and the new comment must add exactly one
		// row to it.
		int before = rows(list);
		page.findViewById(R.id.bookcomment_bt_pop).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.bookcomment_et_content)).setText("知者不言，言者不知。");
		dialog.findViewById(R.id.bookcomment_bt_sumit_text).performClick();
		assertTrue(App.waitFor(() -> rows(list) == before + 1, 10000));
		// The posted comment is listed first, at row 0.
		assertEquals("知者不言，言者不知。", rowText(list, 0, R.id.bbs_content));
		App.shot(book, "store-07-book-comments");
		UserInfo.getInstance(app).setCancellation(app);
	}

	@Test
	public void commentTypedWhileTheListRefreshesIsPosted() {
		Context app = RuntimeEnvironment.getApplication();
		UserInfo.getInstance(app).setUid("10002", app);
		Book book = book("1002", "道德经", Book.ACT_COMMENT);
		View page = book.findViewById(R.id.book_viewpager);
		PullRefreshListView list = (PullRefreshListView) page.findViewById(R.id.bookcomment_listView);
		assertTrue(App.waitFor(() -> rows(list) > 0, 10000));
		int before = rows(list);
		// the pull's release starts the refresh; the box is opened before it ends
		list.refresh();
		page.findViewById(R.id.bookcomment_bt_pop).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.bookcomment_et_content)).setText("上善若水。");
		// Adapter position 0 is the pull list's header view; its top padding goes negative when it
		// is hidden again, which the wait takes as the refresh having ended.
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(App.waitFor(() -> header.getPaddingTop() < 0, 10000));
		// Submitting only after the refresh has ended checks that text typed during the refresh is
		// kept and posted.
		dialog.findViewById(R.id.bookcomment_bt_sumit_text).performClick();
		assertTrue(App.waitFor(() -> rows(list) == before + 1, 10000));
		assertEquals("上善若水。", rowText(list, 0, R.id.bbs_content));
		UserInfo.getInstance(app).setCancellation(app);
	}
}
