/*
 * Drives the search result page's views from WebView page events and sends tapped links back
 * through the activity's URL builder. A page start shows the loading view and a page finish hides
 * it again; a load error hides the content view and shows the error view instead. Link handling
 * always returns true, so the WebView never follows a tapped link on its own.
 */
package com.norveza.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norveza.common.util.Logger;

/**
 * Web view client of the search result page.
 */
final class BookSearchWebViewClient extends WebViewClient {
	/** The activity. */
	final BookSearchResultActivity activity;

	/**
	 * Instantiates a new book search web view client.
	 *
	 * @param bookSearchResultActivity the book search result activity
	 */
	BookSearchWebViewClient(final BookSearchResultActivity bookSearchResultActivity) {
		super();
		this.activity = bookSearchResultActivity;
	}
	

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		Logger.e(activity.logTag, "onPageFinished");
		activity.loadingView.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		Logger.e(activity.logTag, "onPageStarted");
		activity.loadingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.e(activity.logTag, "onReceivedError" + errorCode);
		activity.contentView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Only non-empty URLs starting with "http" are loaded, after urlBuilder rebuilds them; any
		// other URL is simply not loaded, since true is still returned.
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http")) {
				StringBuilder uri = new StringBuilder(50);
				uri.append(url);
	    		view.loadUrl(activity.urlBuilder.buildUrl(uri));
			}
		}
		return true;
	}

}
