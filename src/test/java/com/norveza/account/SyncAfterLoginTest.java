/*
 * Checks two account flows against live servers. A bookmark saved locally under an account name
 * before login must reach the server under that user's id once Login finishes.
 * AccountManager.checkLoginState, on a device with no user, must report through its listener and
 * leave a fixed id as the current user. Server bookmarks are read by posting an empty list to the
 * sync URL.
 */
package com.norveza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.callback.OnStateListener;
import com.norveza.chapter.AccountManager;
import com.norveza.cont3.R;
import com.norveza.controller.Login;
import com.norveza.database.BookMarkHelper;
import com.norveza.testing.App;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync that follows a login, and the login-state check at start. */
@RunWith(RobolectricTestRunner.class)
public class SyncAfterLoginTest {

	@Before
	public void setUp() {
		App.wifi();
	}

	/** The server's bookmarks of a user, as the sync URL answers them to an empty upload. */
	private static String serverMarks(String uid) throws Exception {
		// With act=get and an empty bookmarks element, the server answers the stored marks without
		// any being added. Only the XML is URL-encoded; uid is sent as given.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api2.novelapp.example/reader/bc_reader_book_mark.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("act=get&user_id=" + uid + "&bookmarks=" + URLEncoder.encode("<bookmarks></bookmarks>", "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A bookmark kept under the login account before login is uploaded under the user's id. */
	@Test
	public void bookmarkBeforeLoginIsOnServerAfterLogin() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// nanoTime gives a param1 value that no earlier run can have left, and the first assertion
		// proves it is absent before login.
		String param = String.valueOf(System.nanoTime());
		assertFalse(serverMarks("10002").contains(param));
		BookMarkInfo mark = new BookMarkInfo();
		mark.setType("1");
		mark.setBookId("1003");
		mark.setChapterId("1");
		mark.setParam1(param);
		// The mark is keyed by the login account, not the numeric id; the sync after login has to
		// place it under the id.
		mark.setMarkUid("13800000002");
		assertTrue(BookMarkHelper.saveBookMarks(ctx, Collections.singletonList(mark)));

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000002");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("alice");
		login.findViewById(R.id.btn_login_ok).performClick();
		assertTrue(App.waitFor(login::isFinishing, 15000));
		// The marks are then read for the uid that the login stored.
		assertTrue(UserInfo.getInstance(ctx).getUid().equals("10002"));
		assertTrue(serverMarks("10002").contains("param1=\"" + param + "\""));
	}

	/** At start a device without a user asks the server, which knows it as a guest; the listener hears of it. */
	@Test
	public void checkLoginStateKeepsUnknownDeviceGuest() {
		Context ctx = RuntimeEnvironment.getApplication();
		AtomicBoolean changed = new AtomicBoolean();
		// onStart does nothing. onStateChanged stores its flag, and the test waits up to ten
		// seconds for that flag to be true.
		AccountManager.checkLoginState(ctx, new OnStateListener() {
			public void onStart() {
			}

			public void onStateChanged(boolean busy) {
				changed.set(busy);
			}
		});
		assertTrue(App.waitFor(changed::get, 10000));
		// The current user afterwards must carry this fixed id.
		assertEquals("8000000", AccountManager.getCurrentUser(ctx).getUserId());
	}
}
