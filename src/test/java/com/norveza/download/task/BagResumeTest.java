/*
 * Tests the bag download flow against the shared DownloadInfoDao and DownloadManager singletons:
 * cdnUrl asks the server for the bag URL, the DAO splits the bag into ranged blocks, and
 * DownloadManager runs or resumes them and reports states to listeners. Each test uses its own
 * user and book ids so the stored rows of one test do not feed another.
 */
package com.norveza.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.VerifyBookDownUrlInfo;
import com.norveza.download.database.DownloadInfo;
import com.norveza.download.database.DownloadInfoDao;
import com.norveza.download.util.DownloadPaths;
import com.norveza.download.util.DownloadUtil;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BagParser;
import com.norveza.testing.App;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book bag of the server's bag info (cdnUrl) in ranged blocks; a download paused after
 * its first block resumes with the second block only, completes and is unzipped into the bag
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class BagResumeTest {

	@Before
	public void setUp() {
		App.wifi();
	}

	/**
	 * The parsed result arrives through setParam, kept in a one-element array because the
	 * anonymous class can only capture effectively final locals; if setParam is never called,
	 * got[0] stays null and the getDownLoadUrl call throws.
	 */
	private static String cdnUrl() {
		Object[] got = new Object[1];
		HttpRequestTask task = new HttpRequestTask(NorvezaApplication.getContext(),
				"http://api.reading.example/app/bc_app_bag_download.php?dataType=xml&bookId=1002", false, new RequestParams() {
					public List<BasicNameValuePair> getParams() {
						return null;
					}

					public void setParam(int key, Object value) {
						got[0] = value;
					}

					public String getPath() {
						return null;
					}
				});
		task.setXmlHandler(new BagParser());
		// Called directly rather than started on another thread, so got[0] is read right after it
		// returns.
		task.run();
		return ((VerifyBookDownUrlInfo) got[0]).getDownLoadUrl();
	}

	@Test
	public void pausedBagResumesAndUnzips() throws Exception {
		String url = cdnUrl();
		// A probe connection only for the content length, which sizes the blocks; it is closed
		// before any block is fetched.
		HttpURLConnection conn = DownloadUtil.connectWithRetry(url, null);
		int length = conn.getContentLength();
		conn.disconnect();
		String cache = DownloadPaths.downloadDir + "/" + DownloadUtil.getCacheFileName("u1", "1002");
		// With two blocks, a length of 1000 gives block 0 from 0 to some e and block 1 from e + 1
		// to 999; the assertions check exactly this coverage with no gap.
		List<DownloadInfo> blocks = DownloadInfoDao.getInstance().getAllDownloadThreadInfo("u1", "1002", url, length, 2, cache);
		assertEquals(2, blocks.size());
		assertEquals(0, blocks.get(0).getPosStart());
		assertEquals(length - 1, blocks.get(1).getPosEnd());
		assertEquals(blocks.get(0).getPosEnd() + 1, blocks.get(1).getPosStart());

		// the first block arrives, then the download is paused
		int[] read = new int[1];
		// Runs on the test thread; the callback adds up bytes, so since block 0 starts at 0,
		// read[0] equal to posEnd + 1 means the whole block arrived.
		new DownloadThread(n -> read[0] += n, blocks.get(0)).run();
		DownloadInfo main = DownloadInfoDao.getInstance().getDownloadInfo("u1", "1002");
		// The main record gets the bytes so far and status 2, so the resumed download starts from
		// this stored progress.
		main.setDownLength(read[0]);
		main.setDownloadStatus(2);
		DownloadInfoDao.getInstance().update(main);
		assertEquals(1, blocks.get(0).getDownloadStatus());
		assertEquals(blocks.get(0).getPosEnd() + 1, read[0]);

		// resumed: only the second block is asked for, then the bag is unzipped
		int[] state = { -2 };
		DownloadManager.getInstance().addListener((uid, bid, s, percent) -> {
			if ("1002".equals(bid)) {
				state[0] = s;
			}
		});
		DownloadManager.getInstance().addTask("u1", "1002");
		DownloadManager.getInstance().startDownload("u1", "1002", url, 2);
		// Stops on any of 5, 4 or -1 within 20 s, then requires 5.
		assertTrue(App.waitFor(() -> state[0] == 5 || state[0] == 4 || state[0] == -1, 20000));
		assertEquals(5, state[0]);
		assertEquals(100f, DownloadInfoDao.getInstance().getDownloadInfo("u1", "1002").getDownloadPercent(), 0f);
		File dir = new File(DownloadPaths.unzipDir + "/u1/1002/");
		assertTrue(new File(dir, "chapterinfo.xml").isFile());
		assertTrue(dir.list().length > 3);
		String catalog = new String(java.nio.file.Files.readAllBytes(new File(dir, "chapterinfo.xml").toPath()), "UTF-8");
		assertTrue(catalog, catalog.contains("第五章至第八章"));

	}

	@Test
	public void secondStartWhileRunningDoesNotRunItAgain() {
		String url = cdnUrl();
		AtomicInteger ends = new AtomicInteger();
		DownloadManager.getInstance().addListener((uid, bid, s, percent) -> {
			if ("u3".equals(uid) && (s == 5 || s == 4 || s == -1)) {
				ends.incrementAndGet();
			}
		});
		DownloadManager.getInstance().addTask("u3", "1002");
		DownloadManager.getInstance().startDownload("u3", "1002", url, 2);
		// A second start for the same pair while the first may still be running.
		DownloadManager.getInstance().startDownload("u3", "1002", url, 2);
		assertTrue(App.waitFor(() -> ends.get() > 0, 20000));
		// one run, so one final notice
		assertFalse(App.waitFor(() -> ends.get() > 1, 3000));
		assertEquals(5, DownloadInfoDao.getInstance().getDownloadInfo("u3", "1002").getDownloadStatus());
	}

	@Test
	public void addedTaskShowsStoredProgressBeforeItRuns() {
		String cache = DownloadPaths.downloadDir + "/" + DownloadUtil.getCacheFileName("u2", "1003");
		// Stores the rows directly with one block of 100 bytes; no connection is made.
		DownloadInfoDao.getInstance().getAllDownloadThreadInfo("u2", "1003", "http://bag.example/1003", 100, 1, cache);
		DownloadInfo stored = DownloadInfoDao.getInstance().getDownloadInfo("u2", "1003");
		stored.setDownloadStatus(2);
		stored.setDownloadPercent(40f);
		DownloadInfoDao.getInstance().update(stored);

		DownloadManager.getInstance().addTask("u2", "1003");
		DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("u2", "1003");
		// Removed before the asserts so the singleton loses the task even if one fails.
		DownloadManager.getInstance().removeTask("u2", "1003");
		assertEquals(2, info.getDownloadStatus());
		assertEquals(40f, info.getDownloadPercent(), 0f);
	}
}
