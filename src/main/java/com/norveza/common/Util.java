/*
 * Collects unrelated helpers: dp-to-pixel conversion, view lookup by id name, stream reading, soft
 * keyboard control, launcher shortcuts, SMS sending, key backlight, and the online user id
 * request. The class keeps no state of its own; it only touches SharedPreferences, Config and the
 * given UserInfo.
 */
package com.norveza.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.norveza.account.GetOnlineUserIdModel;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.book.data.GetUserOnlineInfo;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.controller.Loading;
import com.norveza.parser.book.UserInfoParser;
import com.norveza.tool.Utils;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class Util {

	/** 快捷方式 */
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static String MD5(String s) {
		return Logger.md5(s);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.0, so the result is 5, where plain truncation would give 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Finds a child by the name of its id, e.g. "book_list0"; null when no id has that name.
	 */
	public static View findViewByIdName(String name, View parent) {
		// getIdentifier returns 0 for an unknown name, hence the null. A known id that is not
		// under parent also yields null, from findViewById.
		int id = parent.getResources().getIdentifier(name, "id", parent.getContext().getPackageName());
		return id == 0 ? null : parent.findViewById(id);
	}

	/**
	 * Reads the whole stream; null on a read error.
	 */
	public static byte[] getBytes(InputStream is) {
		try {
			return Utils.getBytes(is, 1024);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as a missing permission or no telephony service, this returns
			// the text "null", not a null reference.
			return "null";
		}
	}

	/**
	 * Asks the account server for a user id for this phone and, when it gives one, makes it the
	 * current user. Runs the request on the calling thread.
	 */
	public static void getOnlineUserInfo(Activity act, UserInfo userInfo) throws IOException, SAXException {
		UserInfoParser parser = new UserInfoParser();
		// GetOnlineUserInfoTask calls this from its background step.
		XMLHelper.doParse(act, parser,
				"http://account.novelapp.example/appapi/ppuser/ppuser_app_getuserid.php?" + ConfigVersion.getVersion(),
				new GetOnlineUserIdModel(act, null).getParams());
		GetUserOnlineInfo info = (GetUserOnlineInfo) parser.getResult();
		// The user's fields are stored only for server state "200" with a non-empty user id.
		// Otherwise userInfo is left unchanged and no error is raised.
		if (info != null && "200".equals(info.getServerState()) && info.getUserId() != null
				&& info.getUserId().length() > 0) {
			userInfo.setUid(info.getUserId(), act);
			userInfo.setSession(info.getSession(), act);
			userInfo.setNickname(info.getNickName(), act);
			userInfo.setGender(info.getGender(), act);
		}
	}

	public static void inputMethodControl(Activity act, boolean show) {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// SHOW_FORCED toggles, so if the keyboard is already showing this call hides it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} else if (act.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void inputMethodControl(Activity act, boolean show, EditText editText) {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * True when the address names no port or port 80.
	 */
	public static boolean isUse80Port(String url) {
		int port = Uri.parse(url).getPort();
		return port == -1 || port == 80;
	}

	/**
	 * A WebView cannot be built when its cache database cannot be opened.
	 */
	public static boolean isWebViewProbablyCorrupt(Context context) {
		try {
			// The probe opens the cache database. Any Throwable, errors included, counts as
			// corrupt, and a null database also falls through to true.
			SQLiteDatabase cacheDb = context.openOrCreateDatabase("webviewCache.db", 0, null);
			if (cacheDb != null) {
				cacheDb.close();
				return false;
			}
		} catch (Throwable t) {
			Logger.w("Util", "WebView cache database: " + t);
		}
		return true;
	}

	/**
	 * flag 1 puts a home-screen shortcut that reopens the book where it was left; 2 removes it.
	 */
	public static void modifyShortCut(Activity act, BookMarkInfo info, int flag) {
		// Install and remove are built from the same name and book intent, so a remove broadcast
		// for a bookmark describes the same shortcut its install did.
		Intent bookIntent = Move2ContentTools.getIntent(act, info, true);
		Intent shortcut = new Intent(flag == 2 ? ACTION_UNINSTALL_SHORTCUT : ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.getMarkTitle());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, bookIntent);
		if (flag != 2) {
			// With duplicate set to false, the launcher is asked not to add a second icon with the
			// same name.
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(act, R.drawable.icon));
		}
		act.sendBroadcast(shortcut);
	}

	/**
	 * The second back press exits only within two seconds of the first.
	 */
	public static void quitCountDown() {
		// Resets Config.firstBack on the main thread 2000 ms later. Nothing cancels the callback,
		// so every call schedules its own reset.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Config.firstBack = false;
			}
		}, 2000);
	}

	/**
	 * Turns the line breaks of the chapter markup into new lines, as the bag chapters do.
	 */
	public static String replaceByRule(String s) {
		// Only these three exact lowercase spellings are replaced; "<BR>" or "<br/ >" stay as they
		// are. replaceAll treats each one as a regex, and none of them contains a special
		// character.
		return s.replaceAll("<br>", "\n").replaceAll("<br/>", "\n").replaceAll("<br />", "\n");
	}

	public static void sendMSM(String text, String phoneNumber, Activity act) {
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits text too long for one SMS, and each part is sent as its own message
		// with no sent or delivery callbacks.
		for (String part : sms.divideMessage(text)) {
			sms.sendTextMessage(phoneNumber, null, part, null, null);
		}
	}

	/**
	 * Turns the key backlight off (false) or back to the system's (true).
	 */
	public static void setButtonBrightness(Activity act, boolean on) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		// BRIGHTNESS_OVERRIDE_NONE hands the key lights back to the system;
		// BRIGHTNESS_OVERRIDE_OFF turns them off while this window is shown.
		lp.buttonBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
		act.getWindow().setAttributes(lp);
	}

	/**
	 * Offers once to put the app on the home screen.
	 */
	public static void showAddShortCut(final Activity act) {
		SharedPreferences sp = act.getSharedPreferences("setting", Context.MODE_PRIVATE);
		if (sp.getBoolean("shortcut_asked", false)) {
			return;
		}
		// The flag is saved before the dialog appears, so the offer is not repeated even if the
		// user dismisses it without choosing.
		sp.edit().putBoolean("shortcut_asked", true).commit();
		new AlertDialog.Builder(act).setTitle(R.string.app_name).setMessage(R.string.shortcut_add_tip)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent launch = new Intent(Intent.ACTION_MAIN);
						launch.addCategory(Intent.CATEGORY_LAUNCHER);
						launch.setComponent(new ComponentName(act.getPackageName(), Loading.class.getName()));
						Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(R.string.app_name));
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
						shortcut.putExtra("duplicate", false);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
								Intent.ShortcutIconResource.fromContext(act, R.drawable.icon));
						act.sendBroadcast(shortcut);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void showOutOfMemoryErrorTip(Activity act) {
		Toast.makeText(act, R.string.out_of_memory_tip, Toast.LENGTH_LONG).show();
	}
}
