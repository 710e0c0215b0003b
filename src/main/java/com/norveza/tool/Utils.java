/*
 * Static helpers for draining a stream, reading screen size and the app's version code, and two
 * string checks.
 */
package com.norveza.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/**
	 * Reads the stream to its end, bufSize bytes at a time.
	 */
	public static byte[] getBytes(InputStream is, int bufSize) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// bufSize only sets the chunk size; the result holds the whole rest of the stream. The
		// stream is not closed here, so the caller still owns it.
		byte[] buf = new byte[bufSize];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics are read at call time, so width and height follow the current orientation.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/**
	 * Returns "" for null, so attribute values can go straight into setters.
	 */
	public static String isNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * True when the body looks like XML: it starts with a tag once leading blanks are dropped.
	 */
	public static boolean xmlFormat(String xml) {
		// Leading whitespace is dropped by trim, e.g. "\n  <book>" counts as XML; null gives false
		// instead of throwing.
		return xml != null && xml.trim().startsWith("<");
	}
}
