/*
 * Applies one slide step's layout params to the web activity's header. WebKitSlideThread posts it
 * through runOnUiThread because views may only be changed on the UI thread.
 */
package com.norveza.activity;

import android.widget.RelativeLayout;

final class SlideLayoutRunnable implements Runnable {
	final WebKitSlideThread thread;
	private final RelativeLayout.LayoutParams params;

	SlideLayoutRunnable(WebKitSlideThread webKitSlideThread,
			RelativeLayout.LayoutParams layoutParams) {
		this.thread = webKitSlideThread;
		this.params = layoutParams;
	}

	@Override
	public final void run() {
		this.thread.activity.headerLayout.setLayoutParams(this.params);
	}
}
