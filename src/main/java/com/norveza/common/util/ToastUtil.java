/*
 * Both show variants defer the toast to the UI thread, one through the application's main handler
 * with the application context, the other through the given activity; showToast is an alias.
 */
package com.norveza.common.util;

import android.app.Activity;
import android.widget.Toast;

import com.norveza.application.NorvezaApplication;

/**
 * Short toasts from any thread: they are posted to the main thread.
 */
public final class ToastUtil {

	public static void show(final String text) {
		NorvezaApplication.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NorvezaApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(final Activity act, final String text) {
		// runOnUiThread runs at once when already on the UI thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(String text) {
		show(text);
	}
}
