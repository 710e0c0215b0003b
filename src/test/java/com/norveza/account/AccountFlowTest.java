/*
 * Account tests against the test server: logging in and opening the own zone and its account page,
 * a wrong password, and a public message left in another user's zone. Each test builds a fresh
 * Login, fills the account and password fields and clicks, then waits for the screen to finish, a
 * toast or a list row. The server must know the accounts used. setUp runs before every test,
 * giving ActivityThread a system context and turning on wifi.
 */
package com.norveza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Login;
import com.norveza.controller.Zone;
import com.norveza.controller.ZoneAccountManage;
import com.norveza.controller.ZoneSendPlcMsg;
import com.norveza.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login from the shell's menu, the own zone it opens, the sync after login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountFlowTest {

	@Before
	public void setUp() {
		// ActivityGroup's LocalActivityManager launches through ActivityThread, which on a device
		// holds the system context; Robolectric's leaves it empty.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		App.wifi();
	}

	/**
	 * The shell's menu starts Login for a result; a result of 1 makes the shell open Zone, which
	 * without an ownerId is the logged-in user's own zone.
	 */
	@Test
	public void loginOpensOwnZone() {
		// setup() runs create through resume, so the fields exist to be filled.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		App.shot(login, "login");
		((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login_ok).performClick();
		// The login answer arrives later, hence the wait of up to 15 seconds for the screen to
		// finish.
		assertTrue(App.waitFor(login::isFinishing, 15000));
		// A result code of 1 is what the shell reads as a successful login. The user singleton
		// then holds the account's uid.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("10001", UserInfo.getInstance(login).getUid());

		// Built without an ownerId extra, so the zone shown is the logged-in user's own and its
		// owner panel is visible.
		Zone zone = Robolectric.buildActivity(Zone.class).setup().get();
		assertTrue(App.waitFor(() -> "书虫".equals(((TextView) zone.findViewById(R.id.zone_tv_nickname)).getText().toString()), 10000));
		assertEquals(View.VISIBLE, zone.findViewById(R.id.zone_layout_owner).getVisibility());
		App.shot(zone, "zone-own");

		zone.findViewById(R.id.zone_tv_account).performClick();
		// The account row starts the account screen, which should show the bound mobile number
		// equal to the login account.
		Intent toManage = App.nextStarted(zone, 2000);
		assertEquals(ZoneAccountManage.class.getName(), toManage.getComponent().getClassName());
		ZoneAccountManage manage = App.launch(toManage);
		assertTrue(App.waitFor(() -> manage.findViewById(R.id.account_manage).getVisibility() == View.VISIBLE, 10000));
		assertEquals("13800000001", ((TextView) manage.findViewById(R.id.tv_accountbind_mobile)).getText().toString());
		App.shot(manage, "zone-accountmanage");
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000002");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("wrong");
		login.findViewById(R.id.btn_login_ok).performClick();
		// A failed login shows the server's message as a toast and leaves the screen open. The
		// text is only printed, not checked.
		assertTrue(App.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
		App.shot(login, "login-wrong");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}

	/** Logs in through the login screen, as the user would. */
	private static void login(String account, String pwd) {
		// The same steps as loginOpensOwnZone without the result checks. The logged-in user then
		// stays in the app's user state for the rest of the test.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login_ok).performClick();
		assertTrue(App.waitFor(login::isFinishing, 15000));
	}

	/** Another user's zone (a user name leads there): write a public message; it shows in that zone. */
	@Test
	public void messageSentShowsInOwnersZone() {
		login("13800000003", "grapes");
		// The ownerId of another user opens that user's zone, where the link to write a public
		// message is shown.
		Intent toZone = new Intent(RuntimeEnvironment.getApplication(), Zone.class).putExtra("ownerId", "10002");
		Zone zone = Robolectric.buildActivity(Zone.class, toZone).setup().get();
		assertTrue(App.waitFor(() -> zone.findViewById(R.id.zone_list).getVisibility() == View.VISIBLE, 10000));
		App.shot(zone, "zone-other");
		zone.findViewById(R.id.zone_tv_gotosendplcmsg).performClick();
		Intent toSend = App.nextStarted(zone, 2000);
		assertEquals(ZoneSendPlcMsg.class.getName(), toSend.getComponent().getClassName());

		ZoneSendPlcMsg send = App.launch(toSend);
		// The nanoTime suffix makes the text unique, so a message left by an earlier run cannot
		// match.
		String text = "狐狸来访 " + System.nanoTime();
		((EditText) send.findViewById(R.id.sendplcmsg_edit)).setText(text);
		App.shot(send, "zone-sendplcmsg");
		// The top bar's right button sends, and the screen is expected to finish once the server
		// accepts.
		send.findViewById(R.id.navtop_right).performClick();
		assertTrue(App.waitFor(send::isFinishing, 10000));

		// Robolectric does not deliver the send screen's result to the zone, so the test hands
		// over the result code by hand. The zone is then expected to reload its list.
		shadowOf(zone).receiveResult(toSend, shadowOf(send).getResultCode(), null);
		ListView list = (ListView) zone.findViewById(R.id.zone_list);
		assertTrue(App.waitFor(() -> rowOf(list, text) != null, 10000));
		// sent just now, so its time reads as today's
		assertTrue(((TextView) rowOf(list, text).findViewById(R.id.zone_plcmsgtime)).getText().toString().startsWith("今天"));
		App.shot(zone, "zone-other-sent");
	}

	/**
	 * Builds every row fresh from the adapter instead of reading the laid-out children, so a
	 * message below the visible rows is still found. Returns null when no row matches or there is
	 * no adapter.
	 */
	private static View rowOf(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// A null convertView makes the adapter build a new row on every call.
			View row = a.getView(i, null, list);
			TextView info = (TextView) row.findViewById(R.id.zone_plcmsginfo);
			if (info != null && text.equals(info.getText().toString())) {
				return row;
			}
		}
		return null;
	}
}
