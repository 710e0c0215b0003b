package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * Stand-in for com.weibo.sdk.android.Oauth2AccessToken (Sina Weibo SDK): an access token and when
 * it expires.
 */
public class Oauth2AccessToken {
	private final String token;
	private long expiresTime;

	/**
	 * expiresIn is the token's lifetime in seconds from now.
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
