package com.weibo.sdk.android;

/**
 * Stand-in for com.weibo.sdk.android.WeiboDialogError (Sina Weibo SDK): an error of the sign-in
 * dialog.
 */
public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
