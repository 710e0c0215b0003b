package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for com.jallatix.android.AdWebView (ad SDK): a web view that opens the page named by
 * the intent's "lpg" extra and keeps followed links inside itself.
 */
public class AdWebView extends WebView {

	public AdWebView(Activity activity, Intent intent) {
		super(activity);
		setWebViewClient(new WebViewClient());
		String url = intent.getStringExtra("lpg");
		if (url != null) {
			loadUrl(url);
		}
	}
}
