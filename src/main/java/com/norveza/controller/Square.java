/*
 * Web page screen using the two steps of ActivityBase: activityInitData finds the views and
 * attaches the clients, then activityLogicForward loads the URL, so the order in onCreate matters
 * because loading needs a configured webView.
 */
package com.norveza.controller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norveza.base.ActivityBase;
import com.norveza.view.SquareProgressBar;

/**
 * 网页
 * Shows the page of the "searchurl" extra; "fullscreen" hides the status bar. Links open in the
 * same view and the back key steps back through its history before closing the screen.
 */
public class Square extends ActivityBase {

	private WebView webView;

	private SquareProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set before the content view so the first layout already has the full
		// height.
		if (getIntent().getBooleanExtra("fullscreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.layout_square);
		activityInitData();
		activityLogicForward();
	}

	@Override
	public void activityInitData() {
		progressBar = (SquareProgressBar) findViewById(R.id.square_progressbar);
		webView = (WebView) findViewById(R.id.square_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link in this view, which
				// builds the history the back key walks.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100, the bar's default maximum; the bar hides once
				// the page is complete.
				progressBar.setProgress(newProgress);
				// Progress 100 hides the bar; any lower value, including a new page starting,
				// shows it again.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void activityLogicForward() {
		// The extra given at creation is loaded once per creation.
		webView.loadUrl(getIntent().getStringExtra("searchurl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// With no history left, the default back handling of the base class runs.
		return super.onKeyDown(keyCode, event);
	}

}
