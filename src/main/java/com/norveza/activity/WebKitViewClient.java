/*
 * Follows WebView page loading for the web activity. A page start resets and shows the progress
 * bar; a finish or an error calls access$6100; an error also swaps the content view for the error
 * view. Every navigation is intercepted: http links are recorded and reloaded through the
 * activity's urlBuilder, and two application schemes close the screen or call the bookmark
 * handler.
 */
package com.norveza.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norveza.common.util.Logger;

/**
 * 网页阅读
 */
final class WebKitViewClient extends WebViewClient {

	final WebKitActivity activity;

	WebKitViewClient(WebKitActivity webKitActivity) {
		super();
		this.activity = webKitActivity;
	}

	/**
	 * webview结束加载
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.debug("WebKit", "onPageFinished");

		WebKitActivity.access$6100(this.activity);
		this.activity.progressBar.setVisibility(8);

		super.onPageFinished(view, url);
	}

	/**
	 * webview开始加载
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("WebKit", "onPageStarted");

		// access$5600 runs before the progress bar is reset to 0 and shown.
		WebKitActivity.access$5600(this.activity);

		this.activity.progressBar.setProgress(0);
		this.activity.progressBar.setVisibility(0);

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug("WebKit", "onReceivedError:" + errorCode + ", " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);

		this.activity.errorView.setVisibility(0);
		this.activity.contentView.setVisibility(8);

		WebKitActivity.access$6100(this.activity);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("WebKit", "load url=" + url);
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http")) {
				// currentUrl keeps the link as clicked, before urlBuilder builds the loaded URL;
				// WebKitChromeClient shows it as the title when no pageTitle is set.
				this.activity.currentUrl = url;

				String newUrl = this.activity.urlBuilder.buildUrl(new StringBuilder(50)
						.append(url));
				view.loadUrl(newUrl);
			} else if ("appaction:close".equals(url)) {
				ActivityNavigator.getInstance();
				ActivityNavigator.finish(this.activity);
			} else if (url.startsWith("application:saveBookMark:")) {
				WebKitActivity.access$4600(this.activity, url);
			}
		}
		// Returning true tells WebView the app handled the URL, so an empty URL or any other
		// scheme is simply not loaded.
		return true;
	}

}
