/*
 * Routes the result of a user-state check to AccountManager. Codes 200, 201 and 202 apply the
 * returned account data, 203 and unknown codes only refresh the logged-in user without changing
 * the verification state, and 204 switches to a guest. The listener is told true after every code.
 */
package com.norveza.chapter;

import android.content.Context;

import com.norveza.account.CheckUserStateCallback;
import com.norveza.book.data.AccountInfo;
import com.norveza.callback.OnStateListener;
import com.norveza.common.util.Logger;

final class LoginVerifyCallback implements CheckUserStateCallback {
	private final Context context;
	private final OnStateListener callback;

	LoginVerifyCallback(Context context, OnStateListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onCheckResult(int errorType, AccountInfo data) {
		switch (errorType) {
		case 200:
			Logger.e("AccountManager", "会员验证通过");
			AccountManager.handleVerifyResult(context, data);
			break;
		case 201:
			Logger.e("AccountManager", "准会员验证通过");
			AccountManager.handleVerifyResult(context, data);
			break;
		case 202:
			// For 202, the log reads the current user id before handleVerifyResult runs and pairs
			// it with the new id in data.
			Logger.e("AccountManager",
					AccountManager.currentUser.getUserId() + "验证后，分配新userId"
							+ data.getUserId());
			AccountManager.handleVerifyResult(context, data);
			break;
		case 203:
			AccountManager.refreshLoginUser(context);
			Logger.e("AccountManager", "验证失败：不更新验证状态，需重下次新验证");
			break;
		case 204:
			Logger.e("AccountManager", "验证失败");
			AccountManager.switchToGuest(context);
			break;
		default:
			AccountManager.refreshLoginUser(context);
			Logger.e("AccountManager", "error type:" + errorType
					+ ",不更新验证状态，需重下次新验证");
			break;
		}

		callback.onStateChanged(true);
	}
}
