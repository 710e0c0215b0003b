package com.weibo.sdk.android;

/**
 * Stand-in for com.weibo.sdk.android.WeiboException (Sina Weibo SDK): an error of a Weibo request.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
