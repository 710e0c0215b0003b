/*
 * Covers bags from download to reading. A bag task is started through the sq download library,
 * with a listener that records progress and completion. The saved file is then opened by
 * BookContentBagApp with no active network. Two more tests build bag files by hand to check
 * decoding when the last 2048-byte block is short or whole. Decoding is keyed by ConfigVersion's
 * serial, which setUp sets before every test.
 */
package com.norveza.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norveza.app.BookContentBagApp;
import com.norveza.application.NorvezaApplication;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.common.Urls;
import com.norveza.common.util.BagFileUtils;
import com.norveza.controller.BookContent;
import com.norveza.download.MyDownloadFunc;
import com.norveza.testing.App;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.download.OnDownloadListener;
import com.sq.sdk.version.ConfigVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapters chosen in BookDown download as a bag through com.sq.sdk.download with
 * MyDownloadFunc (as BookDown.downloadBag starts them), and the bag then opens in the reader's
 * bag app with the network off.
 */
@RunWith(RobolectricTestRunner.class)
public class BagDownloadTest {

	@Before
	public void setUp() {
		App.wifi();
		// what every screen's base class does in onCreate: the device serial and the request parameters
		UserInfo user = UserInfo.getInstance(NorvezaApplication.getContext());
		ConfigVersion.setTelInfos(NorvezaApplication.getContext(), Config.ROOT_PATH, "131112", "1", "3", 0, user.getUid(), user.getSession());
		// The bag folder must exist before a download or a test writes a bag file into it.
		new File(Config.BOOKBAG_PATH).mkdirs();
	}

	private static void offline() {
		android.net.ConnectivityManager cm = NorvezaApplication.getContext().getSystemService(android.net.ConnectivityManager.class);
		// A null active network leaves the app with no connection, so the bag can only be read
		// from the file.
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void chosenChaptersDownloadAndOpenOffline() throws Exception {
		// getDownloadInfos is null until initDownload has run; later runs only check the existing
		// infos.
		if (DownloadUtil.getDownloadInfos() == null) {
			DownloadUtil.initDownload(new MyDownloadFunc(NorvezaApplication.getContext()));
		} else {
			DownloadUtil.checkInfos();
		}
		BookBagInfo bag = new BookBagInfo();
		bag.setBookName("论语");
		bag.setBagName("第1—30章");
		bag.setFileName("1001_1_30.sqb");
		bag.setBookId("1001");
		bag.setAuthor("");
		bag.setUrl(Urls.getBookBagFileDownloadURL(new String[] { "1001", "1", "30" }));
		bag.setStatus(0);
		bag.setPackageId("1");
		bag.setFilePath(Config.BOOKBAG_PATH);
		boolean[] finished = new boolean[1];
		int[] progress = new int[1];
		// Both failure and finish set the flag so the wait ends either way; the status of 1 then
		// tells them apart.
		bag.setOnDownloadListener("test", new OnDownloadListener() {
			public void onStart(DownloadTaskInfo info) {
			}

			// Only the latest nowSize is kept, and it must equal the total once the download is
			// done.
			public void onChange(DownloadTaskInfo info, int sumSize, int nowSize) {
				progress[0] = nowSize;
			}

			public void onFailed(DownloadTaskInfo info) {
				finished[0] = true;
			}

			public void onFinish(DownloadTaskInfo info) {
				finished[0] = true;
			}

			public void onPause(DownloadTaskInfo info) {
			}
		});
		DownloadUtil.startNewTask(bag);
		assertTrue(App.waitFor(() -> finished[0], 20000));
		assertEquals(1, bag.getStatus());
		assertEquals(bag.getTotalSize(), progress[0]);
		// the bag holds the book's 3 chapters, and its name says so
		assertEquals("第1—3章", bag.getBagName());
		assertEquals(new File(Config.BOOKBAG_PATH, "1001_1_30.sqb").length(), bag.getTotalSize());

		offline();
		BookContentInfo params = new BookContentInfo();
		params.setType("bag");
		params.setFileName("1001_1_30.sqb");
		params.setChapterid("0");
		// The activity is built but not created; it is passed to the bag app as its context.
		BookContent reader = Robolectric.buildActivity(BookContent.class,
				new Intent(NorvezaApplication.getContext(), BookContent.class).putExtra("params", params)).get();
		BookContentBagApp app = new BookContentBagApp();
		BookContentInfo cur = app.getCurInfos(reader, params);
		assertNotNull(cur);
		assertEquals("学而第一", cur.getChaptername());
		assertTrue(cur.getChaptercontent(), cur.getChaptercontent().contains("学而时习之"));
		// hasNextChapter is polled for up to 5 s before the next chapter is asked for.
		assertTrue(App.waitFor(app::hasNextChapter, 5000));
		assertEquals("为政第二", app.getNextInfo(reader).getChaptername());
	}

	/** A bag whose last 2048-byte block is shorter than the serial's moved tail opens too. */
	@Test
	public void bagWithShortLastBlockOpens() throws Exception {
		byte[] bag;
		try (InputStream in = new URL(Urls.getBookBagFileDownloadURL(new String[] { "1001", "1", "30" })).openStream()) {
			bag = in.readAllBytes();
		}
		int keySum = 0;
		// Each serial digit adds its value plus one; for "3572" that is 4 + 6 + 8 + 3 = 21.
		for (char c : ConfigVersion.SN.toCharArray()) {
			keySum += c - '0' + 1;
		}
		// zeros after the zip's end, ahead of the moved tail, leave 1 byte in the last block
		try (FileOutputStream out = new FileOutputStream(new File(Config.BOOKBAG_PATH, "1001_short.sqb"))) {
			out.write(bag, 0, bag.length - keySum);
			// The zero count makes the new length one past a multiple of 2048. For example, a
			// 5000-byte bag has remainder 904, gets 1145 zeros and becomes 6145 = 3×2048 + 1
			// bytes.
			out.write(new byte[2048 - bag.length % 2048 + 1]);
			out.write(bag, bag.length - keySum, keySum);
		}
		BookContentInfo params = new BookContentInfo();
		params.setType("bag");
		params.setFileName("1001_short.sqb");
		params.setChapterid("0");
		BookContent reader = Robolectric.buildActivity(BookContent.class,
				new Intent(NorvezaApplication.getContext(), BookContent.class).putExtra("params", params)).get();
		BookContentInfo cur = new BookContentBagApp().getCurInfos(reader, params);
		assertNotNull(cur);
		assertTrue(cur.getChaptercontent(), cur.getChaptercontent().contains("学而时习之"));
	}

	@Test
	public void bagWhoseLastBlockIsShortOrWholeDecodes() throws Exception {
		// A bag puts a byte after each key digit's run of leading bytes, then moves its first
		// key-sum bytes (21 for "3572") to the end. 4100 bytes give a 4104-byte file whose last
		// 2048-byte block holds only 8; 4092 bytes give two whole blocks.
		String key = "3572";
		for (int size : new int[] { 4100, 4092 }) {
			byte[] data = new byte[size];
			// Seeding Random with the size gives each case the same bytes on every run.
			new Random(size).nextBytes(data);
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			int pos = 0;
			for (char c : key.toCharArray()) {
				// Copies as many data bytes as the digit's value, then one zero. After the four
				// digits, 17 data bytes and 4 zeros have been written, which is exactly the
				// 21-byte prefix moved to the end.
				joined.write(data, pos, c - '0');
				joined.write(0);
				pos += c - '0';
			}
			joined.write(data, pos, size - pos);
			byte[] j = joined.toByteArray();
			byte[] bag = new byte[j.length];
			System.arraycopy(j, 21, bag, 0, j.length - 21);
			System.arraycopy(j, 0, bag, j.length - 21, 21);
			File file = new File(Config.BOOKBAG_PATH, "1009_" + size + ".sqb");
			Files.write(file.toPath(), bag);
			// Both decoders must return the original bytes for either length.
			assertArrayEquals(data, BookBagUtil.decode2Zip3(file.getPath(), key).toByteArray());
			assertArrayEquals(data, BagFileUtils.decodeBag(file.getPath(), key).toByteArray());
		}
	}
}
