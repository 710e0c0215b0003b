/*
 * Drives the command server end to end. StartTest.start brings Loading up, which asks for
 * HttpService; the test creates that service and sends command 1 with a book address over a local
 * HTTP connection. It then follows the intents from Loading to the shelf, and on to the reader
 * once the download finishes. The service is destroyed in finally, so teardown runs even when an
 * assertion fails.
 */
package com.norveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norveza.beans.BookContentInfo;
import com.norveza.beans.FromUCInfo;
import com.norveza.controller.Loading;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.R;
import com.norveza.controller.Shelf2;
import com.norveza.service.HttpService;
import com.norveza.testing.App;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The local command server that Loading starts: command 1 downloads a book to the shelf's local page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class LocalServerTest {

	@Test
	public void commandOneDownloadsTheBookToTheLocalPage() throws Exception {
		MainActivityGroup group = StartTest.start();
		// Loading only sends the service intent and Robolectric does not start the service, so the
		// test builds it from that intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
		// create() alone is expected to open the listening port that the request below connects
		// to.
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class, started).create();
		try {
			String book = "http://api.novelapp.example/book/1001.txt";
			// The book address goes URL-encoded in param, and cmd=1 selects the download.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:10730/?cmd=1&param="
					+ URLEncoder.encode(book, "UTF-8")).openConnection();
			assertEquals(200, c.getResponseCode());
			// The body is read to the end so the request completes before the test looks for the
			// started activity.
			try (InputStream in = c.getInputStream()) {
				in.readAllBytes();
			}
			// downBook goes back to the Loading that is running, which hands the download to the shelf
			Intent back = null;
			// The answer that starts Loading may come after the HTTP reply, so the test polls up
			// to 100 times at 50 ms, about five seconds.
			for (int i = 0; i < 100 && back == null; i++) {
				back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (back == null) {
					Thread.sleep(50);
				}
			}
			assertNotNull(back);
			assertEquals(Loading.class.getName(), back.getComponent().getClassName());
			assertEquals(book, back.getStringExtra("downloadFromUC"));
			// Launching this Loading intent should pass the downloadFromUC extra on to the shelf.
			Activity loading = App.launch(back);
			Intent shelf = App.nextStarted(loading, 5000);
			assertEquals(Shelf2.class.getName(), shelf.getComponent().getClassName());
			assertEquals(book, shelf.getStringExtra("downloadFromUC"));
			// the shelf's local page downloads it and lists it; the finished book opens in the reader
			Shelf2 shelf2 = App.launch(shelf);
			ListView downloads = shelf2.findViewById(R.id.shelf_scan_new_down_lv);
			// Waits up to 10 seconds for exactly one row whose status is 1, the state the test
			// treats as downloaded.
			assertTrue(App.waitFor(() -> downloads.getCount() == 1
					&& ((FromUCInfo) downloads.getAdapter().getItem(0)).getStatus() == 1, 10000));
			// The file is expected under the configured folder, named after the last segment of
			// the book address.
			File file = new File(com.norveza.common.Config.BOOK_UC_PATH, "1001.txt");
			assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("学而时习之"));
			App.shot(shelf2, "shelf-local-download");
			// The row is built fresh from the adapter. A click on its load state should open the
			// reader with the file path in its params.
			downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.loadstate).performClick();
			Intent open = App.nextStarted(shelf2, 5000);
			assertEquals(file.getPath(), ((BookContentInfo) open.getSerializableExtra("params")).getFileName());
		} finally {
			service.destroy();
		}
	}
}
