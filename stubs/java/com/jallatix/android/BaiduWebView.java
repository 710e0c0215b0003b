package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for com.jallatix.android.BaiduWebView (ad SDK): an AdWebView.
 */
public class BaiduWebView extends AdWebView {

	public BaiduWebView(Activity activity, Intent intent) {
		super(activity, intent);
	}
}
