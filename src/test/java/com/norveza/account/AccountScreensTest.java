/*
 * Drives the account screens through Robolectric as a user would: each test reaches a screen by
 * clicking from the one that opens it, then checks a toast, the stored UserInfo or the account
 * server's own answer. Tests that change an account first create one on the server with a number
 * from fresh() and log into it with login(), so every such test runs register, then login, then
 * navigation. post() and register() talk to the server over plain HTTP, while App waits for
 * conditions, launches the intent a screen started and takes screenshots. ZoneScreensTest reuses
 * these static helpers.
 */
package com.norveza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BindEmail;
import com.norveza.controller.BindMobile;
import com.norveza.controller.Login;
import com.norveza.controller.PwdBack;
import com.norveza.controller.PwdModify;
import com.norveza.controller.Zone;
import com.norveza.controller.ZoneAccountManage;
import com.norveza.controller.ZoneAccountMyDetails;
import com.norveza.testing.App;

import com.android.internal.telephony.ISms;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Password back, password change, binding and my details, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {

	/**
	 * Runs before every test: it writes the private mSystemContext field of Robolectric's
	 * ActivityThread with the application's base context, then calls App.wifi(), both before any
	 * screen is built.
	 */
	@Before
	public void setUp() {
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		App.wifi();
	}

	/** Asks the account server directly; the answer's text. */
	static String post(String url, String form) throws Exception {
		// Any value in the form must already be encoded, because the form is sent byte for byte.
		// On an HTTP error status getInputStream throws, which fails the calling test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput(true) must come before getOutputStream, and it makes the request a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A new account on the server (a mobile number or an e-mail address), so no test changes a shared one. */
	static String register(String account, String pwd) throws Exception {
		// Only the account is URL-encoded, so an e-mail's @ is sent safely; pwd goes in as given,
		// so callers pass plain letters only.
		String res = post("http://account.novelapp.example/appapi/ppuser/ppuser_app_reg.php",
				"account=" + URLEncoder.encode(account, "UTF-8") + "&pwd=" + pwd);
		// Takes the first userId="digits" in the answer. If it is missing, the assertion fails
		// with the whole answer as its message; otherwise the digits are the new user's id.
		Matcher m = Pattern.compile("userId=\"(\\d+)\"").matcher(res);
		assertTrue(res, m.find());
		return m.group(1);
	}

	/** Numbers go up from the clock's milliseconds, so no two in a run and no earlier run's repeat. */
	private static final AtomicLong NUMBER = new AtomicLong(System.currentTimeMillis());

	/**
	 * Takes the next counter value modulo 100000000 and zero-pads it to eight digits after 139,
	 * giving eleven digits. For example, a counter of 1700000000123 keeps 123 and yields
	 * 13900000123, so only the counter's last eight digits matter.
	 */
	static String fresh() {
		return String.format("139%08d", NUMBER.incrementAndGet() % 100000000L);
	}

	/**
	 * setup() takes a new Login through create, start and resume. The method types both fields and
	 * clicks, then returns without waiting, so each caller picks the outcome to wait for: success
	 * in login(), a toast in the old-password check.
	 */
	static Login fillLogin(String account, String pwd) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login_ok).performClick();
		return login;
	}

	/**
	 * Success means the Login activity finishes within 15 seconds. A refused login leaves it open,
	 * and the assertion fails.
	 */
	static void login(String account, String pwd) {
		Login login = fillLogin(account, pwd);
		assertTrue(App.waitFor(login::isFinishing, 15000));
	}

	/** The own zone, then its account management, as the user reaches it. */
	static ZoneAccountManage accountManage() {
		// Built without extras, so the zone is the logged-in user's own. The owner layout turns
		// visible only once the zone has loaded, and the account button is clicked only after
		// that.
		Zone zone = Robolectric.buildActivity(Zone.class).setup().get();
		assertTrue(App.waitFor(() -> zone.findViewById(R.id.zone_layout_owner).getVisibility() == View.VISIBLE, 10000));
		zone.findViewById(R.id.zone_tv_account).performClick();
		// nextStarted returns the intent Zone started within two seconds, and launch builds that
		// activity. Its management view also shows only after its own load, hence the second wait.
		ZoneAccountManage manage = App.launch(App.nextStarted(zone, 2000));
		assertTrue(App.waitFor(() -> manage.findViewById(R.id.account_manage).getVisibility() == View.VISIBLE, 10000));
		return manage;
	}

	/**
	 * getTextOfLatestToast is null until a toast has been shown, so the null check makes the
	 * answer false rather than throwing.
	 */
	static boolean toastHas(String text) {
		return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text);
	}

	/** Login's "forgot password" opens PwdBack; an e-mail bound to an account gets the server's answer. */
	@Test
	public void pwdBackByEmailFromLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// navtop_right is Login's forgot-password control. The started intent is checked to target
		// PwdBack before it is launched.
		login.findViewById(R.id.navtop_right).performClick();
		Intent toBack = App.nextStarted(login, 2000);
		assertEquals(PwdBack.class.getName(), toBack.getComponent().getClassName());
		PwdBack back = App.launch(toBack);
		((EditText) back.findViewById(R.id.edit_pwdback_email)).setText("alice@mail.example");
		back.findViewById(R.id.btn_pwdback_email).performClick();
		// Success is judged only by a toast that contains the address typed.
		assertTrue(App.waitFor(() -> toastHas("alice@mail.example"), 10000));
		App.shot(back, "account-pwdback");
	}

	/** Account management opens PwdModify; after the change only the new password logs in. */
	@Test
	public void pwdModifyFromAccountManage() throws Exception {
		String mobile = fresh();
		register(mobile, "oldpass");
		login(mobile, "oldpass");
		ZoneAccountManage manage = accountManage();
		manage.findViewById(R.id.bt_account_to_pwmodify).performClick();
		PwdModify modify = App.launch(App.nextStarted(manage, 2000));
		((EditText) modify.findViewById(R.id.edit_pwdmodify_oldpwd)).setText("oldpass");
		((EditText) modify.findViewById(R.id.edit_pwdmodify_newpwd1)).setText("newpass");
		((EditText) modify.findViewById(R.id.edit_pwdmodify_newpwd2)).setText("newpass");
		// The screenshot is taken before the commit, while all three fields are filled.
		App.shot(modify, "account-pwdmodify");
		modify.findViewById(R.id.btn_pwdmodify_commit).performClick();
		// PwdModify finishing is the only sign here that the change was accepted.
		assertTrue(App.waitFor(modify::isFinishing, 10000));

		// With the old password, Login must show a toast and stay open; login() then requires the
		// new password to finish it.
		Login old = fillLogin(mobile, "oldpass");
		assertTrue(App.waitFor(() -> ShadowToast.getLatestToast() != null && !old.isFinishing(), 10000));
		login(mobile, "newpass");
	}

	/** A wrong old password gets the server's message and leaves the screen open. */
	@Test
	public void pwdModifyWrongOldPassword() throws Exception {
		String mobile = fresh();
		register(mobile, "oldpass");
		login(mobile, "oldpass");
		// Built directly rather than through the zone, since only the reaction to a wrong old
		// password is checked.
		PwdModify modify = Robolectric.buildActivity(PwdModify.class).setup().get();
		((EditText) modify.findViewById(R.id.edit_pwdmodify_oldpwd)).setText("notmine");
		((EditText) modify.findViewById(R.id.edit_pwdmodify_newpwd1)).setText("newpass");
		((EditText) modify.findViewById(R.id.edit_pwdmodify_newpwd2)).setText("newpass");
		modify.findViewById(R.id.btn_pwdmodify_commit).performClick();
		assertTrue(App.waitFor(() -> toastHas("原密码错误"), 10000));
		// Besides the toast, the screen must still be open, unlike the success case.
		assertTrue(!modify.isFinishing());
	}

	/** An account with a mobile number binds an e-mail address from account management; the server keeps it. */
	@Test
	public void bindEmailFromAccountManage() throws Exception {
		String mobile = fresh();
		String uid = register(mobile, "secret");
		login(mobile, "secret");
		ZoneAccountManage manage = accountManage();
		App.shot(manage, "account-manage-unbound");
		manage.findViewById(R.id.tv_accountbind_email_bt).performClick();
		BindEmail bind = App.launch(App.nextStarted(manage, 2000));
		// With an account that registered by mobile number, BindEmail hides its password row.
		assertEquals(View.GONE, bind.findViewById(R.id.ll_bind_email_password).getVisibility());
		// Built from the new user id, so the address belongs to this account alone.
		String email = "u" + uid + "@mail.example";
		((EditText) bind.findViewById(R.id.edit_bind_email_name)).setText(email);
		App.shot(bind, "account-bindemail");
		bind.findViewById(R.id.btn_bind_email_ensure).performClick();
		assertTrue(App.waitFor(bind::isFinishing, 10000));
		// Checked twice: in the local UserInfo, and in the server's profile answer for the uid,
		// which must hold the quoted address.
		assertEquals(email, UserInfo.getInstance(bind).getEmail());
		assertTrue(post("http://account.novelreader.example/appapi/private_chat/chat_three_info.php", "userid=" + uid)
				.contains("email=\"" + email + "\""));
	}

	/** A phone's SMS service (Robolectric registers none, and SmsManager.divideMessage asks it for the subscription). */
	static void smsService() {
		// Every ISms call goes to the proxy's handler: asBinder returns this Binder, int methods
		// 0, boolean methods false, all others null.
		Binder binder = new Binder();
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? binder
						: method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
		// attachInterface makes the binder hand back the same proxy when asked for this
		// descriptor, so a lookup through the binder and one through the service manager find one
		// object.
		binder.attachInterface(sms, "com.android.internal.telephony.ISms");
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}

	/** An account without a mobile number binds one from account management by the SMS the server asks for. */
	@Test
	public void bindMobileFromAccountManage() throws Exception {
		// An e-mail account is registered so that it has no mobile number yet; fresh() keeps the
		// address unique.
		String email = "m" + fresh() + "@mail.example";
		String uid = register(email, "secret");
		login(email, "secret");
		ZoneAccountManage manage = accountManage();
		manage.findViewById(R.id.tv_accountbind_mobile_bt).performClick();
		BindMobile bind = App.launch(App.nextStarted(manage, 2000));
		App.shot(bind, "account-bindmobile");
		// Installed before the ensure click, because sending divides the message through the SMS
		// service.
		smsService();
		bind.findViewById(R.id.btn_bind_mobile_ensure).performClick();
		// The shadow records the last text sent. The test checks its fixed destination, and that
		// the text starts with a fixed prefix, the user id and a dot.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertTrue(App.waitFor(() -> sms.getLastSentTextMessageParams() != null, 10000));
		assertEquals("10690000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("SQKHDBD" + uid + "."));
	}

	/** The own zone's "my details" opens ZoneAccountMyDetails; a new nickname is saved on the server. */
	@Test
	public void myDetailsFromZone() throws Exception {
		String mobile = fresh();
		String uid = register(mobile, "secret");
		login(mobile, "secret");
		Zone zone = Robolectric.buildActivity(Zone.class).setup().get();
		assertTrue(App.waitFor(() -> zone.findViewById(R.id.zone_layout_owner).getVisibility() == View.VISIBLE, 10000));
		zone.findViewById(R.id.zone_tv_mydetails).performClick();
		ZoneAccountMyDetails details = App.launch(App.nextStarted(zone, 2000));
		// The details screen fills in the user after the screen opens; the uid field matching the
		// registered id shows it has.
		assertTrue(App.waitFor(() -> uid.equals(((TextView) details.findViewById(R.id.account_mydetails_uid)).getText().toString()), 5000));
		((EditText) details.findViewById(R.id.edit_account_mydetails_nick)).setText("新名字");
		App.shot(details, "account-mydetails");
		// navtop_right saves here. The screen finishing marks the save as done, and both the local
		// nickname and the server's answer must then hold the new one.
		details.findViewById(R.id.navtop_right).performClick();
		assertTrue(App.waitFor(details::isFinishing, 10000));
		assertEquals("新名字", UserInfo.getInstance(details).getNickname());
		assertTrue(post("http://account.novelreader.example/appapi/private_chat/chat_three_info.php", "userid=" + uid)
				.contains("nickname=\"新名字\""));
	}
}
