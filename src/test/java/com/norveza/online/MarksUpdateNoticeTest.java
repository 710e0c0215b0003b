/*
 * Starts CheckMarksUpdateService as the shelf does and checks what it leaves behind. That is a
 * posted notice whose content intent opens Loading with updated bookmark rows, or, while a screen
 * is open, only a rescheduled alarm. setUp pins the default time zone so the local hour is noon
 * and zeroes the static count of open activities. tearDown restores the zone and Environment's
 * data root, which the restart test rewires. userWithShelf signs a user in and seeds one bookmark
 * at one chapter, and noticeOpensLoading starts the service, waits for the notice and launches the
 * intent it holds.
 */
package com.norveza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;

import com.norveza.Embedded;
import com.norveza.StartTest;
import com.norveza.application.NorvezaApplication;
import com.norveza.chapter.AccountManager;
import com.norveza.cont3.R;
import com.norveza.controller.Loading;
import com.norveza.controller.Login;
import com.norveza.database.LocalDatabase;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.dao.UserInfoDao;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.UserInfo;
import com.norveza.service.CheckMarksUpdateService;
import com.norveza.testing.App;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * CheckMarksUpdateService, started with the intent ShelfBookMark gives it, asks the server
 * about the shelf's books and posts the notice that opens Loading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class MarksUpdateNoticeTest {

	// Saved in setUp and put back in tearDown, because the default zone and the data root are
	// static and later tests in the same JVM would see the changes.
	private TimeZone zone;
	private File dataDir;
	private Context ctx;

	@Before
	public void setUp() {
		App.wifi();
		ctx = RuntimeEnvironment.getApplication();
		// The count of open screens is static and outlives the screens other tests left open in this
		// sandbox; each test has a new application with none of its own open.
		ReflectionHelpers.setStaticField(NorvezaApplication.class, "openActivities", 0);
		// The service checks only after 5 o'clock local time (new Date().getHours()); a zone where
		// it is now noon keeps the run independent of the clock without touching that rule.
		zone = TimeZone.getDefault();
		dataDir = Environment.getDataDirectory();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Worked number: at 03:00 UTC the offset is 12 - 3 = 9, formatted by %+03d as "GMT+09:00",
		// so local time is 12:00. At 20:00 UTC it is "GMT-08:00". Only the hour is shifted, and
		// the minutes stay as in UTC.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dataDir);
	}

	/** A signed-in user (as UserInfoCallback hands the server's answer on) with book 1001 of this type on the shelf at 1 chapter. */
	private String userWithShelf(String userId, int bookType) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		// The assertion stops the test here if the login could not be stored, before any bookmark
		// is seeded for that user.
		assertTrue(AccountManager.handleLoginSuccess(ctx, user));
		BookMarkInfo mark = new BookMarkInfo();
		mark.setUserId(userId);
		mark.setBookId("1001");
		mark.setBookName("论语");
		mark.setBookType(bookType);
		mark.setDeleteFlag(1);
		// Seeding one chapter means any larger count from the server is a newer chapter, and the
		// tests read this total back afterwards.
		mark.setTotalChapter(1);
		BookMarkDao.getInstance().insertBookMarks(Collections.singletonList(mark));
		return user.getUserId();
	}

	private static Intent asShelfStartsIt(Context from) {
		Intent i = new Intent(from, CheckMarksUpdateService.class);
		i.putExtra("forceUpdate", true);
		return i;
	}

	/** The service's notice, once posted, opens Loading. */
	private void noticeOpensLoading(String shot) {
		// Flags 0 and start id 1 are passed to onStartCommand. The notice is polled for up to 15
		// seconds rather than expected as soon as startCommand returns.
		Robolectric.buildService(CheckMarksUpdateService.class, asShelfStartsIt(ctx)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("notice posted", App.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 15000));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The content intent is a PendingIntent. The shadow gives back the intent it wraps, which
		// must name Loading and carry Action_Type 201.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Loading.class.getName(), open.getComponent().getClassName());
		assertEquals(201, open.getIntExtra("Action_Type", 0));
		// Launching that intent and taking a screenshot shows Loading accepts what the notice
		// sends.
		Loading loading = App.launch(open);
		App.shot(loading, shot);
	}

	@Test
	public void newChapterOnServerPostsNoticeThatOpensLoading() {
		String uid = userWithShelf("10001", 9);
		noticeOpensLoading("notice_opens_loading");

		List<BookMarkInfo> marks = BookMarkDao.getInstance().getBookMarksByType(uid, 100);
		// The count stored from the server must have grown past the seeded 1, and the update flag
		// must be set to 1.
		assertTrue("server's chapter count stored", marks.get(0).getTotalChapter() > 1);
		assertEquals(1, marks.get(0).getUpdateFlag());
	}

	/** The only book on the shelf came from a search (type 10) and was read at 1 chapter. */
	@Test
	public void newChapterOfASearchedBookPostsNotice() {
		userWithShelf("10002", 10);
		noticeOpensLoading("notice_searched_book");
	}

	/**
	 * From the launcher: a guest's check, a login on the Login screen and a chapter read; after the
	 * next start the login-state check has that user and the check finds the server's newer chapters.
	 */
	@Test
	public void loginAndReadingAreCheckedAfterTheNextStart() throws Exception {
		// a new install: no user of earlier tests in this sandbox, the shelf's database in this test's folder
		UserInfoDao.getInstance().deleteUser("10001");
		// Clearing these static singletons makes the next start rebuild the current user, the
		// database and the bookmark DAO from this test's files. The DAO reset is the
		// database.bookmark class, not the imported database.dao one.
		ReflectionHelpers.setStaticField(AccountManager.class, "currentUser", null);
		ReflectionHelpers.setStaticField(LocalDatabase.class, "localDatabase", null);
		ReflectionHelpers.setStaticField(com.norveza.database.bookmark.BookMarkDao.class, "instance", null);
		StartTest.start();
		// the guest's check, with the app closed, must leave the checker free for the next one
		ReflectionHelpers.setStaticField(NorvezaApplication.class, "openActivities", 0);
		Robolectric.buildService(CheckMarksUpdateService.class, asShelfStartsIt(ctx)).create().startCommand(0, 1);
		// setup() runs the activity through create, start and resume, so its views exist for the
		// clicks below.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login_ok).performClick();
		// The test expects Login to finish itself once the server accepts the account, so it polls
		// isFinishing.
		assertTrue(App.waitFor(login::isFinishing, 15000));
		NetReaderTest.open();
		// the record keeps the count it was read at; the server now has more chapters
		SQLiteDatabase db = LocalDatabase.getInstance(ctx).getWritableDatabase();
		// The row for book 1001 and account 10001 is polled because it may appear only after open
		// returns, and exactly one is expected.
		assertTrue(App.waitFor(() -> DatabaseUtils.queryNumEntries(db, "book_mark", "book_id=? and account=?", new String[] {"1001", "10001"}) == 1, 5000));
		// Putting numchapter back to 1 makes the server's chapter count newer again for the check
		// after restart.
		db.execSQL("update book_mark set numchapter=? where book_id=?", new Object[] {1, "1001"});

		// as on a device, the data folder's data/<package> is the app's own folder (the import looks there)
		File app = new File(ctx.getApplicationInfo().dataDir), data = new File(app.getParentFile(), "system-data");
		new File(data, "data").mkdirs();
		// The symbolic link makes data/<package> under the new root resolve to the app's real
		// folder, and tearDown restores the original root.
		Files.createSymbolicLink(new File(data, "data/" + ctx.getPackageName()).toPath(), app.toPath());
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
		StartTest.start();
		// The user must be restored from stored state by the second start, because the login
		// happened after the first one.
		assertEquals("10001", AccountManager.getCurrentUser(ctx).getUserId());
		assertTrue(AccountManager.checkLoggedIn(ctx));
		// The Login and reader screens raised the static count; resetting it lets the service
		// treat the app as closed and post the notice.
		ReflectionHelpers.setStaticField(NorvezaApplication.class, "openActivities", 0);
		noticeOpensLoading("notice_after_login_and_restart");
	}

	/** Started while the app shows a screen, the service only sets its alarm two hours on. */
	@Test
	public void whileAppRunsOnlyTheAlarmIsSet() {
		userWithShelf("10001", 9);
		// A Login screen set up and left open makes isAppRunning true, which is the case this test
		// needs.
		Robolectric.buildActivity(Login.class).setup();
		assertTrue(NorvezaApplication.isAppRunning());
		Robolectric.buildService(CheckMarksUpdateService.class, asShelfStartsIt(ctx)).create().startCommand(0, 1);

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertNotNull(alarm);
		// Worked number: 2 * 60 * 60 * 1000 = 7,200,000 ms. Robolectric's clock only moves when
		// the looper is idled, so elapsedRealtime here equals the value the service read.
		assertEquals(android.os.SystemClock.elapsedRealtime() + 2 * 60 * 60 * 1000, alarm.getTriggerAtMs());
		assertEquals(CheckMarksUpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// A condition that is never true just lets two seconds pass, giving any background work
		// time to post a notice before checking that none exists.
		App.waitFor(() -> false, 2000);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// The seeded count of 1 must be unchanged, since no check against the server ran.
		assertEquals(1, BookMarkDao.getInstance().getBookMarksByType("10001", 100).get(0).getTotalChapter());
	}
}
