package com.jallatix.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for com.jallatix.android.AdWebChromeClient (ad SDK): shows page progress in the
 * activity's progress bar and a page's full-screen view over the activity.
 */
public class AdWebChromeClient extends WebChromeClient {
	private final Activity activity;
	private View customView;
	private CustomViewCallback customViewCallback;

	public AdWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (customView == null) {
			return;
		}
		((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
		customView = null;
		customViewCallback.onCustomViewHidden();
		customViewCallback = null;
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}
}
