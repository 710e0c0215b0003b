/*
 * Opens book 1001's first server chapter in BookContent and drives it with synthetic touches. It
 * pages forward into the next chapter, adds and deletes a label through the menu, and reports a
 * chapter error from the text-selection menu. open launches the reader with the same intent the
 * catalog builds and waits for the first page, and other tests reuse it. page joins the text of
 * the lines now on screen, and tap sends a down and up pair at a fraction of a view's size.
 * reports reads back what the stub server recorded.
 */
package com.norveza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Dialog;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.norveza.application.NorvezaApplication;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.testing.App;
import com.norveza.view.BookContentPageView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** A server chapter in the reader, opened with the intent BookCatalog.onItemClick builds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetReaderTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
	}

	/** As BookCatalog.onItemClick: book 1001's first chapter, from its start. */
	static BookContent open() {
		BookContentInfo params = new BookContentInfo();
		params.setBookid("1001");
		params.setChapterid("100101");
		params.setPercent1("0");
		params.setPercent2("1");
		params.setType("net");
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		Intent intent = new Intent(NorvezaApplication.getContext(), BookContent.class).putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BookContent bc = App.launch(intent);
		// Loading is treated as done only when the current chapter's lines exist and the progress
		// bar is gone.
		assertTrue("page loaded", App.waitFor(() -> bc.currContent != null
				&& bc.findViewById(R.id.bookcontent_progressbar).getVisibility() == View.GONE, 15000));
		View help = bc.findViewById(R.id.bookcontent_view_help);
		// If the help overlay is showing, a click dismisses it so later taps reach the page view.
		if (help.getVisibility() == View.VISIBLE) {
			help.performClick();
		}
		App.waitFor(() -> true, 0);
		return bc;
	}

	static String page(BookContent bc) {
		StringBuilder sb = new StringBuilder();
		for (int i = Math.max(0, bc.index); i < bc.index + bc.linesNum; i++) {
			BookContentLineInfo line = i < bc.currContent.size() ? bc.currContent.get(i)
					: bc.nextContent != null && i - bc.currContent.size() < bc.nextContent.size() ? bc.nextContent.get(i - bc.currContent.size()) : null;
			if (line != null && line.getContentStr() != null) {
				sb.append(line.getContentStr());
			}
		}
		return sb.toString();
	}

	static void tap(View v, float fx, float fy) {
		long t = SystemClock.uptimeMillis();
		// fx and fy are fractions of the view's size, so 0.85 and 0.85 is near the lower right and
		// 0.5 and 0.5 is the centre.
		float x = v.getWidth() * fx, y = v.getHeight() * fy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point, a short tap well under the
		// long-press timeout.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		App.waitFor(() -> true, 0);
	}

	@Test
	public void serverChapterShowsAndNextChapterFollows() {
		BookContent bc = open();
		assertTrue(page(bc), page(bc).contains("子曰：“学而时习之"));
		App.shot(bc, "reader_net_chapter1");
		// At most 30 taps near the lower right, stopping as soon as the next chapter's title is on
		// screen. After each tap the loop waits while currContent is null.
		for (int i = 0; i < 30 && !page(bc).contains("为政第二"); i++) {
			tap(bc.mView, 0.85f, 0.85f);
			App.waitFor(() -> bc.currContent != null, 5000);
		}
		assertTrue(page(bc), page(bc).contains("为政第二"));
		App.waitFor(() -> false, 1000);
		App.shot(bc, "reader_net_chapter2");
	}

	/** The menu's label button adds a label to a net book; the reader's label tab lists and deletes it. */
	@Test
	public void labelAddedListedAndDeleted() {
		BookContent bc = open();
		// A centre tap brings up the menu. The label state must be 0 before the label button and 1
		// after.
		tap(bc.mView, 0.5f, 0.5f);
		assertEquals(0, bc.getBookLabelState());
		bc.findViewById(R.id.bookcontent_btn_menu_booklabel).performClick();
		assertEquals(1, bc.getBookLabelState());
		App.shot(bc, "reader_net_label_added");

		GridView grid = bc.findViewById(R.id.bookcontent_gv_bottom_menu);
		// The grid item at position 3, then the label tab, bring up the list of labels.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		App.waitFor(() -> true, 0);
		bc.findViewById(R.id.bookcontent_funcs_label).performClick();
		assertTrue("label listed", App.waitFor(() -> {
			ListView l = bc.findViewById(R.id.booklabelfragment_lv);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1;
		}, 5000));
		ListView list = bc.findViewById(R.id.booklabelfragment_lv);
		App.waitFor(() -> false, 500);
		App.shot(bc, "reader_net_label_list");

		// getView with no convertView builds a fresh row for position 0. Deleting from it removes
		// the only label, so the count and the label state both drop to 0.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_booklabel_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, bc.getBookLabelState());
	}

	/** A selection's report button opens the chapter error dialog; its report reaches the server. */
	@Test
	public void chapterErrorReportedFromTheCopyMenu() throws Exception {
		BookContent bc = open();
		BookContentPageView v = bc.mView;
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() * 0.2f, y = v.getHeight() * 0.3f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding past the long-press timeout plus 100 ms on the main looper starts a selection.
		// The move to 80% of the width extends it and the up ends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, v.getWidth() * 0.8f, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, v.getWidth() * 0.8f, y, 0));
		App.waitFor(() -> true, 0);
		assertTrue("selected", bc.settings.isCopyMode());
		App.shot(bc, "reader_net_copy");
		// copyMenuRect is private. Reflection reads its bounds so the tap can aim at a button
		// inside it.
		Field f = BookContentPageView.class.getDeclaredField("copyMenuRect");
		f.setAccessible(true);
		RectF menu = (RectF) f.get(v);
		// the third button, 报错
		tap(v, (menu.left + menu.width() * 5 / 6) / v.getWidth(), menu.centerY() / v.getHeight());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("dialog shown", dialog != null && dialog.isShowing());
		((RadioButton) dialog.findViewById(R.id.chaptererror_dialog_rb2)).setChecked(true);
		((EditText) dialog.findViewById(R.id.chaptererror_dialog_et)).setText("少了一段");
		App.shot(dialog.getWindow(), "reader_chapter_error");
		dialog.findViewById(R.id.chaptererror_dialog_bt).performClick();
		// The expected record is book id, chapter id, the chosen option 2 and the typed text,
		// separated by spaces. It is polled for up to 5 seconds.
		assertTrue("sent", App.waitFor(() -> reports().contains("1001 100101 2 少了一段"), 5000));
	}

	static String reports() {
		// Any failure to read gives an empty string, so the wait above keeps polling instead of
		// throwing.
		try (InputStream in = new URL("http://api2.novelapp.example/stub/chapter-errors").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
