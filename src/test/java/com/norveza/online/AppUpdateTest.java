/*
 * Drives the shelf's update check from menu to installer. setUp switches the test server to offer
 * a newer version and tearDown switches it back, so other tests get no offer. The test opens the
 * shelf menu, picks its update item and waits for the offer dialog. It then accepts the offer and
 * expects the downloaded package to be handed to the installer as a view intent. shot renders the
 * dialog's window apart from the activity screenshot.
 */
package com.norveza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;

import com.norveza.Embedded;
import com.norveza.StartTest;
import com.norveza.common.Config;
import com.norveza.cont3.R;
import com.norveza.controller.MainActivityGroup;
import com.norveza.testing.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The shelf's menu asks the server for a new version, offers it and downloads the package. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Embedded.Child.class, Embedded.Group.class})
public class AppUpdateTest {

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
		offerNewer(true);
	}

	@After
	public void tearDown() throws Exception {
		offerNewer(false);
	}

	/** The stub server's switch: offer a version newer than the app's own. */
	static void offerNewer(boolean on) throws Exception {
		try (InputStream in = new URL("http://app.appstore.example/stub/update-offer?on=" + (on ? 1 : 0)).openStream()) {
			// The body is read to the end so the request completes before the test goes on; its
			// content is not used.
			in.readAllBytes();
		}
	}

	/** Writes what the dialog's own window shows to target/screens/NAME.png. */
	static void shot(Dialog dialog, String name) throws Exception {
		View root = dialog.getWindow().getDecorView();
		// The width is fixed at 440 px and the height left unspecified, so the bitmap is as tall
		// as the dialog's content measures.
		root.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, 440, root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(440, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void menuUpdateOffersNewVersionAndDownloadsIt() throws Exception {
		MainActivityGroup shelf = StartTest.start();
		shelf.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The condition never holds, so this is a plain 300 ms pause for the menu to appear.
		App.waitFor(() -> false, 300);
		GridView menu = shelf.findViewById(R.id.main_menu);
		// Item 5 of the menu grid is the update check.
		menu.performItemClick(null, 5, 5);

		assertTrue("offer shown", App.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "检测到新版,是否更新:".equals(org.robolectric.Shadows.shadowOf(d).getTitle().toString());
		}, 15000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		App.shot(shelf, "update_shell");
		shot(offer, "update_offer");
		// The negative button is the one that accepts the update, as the download that follows
		// shows.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		File apk = new File(Config.DEFAULT_APPDOWNLOAD_PATH, "app.apk");
		Intent[] install = new Intent[1];
		assertTrue("package downloaded and handed to the installer", App.waitFor(() -> {
			install[0] = org.robolectric.Shadows.shadowOf(shelf.getApplication()).getNextStartedActivity();
			return install[0] != null;
		}, 15000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		// Opening the file as a zip and finding AndroidManifest.xml checks that a real package was
		// saved rather than some other response.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("AndroidManifest.xml"));
		}
	}
}
