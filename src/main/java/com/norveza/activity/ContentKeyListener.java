/*
 * Handles any key event that reaches its dialog by hiding the activity's loading display and
 * finishing the activity; returning true consumes the key.
 */
package com.norveza.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ContentKeyListener implements DialogInterface.OnKeyListener {
	ContentKeyListener(BookContentActivity activity) {
		this.activity = activity;
	}

	final BookContentActivity activity;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		activity.hideLoading();
		activity.finish();
		return true;
	}
}
