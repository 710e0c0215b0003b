/*
 * Feeds page load progress into the activity's progress bar and sets the title bar text whenever a
 * page title is received.
 */
package com.norveza.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页阅读
 */
final class WebKitChromeClient extends WebChromeClient {

	final WebKitActivity activity;

	WebKitChromeClient(WebKitActivity webKitActivity) {
		super();
		this.activity = webKitActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		this.activity.progressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		// The received title itself is not shown. With no pageTitle stored, the bar shows
		// currentUrl; otherwise it shows pageTitle and then calls access$6800.
		if (TextUtils.isEmpty(this.activity.pageTitle)) {
			this.activity.titleView.setText(this.activity.currentUrl);
		} else {
			this.activity.titleView.setText(this.activity.pageTitle);

			WebKitActivity.access$6800(this.activity);
		}

		super.onReceivedTitle(view, title);
	}

}
