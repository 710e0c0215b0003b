package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for com.weibo.sdk.android.api.UsersAPI (Sina Weibo SDK): no Weibo server is reached;
 * each request ends in onError.
 */
public class UsersAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onError(new WeiboException("no Weibo service"));
	}
}
