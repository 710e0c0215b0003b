/*
 * Checks that a label added from the reader's menu reaches the label list, and that the list opens
 * the reader at the labelled chapter and can delete the label. addLabel launches the reader for
 * book 1001, opens the menu with a centre tap, clicks the label button and finishes the activity.
 * The test then opens the book page and follows the catalog tab's label control to BookLabel. The
 * label written by the reader is the state the list reads, so addLabel must run first.
 */
package com.norveza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.BookContentInfo;
import com.norveza.testing.App;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** A label added in the reader is listed by BookLabel, opened from the book page's catalog tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookLabelTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
		App.hostEmbeddedActivities();
	}

	/** Book 1001's first chapter in the reader, as BookCatalog.onItemClick opens it; the menu's label button adds a label. */
	static void addLabel() {
		BookContentInfo params = new BookContentInfo();
		params.setBookid("1001");
		params.setChapterid("100101");
		params.setPercent1("0");
		params.setPercent2("1");
		params.setType("net");
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		BookContent bc = App.launch(new Intent(RuntimeEnvironment.getApplication(), BookContent.class).putExtras(bundle));
		assertTrue("page loaded", App.waitFor(() -> bc.currContent != null
				&& bc.findViewById(R.id.bookcontent_progressbar).getVisibility() == View.GONE, 15000));
		View help = bc.findViewById(R.id.bookcontent_view_help);
		if (help.getVisibility() == View.VISIBLE) {
			help.performClick();
		}
		long t = SystemClock.uptimeMillis();
		// A tap at the centre of the page opens the menu rather than turning the page.
		float x = bc.mView.getWidth() / 2f, y = bc.mView.getHeight() / 2f;
		bc.mView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bc.mView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		App.waitFor(() -> true, 0);
		bc.findViewById(R.id.bookcontent_btn_menu_booklabel).performClick();
		// State 1 confirms the click added a label before the reader closes.
		assertEquals(1, bc.getBookLabelState());
		bc.finish();
	}

	@Test
	public void catalogTabOpensLabelListThatOpensAndDeletesTheLabel() {
		addLabel();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Book.class);
		intent.putExtra("action", 0);
		intent.putExtra("bookId", "1001");
		intent.putExtra("bookName", "论语");
		intent.putExtra("type", 0);
		Book book = App.launch(intent);
		// groove_tv2 switches the book page to its catalog tab, where the label control appears
		// once loaded.
		book.findViewById(R.id.groove_tv2).performClick();
		View page = book.findViewById(R.id.book_viewpager);
		assertTrue("label control shown", App.waitFor(() -> {
			View v = page.findViewById(R.id.bookcatalog_label);
			return v != null && v.isShown();
		}, 10000));
		// Advances the main looper by 2 s so that delayed UI work runs before the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		App.shot(book, "booklabel-00-catalog");
		page.findViewById(R.id.bookcatalog_label).performClick();
		// The label control must start BookLabel; the captured intent is launched by hand on the
		// next line.
		Intent toLabels = App.nextStarted(book, 5000);
		assertEquals(BookLabel.class.getName(), toLabels.getComponent().getClassName());

		BookLabel labels = App.launch(toLabels);
		ListView list = labels.findViewById(R.id.booklabel_lv);
		assertTrue("label listed", App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
		// The title is the book name with the label count in parentheses, so it must read 1 here
		// and 0 after the delete.
		assertEquals("论语(标记1)", ((TextView) labels.findViewById(R.id.navtop_title)).getText().toString());
		App.shot(labels, "booklabel-01-list");

		// Clicking the first row must start the reader with the labelled book and chapter in its
		// params extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent reader = App.nextStarted(labels, 5000);
		assertEquals(BookContent.class.getName(), reader.getComponent().getClassName());
		BookContentInfo params = (BookContentInfo) reader.getSerializableExtra("params");
		assertEquals("1001", params.getBookid());
		assertEquals("100101", params.getChapterid());

		// A fresh row view is fetched so that its delete button can be clicked, after which the
		// adapter must be empty.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_booklabel_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("论语(标记0)", ((TextView) labels.findViewById(R.id.navtop_title)).getText().toString());
	}
}
