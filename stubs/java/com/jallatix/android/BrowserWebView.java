package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for com.jallatix.android.BrowserWebView (ad SDK): an AdWebView.
 */
public class BrowserWebView extends AdWebView {

	public BrowserWebView(Activity activity, Intent intent) {
		super(activity, intent);
	}
}
