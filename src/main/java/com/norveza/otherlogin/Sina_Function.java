/*
 * Adapts the Weibo login to FunctionListener. Each WeiboLoginCallback method forwards its
 * arguments unchanged to the matching listener method: success to onComplete, user info to onShow,
 * failure to onError. The listener is used inside every callback, so it must not be null.
 */
package com.norveza.otherlogin;

import android.app.Activity;

import com.norveza.weibo.WeiboLogin;
import com.norveza.weibo.WeiboLoginCallback;

/**
 * 新浪微博登录，结果转给 FunctionListener
 */
public final class Sina_Function {

	/** With isShowUser the nickname and id follow through onShow after onComplete. */
	public static void login(Activity activity, boolean isShowUser, final FunctionListener listener) {
		WeiboLogin.login2(activity, isShowUser, new WeiboLoginCallback() {

			@Override
			public void onSuccess(String uid) {
				listener.onComplete(uid);
			}

			@Override
			public void onUserInfo(String userName, String uid) {
				listener.onShow(userName, uid);
			}

			@Override
			public void onFail() {
				listener.onError();
			}
		});
	}
}
