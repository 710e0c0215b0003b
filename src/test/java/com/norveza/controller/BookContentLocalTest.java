/*
 * Drives the reader activity under Robolectric with TXT, EPUB and UMD books that the tests
 * generate on emulated external storage, then checks what is on screen through the activity's own
 * fields. Each book is written by write, wrapped in a shelf-style bookmark by localMark and turned
 * into a launch intent. open then waits until the first page is paged and the guide is out of the
 * way. page rebuilds the visible text from currContent, nextContent, index and linesNum, so every
 * text assertion depends on those fields matching the view. tap, drag and bottomMenu feed raw
 * touch events and menu clicks to the page.
 */
package com.norveza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Move2ContentTools;
import com.norveza.cont3.R;
import com.norveza.database.BookMarkHelper;
import com.norveza.database.TXTCatalogHelper;
import com.norveza.testing.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The reader opens local books with the intent the shelf builds (Move2ContentTools) and pages them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookContentLocalTest {

	@Before
	public void setUp() {
		// Marks external storage as mounted so write can create the book folder under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
	}

	static File write(String name, byte[] data) throws Exception {
		// Every book goes into a norveza folder on external storage. mkdirs returns false when the
		// folder already exists, and that result is ignored.
		File dir = new File(Environment.getExternalStorageDirectory(), "norveza");
		dir.mkdirs();
		File f = new File(dir, name);
		// The stream is closed before the path is returned, so all bytes are written before the
		// reader opens the file.
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	/**
	 * Builds n chapters, each a heading line and 30 paragraphs indented by two full-width spaces,
	 * all ending in CRLF. chapters(4) gives 4 headings and 120 paragraphs, which the catalog test
	 * expects to split into exactly 4 entries.
	 */
	static String chapters(int n) {
		StringBuilder sb = new StringBuilder();
		for (int c = 1; c <= n; c++) {
			sb.append("第").append(c).append("章 山路\r\n");
			for (int p = 0; p < 30; p++) {
				sb.append("　　第").append(c).append("章第").append(p + 1).append("段。清晨的山路上雾气很重，他背着书箱一步一步往上走，远处传来钟声。\r\n");
			}
		}
		return sb.toString();
	}

	static Intent intentFor(BookMarkInfo mark) {
		return Move2ContentTools.getIntent(RuntimeEnvironment.getApplication(), mark, false);
	}

	static BookMarkInfo localMark(File f) {
		BookMarkInfo mark = new BookMarkInfo();
		// Type "4" is also the key the resume test uses to look the saved bookmark up.
		mark.setType("4");
		mark.setFileName(f.getAbsolutePath());
		// EPUB marks carry param1 "0" and param2 "1"; every other file gets param2 "0", which the
		// resume test expects to change once a position is saved.
		if (f.getName().endsWith(".epub")) {
			mark.setParam1("0");
			mark.setParam2("1");
		} else {
			mark.setParam2("0");
		}
		return mark;
	}

	static BookContent waitLoaded(BookContent bc) {
		// A page counts as loaded only when lines exist and the progress bar is hidden, checked
		// for up to 10 s.
		assertTrue("page loaded", App.waitFor(() -> bc.currContent != null
				&& bc.findViewById(R.id.bookcontent_progressbar).getVisibility() == View.GONE, 10000));
		// the first-run guide covers the page until tapped
		View help = bc.findViewById(R.id.bookcontent_view_help);
		// Clicked only when visible; otherwise later taps would land on the guide instead of the
		// page.
		if (help.getVisibility() == View.VISIBLE) {
			help.performClick();
		}
		// A wait whose condition already holds and whose timeout is 0, used after every action in
		// this class before state is read.
		App.waitFor(() -> true, 0);
		return bc;
	}

	static BookContent open(File f) {
		return waitLoaded(App.launch(intentFor(localMark(f))));
	}

	static String page(BookContent bc) {
		StringBuilder sb = new StringBuilder();
		// a page runs on into the next chapter's lines
		for (int i = Math.max(0, bc.index); i < bc.index + bc.linesNum; i++) {
			BookContentLineInfo line = i < bc.currContent.size() ? bc.currContent.get(i)
					: bc.nextContent != null && i - bc.currContent.size() < bc.nextContent.size() ? bc.nextContent.get(i - bc.currContent.size()) : null;
			// Null lines and lines without text add nothing, so the result can be shorter than a
			// full page.
			if (line != null && line.getContentStr() != null) {
				sb.append(line.getContentStr());
			}
		}
		return sb.toString();
	}

	/**
	 * Sends DOWN and UP 50 ms apart at one point given as fractions of the view's size. On a
	 * 480×800 view, (0.85, 0.85) lands at (408, 680), the lower-right area the tests use to turn
	 * forward.
	 */
	static void tap(View v, float fx, float fy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() * fx, y = v.getHeight() * fy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		App.waitFor(() -> true, 0);
	}

	/**
	 * Moves across the view at half its height in five MOVE events 20 ms apart, then lifts at 150
	 * ms. From 0.2 to 0.9 on a 480-wide view, the moves land at x = 163.2, 230.4, 297.6, 364.8 and
	 * 432.
	 */
	static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() * 0.5f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * fromX, y, 0));
		for (int s = 1; s <= 5; s++) {
			float x = v.getWidth() * (fromX + (toX - fromX) * s / 5);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * s, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, v.getWidth() * toX, y, 0));
		App.waitFor(() -> true, 0);
	}

	static void bottomMenu(BookContent bc, int position) {
		GridView grid = bc.findViewById(R.id.bookcontent_gv_bottom_menu);
		// The position is passed as the id too. The tests rely on 0 opening the display panel, 2
		// toggling night mode and 3 listing the catalog.
		grid.performItemClick(grid.getChildAt(position), position, position);
		App.waitFor(() -> true, 0);
	}

	@Test
	public void txtUtf8OpensShowsFirstPageAndTapTurnsIt() throws Exception {
		BookContent bc = open(write("utf8.txt", chapters(4).getBytes("UTF-8")));
		assertTrue(page(bc), page(bc).contains("第1章第1段。清晨的山路上"));
		App.shot(bc, "reader_txt_page1");

		int before = bc.index;
		tap(bc.mView, 0.85f, 0.85f);
		assertTrue("tap in the lower right turns forward", bc.index > before);
		assertTrue(page(bc), page(bc).contains("清晨的山路上"));
		App.shot(bc, "reader_txt_page2");

		// Starting the drag from the second page leaves an earlier page to turn back to.
		int second = bc.index;
		drag(bc.mView, 0.2f, 0.9f);
		assertTrue("drag to the right turns back", bc.index < second);
	}

	@Test
	public void txtWithoutLineBreaksInItsFirstChunkIsShown() throws Exception {
		// Builds more than 12000 characters with no line break at all, so the first text the
		// reader pages contains no line end.
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 12000) {
			sb.append("清晨的山路上雾气很重，他背着书箱一步一步往上走，远处传来钟声。");
		}
		BookContent bc = open(write("oneline.txt", sb.toString().getBytes("UTF-8")));
		assertTrue(page(bc), page(bc).contains("清晨的山路上"));
	}

	@Test
	public void txtGbkIsDetectedAndDecoded() throws Exception {
		// The GBK bytes carry no marker of their encoding, so the text only matches if the reader
		// detects GBK rather than decoding the bytes as UTF-8.
		BookContent bc = open(write("gbk.txt", chapters(3).getBytes("GBK")));
		assertTrue(page(bc), page(bc).contains("第1章第1段。清晨的山路上雾气很重"));
		App.shot(bc, "reader_txt_gbk");
	}

	@Test
	public void menuFontSizeAndNightModeChangeSettingsAndRepaginate() throws Exception {
		BookContent bc = open(write("menu.txt", chapters(2).getBytes("UTF-8")));
		int size = bc.settings.getTextSize();
		boolean night = bc.settings.isNightMode();

		// A tap in the middle opens the menu instead of turning the page.
		tap(bc.mView, 0.5f, 0.5f);
		assertEquals(View.VISIBLE, bc.findViewById(R.id.bookcontent_view_menu).getVisibility());
		bottomMenu(bc, 0);
		App.shot(bc, "reader_menu_display");
		// This first click happens before linesNum is read, so the fewer-lines check measures only
		// the next three clicks. All four clicks together must add 4 to the text size.
		bc.findViewById(R.id.bt_bcmenu_midlle2_textsize2).performClick();
		int lines = bc.linesNum;
		for (int i = 0; i < 3; i++) {
			bc.findViewById(R.id.bt_bcmenu_midlle2_textsize2).performClick();
		}
		assertEquals(size + 4, bc.settings.getTextSize());
		assertTrue("fewer lines a page", bc.linesNum < lines);

		bottomMenu(bc, 2);
		assertTrue(bc.settings.isNightMode() != night);
		// Waits up to 2 s for the menu to close before the screenshot, without asserting that it
		// did.
		App.waitFor(() -> bc.findViewById(R.id.bookcontent_view_menu).getVisibility() == View.GONE, 2000);
		App.shot(bc, "reader_night_bigger");
	}

	@Test
	public void catalogJumpsToChapterThree() throws Exception {
		File f = write("catalog.txt", chapters(4).getBytes("UTF-8"));
		BookContent bc = open(f);
		// opening a TXT without a chapter split starts CheckTxtCatalogTool
		assertTrue("chapters split", App.waitFor(() -> {
			// Polls the stored catalog for this path, for up to 10 s, until it has one entry per
			// chapter.
			java.util.List<?> l = TXTCatalogHelper.getCatalogList(bc, f.getAbsolutePath());
			return l != null && l.size() == 4;
		}, 10000));

		tap(bc.mView, 0.5f, 0.5f);
		bottomMenu(bc, 3);
		ListView list = bc.findViewById(R.id.listview);
		assertTrue("catalog listed", App.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
		// The condition never holds, so this is a plain 500 ms pause before the screenshot.
		App.waitFor(() -> false, 500);
		App.shot(bc, "reader_catalog");

		// Position 2 is the third entry, so the reader must land on chapter 3's first paragraph.
		list.performItemClick(null, 2, 2);
		assertTrue(App.waitFor(() -> bc.currContent != null && page(bc).contains("第3章第1段"), 10000));
		App.shot(bc, "reader_chapter3");
	}

	@Test
	public void readingPositionIsSavedOnPauseAndRestored() throws Exception {
		File f = write("resume.txt", chapters(3).getBytes("UTF-8"));
		// Built with an ActivityController rather than App.launch so the test can drive pause,
		// stop and destroy itself.
		ActivityController<BookContent> c = Robolectric.buildActivity(BookContent.class, intentFor(localMark(f))).setup();
		BookContent bc = waitLoaded(c.get());
		// Two forward turns move the position off the start, so a restored page can be told apart
		// from a fresh open.
		tap(bc.mView, 0.85f, 0.85f);
		tap(bc.mView, 0.85f, 0.85f);
		String shown = page(bc);
		c.pause().stop().destroy();

		BookMarkInfo saved = BookMarkHelper.getBookMarkByArgs(RuntimeEnvironment.getApplication(), f.getAbsolutePath(), "4",
				UserInfo.getInstance(RuntimeEnvironment.getApplication()).getUid());
		assertNotNull("bookmark saved", saved);
		assertFalse("0".equals(saved.getParam2()));

		BookContent again = waitLoaded(App.launch(intentFor(saved)));
		// Only the first 20 characters are compared, so the restored page must start at the same
		// line even if the page length differs.
		String first = shown.substring(0, 20);
		assertTrue(page(again), page(again).startsWith(first));
		App.shot(again, "reader_restored");
	}

	/**
	 * Builds a small EPUB in memory: a mimetype entry, a container pointing at OEBPS/content.opf,
	 * three XHTML chapters of 20 paragraphs each, and a toc.ncx whose navPoints link them in
	 * playOrder 1–3.
	 */
	static byte[] epub() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			put(zip, "mimetype", "application/epub+zip");
			put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
			StringBuilder ncx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/><docTitle><text>雾中山</text></docTitle><docAuthor><text>佚名</text></docAuthor><navMap>");
			// Each pass adds one navPoint and writes the matching chapter file, so the NCX and the
			// files always agree on the names c1.xhtml to c3.xhtml.
			for (int c = 1; c <= 3; c++) {
				ncx.append("<navPoint id=\"c").append(c).append("\" playOrder=\"").append(c).append("\"><navLabel><text>第").append(c)
						.append("章</text></navLabel><content src=\"c").append(c).append(".xhtml\"/></navPoint>");
				StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c</title></head><body>");
				for (int p = 1; p <= 20; p++) {
					html.append("<p>第").append(c).append("章第").append(p).append("段，江上起了风，船家把帆落下一半。</p>");
				}
				put(zip, "OEBPS/c" + c + ".xhtml", html.append("</body></html>").toString());
			}
			put(zip, "OEBPS/toc.ncx", ncx.append("</navMap></ncx>").toString());
		}
		return bytes.toByteArray();
	}

	static void put(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	@Test
	public void epubOpensFirstChapterAndTurnsIntoTheNext() throws Exception {
		BookContent bc = open(write("book.epub", epub()));
		assertTrue(page(bc), page(bc).contains("第1章第1段，江上起了风"));
		App.shot(bc, "reader_epub");
		// Taps up to five times and stops as soon as chapter 2's first paragraph is visible. The
		// assertion after the loop fails if five turns were not enough.
		for (int i = 0; i < 5 && !page(bc).contains("第2章第1段"); i++) {
			tap(bc.mView, 0.85f, 0.85f);
		}
		assertTrue(page(bc), page(bc).contains("第2章第1段"));
	}

	/**
	 * Same shape as chapters, but every line ends in U+2029. Each chapter is 7 + 9×35 + 21×36 =
	 * 1078 characters, so umdText(3) is 3234 characters, or 6468 bytes in UTF-16LE.
	 */
	static String umdText(int chapters) {
		StringBuilder sb = new StringBuilder();
		for (int c = 1; c <= chapters; c++) {
			sb.append("第").append(c).append("章 湖上\u2029");
			for (int p = 1; p <= 30; p++) {
				sb.append("　　第").append(c).append("章第").append(p).append("段。湖上起了风，船家把帆落下一半，岸边的芦苇沙沙作响。\u2029");
			}
		}
		return sb.toString();
	}

	/**
	 * A UMD file as BookContentLocalApp_UMD reads it: magic, '#' sections (type, 2 bytes, length
	 * with its 5 header bytes) for kind, title and author (UTF-16LE), text length (0x0b), chapter
	 * offsets (0x83) and titles (0x84) each followed by a '$' block (4 bytes, length + 9, data),
	 * then the zlib-compressed text blocks ('$'), the block index (0x81) and the cover (0x82).
	 */
	static byte[] umd(String text, int blockBytes) throws Exception {
		// The text is stored as UTF-16LE, so every offset below is twice the character index.
		byte[] body = text.getBytes("UTF-16LE");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, (byte) 0x9b, (byte) 0x9a, (byte) 0xde });
		// The first section is written as fixed bytes; its length byte 8 covers the 5 header bytes
		// and 3 data bytes.
		out.write(new byte[] { '#', 1, 0, 0, 8, 1, 0x10, 0x10 });
		// Type 2 carries the title and type 3 the author. The length is a single byte, so each
		// string can hold at most 250 bytes.
		for (int type = 2; type <= 3; type++) {
			byte[] s = (type == 2 ? "湖上书" : "佚名").getBytes("UTF-16LE");
			out.write(new byte[] { '#', (byte) type, 0, 0, (byte) (s.length + 5) });
			out.write(s);
		}
		// Length 9 is the 5 header bytes plus a 4-byte byte count of the text, 6468 for
		// umdText(3).
		out.write(new byte[] { '#', 0x0b, 0, 0, 9 });
		le(out, body.length);
		java.util.List<Integer> starts = new java.util.ArrayList<>();
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		// Finds the heading at the start and every "第" that follows a U+2029. Paragraphs begin
		// with full-width spaces, so only headings match. For umdText(3), the second heading is
		// found at character 1078, which gives byte offset 2156 and a title of 12 bytes.
		for (int i = text.indexOf("第"); i >= 0; i = text.indexOf("\u2029第", i + 1)) {
			int at = text.charAt(i) == '\u2029' ? i + 1 : i;
			starts.add(at * 2);
			byte[] name = text.substring(at, text.indexOf('\u2029', at)).getBytes("UTF-16LE");
			names.write(name.length);
			names.write(name);
			// Moving i to the heading start makes the next search begin past this heading.
			i = at;
		}
		// Each section's id is repeated in the '$' block written right after it. A '$' block's
		// length counts its own 9 header bytes, so 3 chapter offsets give 3×4 + 9 = 21.
		out.write(new byte[] { '#', (byte) 0x83, 0, 1, 9 });
		le(out, 0x3000);
		out.write('$');
		le(out, 0x3000);
		le(out, starts.size() * 4 + 9);
		for (int start : starts) {
			le(out, start);
		}
		out.write(new byte[] { '#', (byte) 0x84, 0, 1, 9 });
		le(out, 0x3001);
		out.write('$');
		le(out, 0x3001);
		le(out, names.size() + 9);
		names.writeTo(out);
		int blocks = 0;
		// Each slice of blockBytes is compressed on its own with a fresh zlib Deflater, in a
		// single deflate call into a buffer of blockBytes + 64 bytes, and written as a '$' block
		// numbered from 0x3100. 6468 bytes in 2048-byte blocks give three full blocks and one of
		// 324 bytes.
		for (int from = 0; from < body.length; from += blockBytes, blocks++) {
			Deflater deflater = new Deflater();
			deflater.setInput(body, from, Math.min(blockBytes, body.length - from));
			deflater.finish();
			byte[] buf = new byte[blockBytes + 64];
			int n = deflater.deflate(buf);
			deflater.end();
			out.write('$');
			le(out, 0x3100 + blocks);
			le(out, n + 9);
			out.write(buf, 0, n);
		}
		// The block index lists every text block's id in order, so its length is blocks × 4 + 9
		// bytes.
		out.write(new byte[] { '#', (byte) 0x81, 0, 1, 9 });
		le(out, 0x3002);
		out.write('$');
		le(out, 0x3002);
		le(out, blocks * 4 + 9);
		for (int b = 0; b < blocks; b++) {
			le(out, 0x3100 + b);
		}
		out.write(new byte[] { '#', (byte) 0x82, 0, 1, 10, 1 });
		le(out, 0x3003);
		// out.size() + 4 includes the four bytes le is about to write, so the stored value equals
		// the length of the returned array.
		out.write(new byte[] { '#', 0x0c, 0, 1, 9 });
		le(out, out.size() + 4);
		return out.toByteArray();
	}

	/**
	 * Writes v little-endian. ByteArrayOutputStream.write keeps only the low 8 bits of each
	 * shifted value, so 0x3001 becomes 01 30 00 00.
	 */
	static void le(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	@Test
	public void umdOpensFromTheShelfIntentAndTapTurnsIt() throws Exception {
		// With 4096-byte blocks, the 6468-byte text is stored in two compressed blocks.
		BookContent bc = open(write("book.umd", umd(umdText(3), 4096)));
		assertTrue(page(bc), page(bc).contains("第1章第1段。湖上起了风"));
		App.shot(bc, "reader_umd");
		int before = bc.index;
		tap(bc.mView, 0.85f, 0.85f);
		assertTrue("tap turns forward", bc.index > before);
		assertTrue(page(bc), page(bc).contains("湖上起了风"));
		assertFalse(page(bc), page(bc).contains("第1章第1段。"));
	}

	@Test
	public void umdParserReadsTitleCatalogAndTextAcrossBlocks() throws Exception {
		String text = umdText(3);
		// With 2048-byte blocks, the same text spans four blocks, so the content below must be
		// joined across block boundaries.
		File f = write("parse.umd", umd(text, 2048));
		BookContentInfo params = new BookContentInfo();
		params.setFileName(f.getAbsolutePath());
		params.setPercent2("0");
		BookContentLocalApp_UMD app = new BookContentLocalApp_UMD();
		BookContentInfo first = app.getCurInfos(RuntimeEnvironment.getApplication(), params);
		assertEquals("湖上书", app.getBookInfos().getBookname());
		assertEquals("佚名", app.getBookInfos().getAuthor());
		assertEquals(3, app.getBookCatalogList().size());
		assertEquals("第3章 湖上", app.getBookCatalogList().get(2).getChaptername());
		// Offsets were written in bytes, so chapter 3, stored at byte 4312, must come back as
		// character 2156.
		assertEquals(text.indexOf("第3章"), app.getBookCatalogList().get(2).getStartIndex());
		// shorter than one chunk: the whole text over four blocks, paragraphs as lines, the
		// trailing line end trimmed from the length
		assertEquals(text.substring(0, text.length() - 1).replace('\u2029', '\n'), first.getChaptercontent());
	}
}
