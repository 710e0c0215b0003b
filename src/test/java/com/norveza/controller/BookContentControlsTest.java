/*
 * Exercises the reader on local TXT books made by BookContentLocalTest's helpers. It acts only
 * through touches, key events, menu clicks and seek-bar drags, then reads BookContent's fields
 * (index, settings, model, currContent) to judge the outcome. Every helper follows its events with
 * a waitFor on a true condition or a looper idle, so the work those events posted runs before the
 * next assertion. Menu tests take one path: a centre tap opens the menu, bottomMenu picks a tab,
 * middleMenu picks a grid item, and BACK closes it.
 */
package com.norveza.controller;

import static com.norveza.controller.BookContentLocalTest.bottomMenu;
import static com.norveza.controller.BookContentLocalTest.chapters;
import static com.norveza.controller.BookContentLocalTest.open;
import static com.norveza.controller.BookContentLocalTest.page;
import static com.norveza.controller.BookContentLocalTest.tap;
import static com.norveza.controller.BookContentLocalTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;

import com.norveza.cont3.R;
import com.norveza.database.TXTCatalogHelper;
import com.norveza.testing.App;
import com.norveza.view.BookContentPageView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The reader's controls on a local TXT book, through its page view, menu and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookContentControlsTest {

	@Before
	public void setUp() {
		// Storage is reported as mounted so the reader can open the book file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
	}

	static void middleMenu(BookContent bc, int position) {
		GridView grid = bc.findViewById(R.id.bookcontent_gv_middle3);
		// The position doubles as the item id. Positions follow the grid's order on screen, which
		// changes with its column count.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The condition is already true and the result is ignored; the call serves only to let
		// what the click queued run.
		App.waitFor(() -> true, 0);
	}

	static void openMenu(BookContent bc) {
		// A tap at the centre must open the menu; if it turned a page instead, the assertion
		// fails.
		tap(bc.mView, 0.5f, 0.5f);
		assertEquals(View.VISIBLE, bc.findViewById(R.id.bookcontent_view_menu).getVisibility());
	}

	static void closeMenu(BookContent bc) {
		key(bc, KeyEvent.KEYCODE_BACK);
		// BACK closes the menu, and 300 ms of looper time let the closing finish before the next
		// step.
		idle(300);
	}

	static void idle(long millis) {
		// Advances the main looper's clock, running the delayed messages that fall due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void key(BookContent bc, int code) {
		// A down and an up, as with a real press.
		bc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		bc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		App.waitFor(() -> true, 0);
	}

	static void dragY(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() * 0.5f;
		// fromY and toY are fractions of the height. Five moves 100 ms apart cover equal steps, so
		// 0.8 to 0.2 passes 0.68, 0.56, 0.44, 0.32 and 0.20, and the up comes 1000 ms after the
		// down.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() * fromY, 0));
		for (int s = 1; s <= 5; s++) {
			float y = v.getHeight() * (fromY + (toY - fromY) * s / 5);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * s, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, v.getHeight() * toY, 0));
		App.waitFor(() -> true, 0);
	}

	/** A finger on the seek bar at fraction of its width, lifted there. */
	static void seek(SeekBar bar, float fraction) {
		long t = SystemClock.uptimeMillis();
		// x is placed along the track between the paddings. For example, width 500, paddings 20
		// and 20 and fraction 0.9 give 20 + 460 × 0.9 = 434.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		App.waitFor(() -> true, 0);
	}

	/** Waits for the reader to have reloaded and show a page matching shown. */
	static void showsSoon(BookContent bc, java.util.function.Predicate<String> shown) {
		// loadPage ignores a new jump while its progress bar still shows
		boolean ok = App.waitFor(() -> bc.currContent != null && shown.test(page(bc))
				&& bc.findViewById(R.id.bookcontent_progressbar).getVisibility() == View.GONE, 10000);
		// On failure the message is the page shown, or "not loaded" when no content exists yet.
		assertTrue(bc.currContent == null ? "not loaded" : page(bc), ok);
	}

	static boolean windowFlag(BookContent bc, int flag) {
		// True when the window's attribute flags contain every bit of flag.
		return (bc.getWindow().getAttributes().flags & flag) != 0;
	}

	@Test
	public void scrollModeFromTheMenuMovesByLinesOnDrag() throws Exception {
		BookContent bc = open(write("scroll.txt", chapters(3).getBytes("UTF-8")));
		openMenu(bc);
		bottomMenu(bc, 1);
		assertEquals(View.VISIBLE, bc.findViewById(R.id.bookcontent_gv_middle3).getVisibility());
		App.shot(bc, "reader_menu_modes");
		middleMenu(bc, 0);
		// Item 0 must set the same mode value in both the saved settings and the page view.
		assertEquals(3, bc.settings.getPageTurnMode());
		assertEquals(3, bc.mView.getPageTurnMode());
		// Lets the mode switch settle before dragging.
		idle(300);

		// index serves as the reader's position: a drag up from 80% to 20% of the height must
		// raise it, and a drag down must lower it again.
		int top = bc.index;
		dragY(bc.mView, 0.8f, 0.2f);
		assertTrue("an upward drag scrolls on: " + top + " -> " + bc.index, bc.index > top);
		assertTrue(page(bc), page(bc).contains("清晨的山路上"));
		App.shot(bc, "reader_scroll_mode");
		int moved = bc.index;
		dragY(bc.mView, 0.2f, 0.6f);
		assertTrue("a downward drag scrolls back", bc.index < moved);

		openMenu(bc);
		bottomMenu(bc, 1);
		// Choosing item 0 again toggles the mode back to 0.
		middleMenu(bc, 0);
		assertEquals(0, bc.settings.getPageTurnMode());
	}

	@Test
	public void autoScrollStartsFromTheMenuAndStopsFromItsSpeedPanel() throws Exception {
		BookContent bc = open(write("auto.txt", chapters(3).getBytes("UTF-8")));
		openMenu(bc);
		bottomMenu(bc, 1);
		middleMenu(bc, 3);
		assertTrue(bc.settings.isAutoScroll());
		assertTrue("screen kept on while scrolling", windowFlag(bc, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		// autoScrollOffset in the model passing 3 within five seconds shows the timer is moving
		// the page.
		assertTrue("the timer moves the page down", App.waitFor(() -> bc.model.autoScrollOffset > 3, 5000));
		App.shot(bc, "reader_autoscroll");

		// a touch while scrolling opens the speed panel instead of turning
		int index = bc.index;
		tap(bc.mView, 0.85f, 0.85f);
		// An unchanged index shows the tap did not turn a page.
		assertEquals(index, bc.index);
		assertEquals(View.VISIBLE, bc.findViewById(R.id.bookcontent_layout_menu_autoscroll).getVisibility());
		App.shot(bc, "reader_autoscroll_speed");
		// The speed panel's back control must stop auto scroll and clear the keep-screen-on flag;
		// after that, taps turn pages again.
		bc.findViewById(R.id.bookcontent_view_scrollspeed_back).performClick();
		App.waitFor(() -> true, 0);
		assertFalse(bc.settings.isAutoScroll());
		assertFalse(windowFlag(bc, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		idle(300);
		int stopped = bc.index;
		tap(bc.mView, 0.85f, 0.85f);
		assertTrue("taps turn again", bc.index > stopped);
	}

	@Test
	public void volumeKeysTurnPagesUntilSwitchedOffInSettings() throws Exception {
		BookContent bc = open(write("volume.txt", chapters(3).getBytes("UTF-8")));
		int first = bc.index;
		key(bc, KeyEvent.KEYCODE_VOLUME_DOWN);
		int second = bc.index;
		assertTrue("volume down turns forward", second > first);
		key(bc, KeyEvent.KEYCODE_VOLUME_UP);
		// Volume down then volume up must come back to exactly the first index.
		assertEquals("volume up turns back", first, bc.index);

		openMenu(bc);
		// top1 opens the settings panel, whose volume-key item toggles the setting off.
		bc.findViewById(R.id.bookcontent_btn_menu_top1).performClick();
		assertEquals(View.VISIBLE, bc.findViewById(R.id.bookcontent_layout_seting).getVisibility());
		bc.findViewById(R.id.bookcontent_seting_volumekey).performClick();
		assertFalse(bc.settings.isVolumeEnabled());
		App.shot(bc, "reader_settings");
		closeMenu(bc);
		key(bc, KeyEvent.KEYCODE_VOLUME_DOWN);
		// With the setting off, the key leaves the index where it was.
		assertEquals(first, bc.index);
	}

	@Test
	public void chapterButtonsAndSeekBarJumpAndJumpBackReturns() throws Exception {
		// CheckTxtCatalogTool counts a line end as two chars unless the file is UTF-8: CRLF in GBK
		File f = write("seek.txt", chapters(4).getBytes("GBK"));
		BookContent bc = open(f);
		// The catalog is built after the book opens; waiting for exactly four entries gives the
		// chapter jumps their targets.
		assertTrue("chapters split", App.waitFor(() -> {
			java.util.List<?> l = TXTCatalogHelper.getCatalogList(bc, f.getAbsolutePath());
			return l != null && l.size() == 4;
		}, 10000));

		openMenu(bc);
		bc.findViewById(R.id.bt_bcmenu_nextChapter).performClick();
		// Waiting here after each click, until the progress bar is gone, lets every chapter click
		// take effect.
		showsSoon(bc, text -> text.startsWith("第2章 山路"));
		bc.findViewById(R.id.bt_bcmenu_nextChapter).performClick();
		showsSoon(bc, text -> text.startsWith("第3章 山路"));
		bc.findViewById(R.id.bt_bcmenu_preChapter).performClick();
		showsSoon(bc, text -> text.startsWith("第2章 山路"));
		closeMenu(bc);

		openMenu(bc);
		SeekBar bar = bc.findViewById(R.id.bookcontent_sb_jump_seekbar);
		int opened = bar.getProgress();
		// Since the reader is in chapter 2 of 4, the place read must show between 2500 and 5000.
		assertTrue("the bar shows the place read: " + opened, opened > 2500 && opened < 5000);
		// A drag to 90% lands in chapter 4, which brings up the jump-back button; that button
		// returns to chapter 2, where the jump started.
		seek(bar, 0.9f);
		showsSoon(bc, text -> text.contains("第4章第"));
		View back = bc.findViewById(R.id.bookcontent_layout_jump_back_btn);
		assertEquals(View.VISIBLE, back.getVisibility());
		App.shot(bc, "reader_seek");
		bc.findViewById(R.id.bookcontent_layout_jump_back).performClick();
		showsSoon(bc, text -> text.contains("第2章第"));
	}

	@Test
	public void orientationLeftHandFullScreenAndBrightnessFromTheMenu() throws Exception {
		BookContent bc = open(write("modes.txt", chapters(3).getBytes("UTF-8")));
		openMenu(bc);
		bottomMenu(bc, 1);
		middleMenu(bc, 2);
		// Item 2 requests landscape, and the grid then shows five columns.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, bc.getRequestedOrientation());
		assertEquals("the grid gains a column in landscape", 5, ((GridView) bc.findViewById(R.id.bookcontent_gv_middle3)).getNumColumns());
		// Item 3 of the landscape grid brings the reader back to portrait.
		middleMenu(bc, 3);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, bc.getRequestedOrientation());
		// Clears the help overlay if it shows before the next menu step.
		dismissHelp(bc);

		// left-hand mode: the lower left turns forward
		openMenu(bc);
		bottomMenu(bc, 1);
		middleMenu(bc, 1);
		assertTrue(bc.settings.isLeftHandMode());
		dismissHelp(bc);
		idle(300);
		int index = bc.index;
		// In left-hand mode, a tap at the lower left must turn forward.
		tap(bc.mView, 0.15f, 0.85f);
		assertTrue("left-hand tap turns forward", bc.index > index);

		// Full screen is on at this point; two toggles in settings must clear it and then restore
		// it, each checked after the menu closes.
		assertTrue(windowFlag(bc, WindowManager.LayoutParams.FLAG_FULLSCREEN));
		openMenu(bc);
		bc.findViewById(R.id.bookcontent_btn_menu_top1).performClick();
		bc.findViewById(R.id.bookcontent_seting_fullscreen).performClick();
		assertFalse(bc.settings.isFullScreen());
		closeMenu(bc);
		assertFalse(windowFlag(bc, WindowManager.LayoutParams.FLAG_FULLSCREEN));
		openMenu(bc);
		bc.findViewById(R.id.bookcontent_btn_menu_top1).performClick();
		bc.findViewById(R.id.bookcontent_seting_fullscreen).performClick();
		closeMenu(bc);
		assertTrue(windowFlag(bc, WindowManager.LayoutParams.FLAG_FULLSCREEN));

		openMenu(bc);
		bottomMenu(bc, 0);
		// 40% of the bar must give a setting between 30 and 50. The window brightness is that
		// setting divided by 100, so 40 gives 0.40.
		seek(bc.findViewById(R.id.sb_bcmenu_midlle2_lightbar), 0.4f);
		int light = bc.settings.getDayLight();
		assertTrue("brightness " + light, light > 30 && light < 50);
		assertEquals(light / 100f, bc.getWindow().getAttributes().screenBrightness, 0.001f);
		int space = bc.settings.getLineSpace();
		bc.findViewById(R.id.bt_bcmenu_midlle2_linespace2).performClick();
		// The second line-space button raises the setting by exactly one.
		assertEquals(space + 1, bc.settings.getLineSpace());
		android.widget.AdapterView<?> themes = bc.findViewById(R.id.bookcontent_gallery);
		int theme = bc.settings.getTheme();
		// Takes the second swatch if theme 0 is current, otherwise the first, so the tap always
		// picks another theme. tap takes fractions, hence the swatch's centre is divided by the
		// gallery's size.
		View swatch = themes.getChildAt(theme == 0 ? 1 : 0);
		tap(themes, (swatch.getLeft() + swatch.getWidth() / 2f) / themes.getWidth(),
				(swatch.getTop() + swatch.getHeight() / 2f) / themes.getHeight());
		// Idling past the double-tap timeout lets a tap that waits to rule out a double tap be
		// delivered.
		idle(ViewConfiguration.getDoubleTapTimeout() + 50);
		assertTrue("another theme picked", bc.settings.getTheme() != theme);
		App.shot(bc, "reader_brightness");
	}

	static void dismissHelp(BookContent bc) {
		View help = bc.findViewById(R.id.bookcontent_view_help);
		// Only clicked when visible, so the helper is harmless when no help shows.
		if (help.getVisibility() == View.VISIBLE) {
			help.performClick();
		}
		App.waitFor(() -> true, 0);
	}

	@Test
	public void longPressSelectsAndTheCopyButtonCopies() throws Exception {
		BookContent bc = open(write("copy.txt", chapters(2).getBytes("UTF-8")));
		BookContentPageView v = bc.mView;
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() * 0.2f, y = v.getHeight() * 0.3f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Keeping the finger down past the long-press timeout makes this a long press, which
		// starts copy mode.
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		// Moving to 80% of the width and a tenth lower extends the selection before the finger
		// lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, v.getWidth() * 0.8f, y + v.getHeight() * 0.1f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, v.getWidth() * 0.8f, y + v.getHeight() * 0.1f, 0));
		App.waitFor(() -> true, 0);
		assertTrue(bc.settings.isCopyMode());
		String selected = bc.model.getCopyContent();
		// The selection must be longer than five chars, and its first five, once trimmed, must
		// appear on the page.
		assertTrue(selected, selected != null && selected.length() > 5 && page(bc).contains(selected.trim().substring(0, 5)));
		App.shot(bc, "reader_copy");

		// the button bar the view draws over the selection: copy is its first button
		Field f = BookContentPageView.class.getDeclaredField("copyMenuRect");
		// copyMenuRect is private, so it is read by reflection after the selection has been drawn.
		f.setAccessible(true);
		RectF menu = (RectF) f.get(v);
		long u = SystemClock.uptimeMillis();
		// One sixth of the width is the centre of the bar's first third, where the copy button is
		// tapped.
		v.dispatchTouchEvent(MotionEvent.obtain(u, u, MotionEvent.ACTION_DOWN, menu.left + menu.width() / 6, menu.centerY(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(u, u + 50, MotionEvent.ACTION_UP, menu.left + menu.width() / 6, menu.centerY(), 0));
		App.waitFor(() -> true, 0);
		ClipboardManager clip = (ClipboardManager) bc.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the selected text, and copy mode must end.
		assertEquals(selected, clip.getText().toString());
		assertFalse("copy ends the selection", bc.settings.isCopyMode());
	}
}
