package com.weibo.sdk.android;

import android.content.Context;

/**
 * Stand-in for com.weibo.sdk.android.Weibo (Sina Weibo sign-in SDK): no sign-in service is
 * reached; every sign-in dialog ends as cancelled.
 */
public class Weibo {
	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void startDialog(Context context, WeiboParameters parameters, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
