/*
 * One test walks the store home page after StartTest brings it up with server data: the ranking
 * pager, the book-list gallery, the hot comments page and a book row. Each step drives the views
 * as a user would, then waits for the started intent or a filled adapter. Later checks therefore
 * depend on the earlier page switches.
 */
package com.norveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ListView;

import com.norveza.beans.BbsInfo;
import com.norveza.controller.Book;
import com.norveza.controller.BookListItem;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home page: its book lists, the hot comments page, and what a book or book list opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class HomePageTest {

	@Test
	public void pagesShowServerBooksAndCommentsAndOpenBooks() {
		MainActivityGroup group = StartTest.start();
		Main main = StartTest.home(group);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_rank_new);
		// Four pages: index 1 is the most-read list and index 3 is the hot comments page.
		assertEquals(4, pager.getAdapter().getCount());

		// the gallery of book lists (the first three are left out by Main) opens a book list
		Gallery gallery = (Gallery) main.findViewById(R.id.main_booklists);
		// List 0 holds three entries after Main leaves the first three out. A click at position 0
		// should carry the first remaining list's id.
		assertEquals(3, main.getData().getList(0).size());
		gallery.performItemClick(null, 0, 0);
		Intent list = App.nextStarted(main, 5000);
		assertEquals(BookListItem.class.getName(), list.getComponent().getClassName());
		assertEquals("504", list.getStringExtra("booklistId"));

		// second page: the most read books
		main.findViewById(R.id.groove_tv2).performClick();
		// The page switch is animated, so the test waits for the pager before checking the first
		// name in list 2.
		App.waitFor(() -> pager.getCurrentItem() == 1, 3000);
		assertEquals("论语", main.getData().getList(2).get(0).getName());

		// the hot comments page fills from the comment wall
		pager.setCurrentItem(3, false);
		// Switching without animation creates the page's views at once, but its adapter fills from
		// the network, hence the wait of up to 10 seconds.
		ListView comments = (ListView) pager.findViewById(R.id.hotcmt_list);
		assertTrue(App.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0, 10000));
		App.shot(group, "06-hotcmt");
		BbsInfo first = (BbsInfo) comments.getAdapter().getItem(0);
		assertTrue(first.getUserContent().length() > 0);

		// a book of the first page opens its book page
		pager.setCurrentItem(0, false);
		// A condition that never holds, used as a 200 ms pause so the first page's list can lay
		// out its rows.
		App.waitFor(() -> false, 200);
		ListView books = (ListView) pager.getChildAt(0).findViewById(R.id.lv_itemlayout_viewpager);
		// Clicks the first laid-out row and passes its view, which the item click handler may
		// read.
		books.performItemClick(books.getChildAt(0), 0, 0);
		Intent book = App.nextStarted(main, 5000);
		assertEquals(Book.class.getName(), book.getComponent().getClassName());
		assertEquals("1004", book.getStringExtra("bookId"));
	}
}
