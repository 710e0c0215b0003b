/*
 * Static helpers for the rest of the app, mostly thin delegations: MD5 hashing, stream reading,
 * connectivity and SD card checks, app version lookups, dp conversion, screen and text
 * measurement, theme colour, chapter text formatting and EPUB href parsing. Version lookups turn a
 * missing package into 0 or an empty name instead of throwing. Screen size and colour read global
 * state through the application context and the page theme, so they need no activity.
 */
package com.norveza.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.Util;
import com.norveza.tool.Utils;

import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

	/** md5, digest and encode give the 32-digit lowercase hex MD5 used in request keys and tokens */
	public static String md5(String s) {
		return Logger.md5(s);
	}

	public static String digest(String s) {
		return Logger.md5(s);
	}

	public static String encode(String s) {
		return Logger.md5(s);
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		// IOException from the stream reaches the caller; 1024 is passed through as the second
		// argument of Utils.getBytes.
		return Utils.getBytes(is, 1024);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, so the null check must come before isAvailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isSdCardAvailable() {
		return ScanLocalFolderTools.isCanUseSdCard();
	}

	public static int getVersionCode(Context context) {
		try {
			// A missing package yields 0, below any real version code.
			return Utils.getVersionCode(context);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int dip2px(Context context, float dp) {
		return Util.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return Util.dip2px(context, dp);
	}

	public static int round(float f) {
		// Halves round up: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(f);
	}

	/**
	 * The whole display, for pop-ups that cover the screen.
	 */
	public static Rect getDisplayRect(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	public static int getScreenWidth() {
		return NorvezaApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return NorvezaApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Page background colour of the current page theme.
	 */
	public static int getBgColor() {
		return ThemeResources.bgColors[ThemeUtils.getPageTheme()];
	}

	/**
	 * The height of one line of text of this size.
	 */
	public static int getTextHeight(int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full line height; ascent -28.3 and
		// descent 7.4 give 35.7, rounded up to 36.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Chapter text of the server as the reader shows it (line breaks of the markup become new lines).
	 */
	public static String formatContent(String s) {
		return Util.replaceByRule(s);
	}

	/**
	 * The file name of an EPUB href, e.g. "Text/ch1.html#p2" gives "ch1.html".
	 */
	public static String getEntryName(String href) {
		int hash = href.indexOf('#');
		if (hash >= 0) {
			// The fragment is cut first so that a '/' after '#' cannot be taken as the path
			// separator.
			href = href.substring(0, hash);
		}
		// Without a '/', lastIndexOf is -1 and the whole name is kept.
		return href.substring(href.lastIndexOf('/') + 1);
	}
}
