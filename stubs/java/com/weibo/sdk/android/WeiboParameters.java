package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.weibo.sdk.android.WeiboParameters (Sina Weibo SDK): request parameters.
 */
public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}
}
