/*
 * Handles the online user-id lookup. On code 1 it builds a UserInfo from the reply, marks it with
 * user and login state 1, and hands it to AccountManager to handle the login and report it. Code
 * -1, a network failure, and every other code switch to a guest, and the listener is then told
 * true in all cases.
 */
package com.norveza.chapter;

import android.content.Context;

import com.norveza.account.GetOnlineUserIdCallback;
import com.norveza.book.data.GetUserOnlineInfo;
import com.norveza.callback.OnStateListener;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;

final class UserInfoCallback implements GetOnlineUserIdCallback {
	private final Context context;

	private final OnStateListener callback;

	UserInfoCallback(Context context, OnStateListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onUserIdResult(int errorType, GetUserOnlineInfo info) {
		if (errorType == 1) {
			Logger.e("AccountManager", "获取用户信息成功,保存当前用户:userid="
					+ info.getUserId());
			UserInfo userInfo = new UserInfo();
			userInfo.setUserId(info.getUserId());
			userInfo.setSession(info.getSession());
			userInfo.setNickName(info.getNickName());
			userInfo.setGender(info.getGender());
			userInfo.setBalance(info.getBalance());
			// Both states are fixed at 1 here rather than taken from the reply.
			userInfo.setUserState(1);
			userInfo.setLoginState(1);
			AccountManager.handleLoginSuccess(context, userInfo);
			AccountManager.reportUserInfo(context, userInfo);
		} else if (errorType == -1) {
			Logger.e("AccountManager", "网络请求失败，切换到游客身份");
			AccountManager.switchToGuest(context);
		} else {
			Logger.e("AccountManager", "获取用户信息失败,切换到游客身份");
			AccountManager.switchToGuest(context);
		}
		callback.onStateChanged(true);
	}

}
