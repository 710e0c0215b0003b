package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for com.umeng.analytics.MobclickAgent (analytics SDK): event and page calls do nothing
 * and nothing is sent.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
