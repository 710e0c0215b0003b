/*
 * Receives the outcome of a Sina Weibo login and forwards it to an AccountBindActivity that is
 * held only through a weak reference, so this callback does not keep a closed screen in memory. A
 * failure hides the loading dialog and shows a toast. A success posts
 * AccountBindShowProgressRunnable to the main handler, and that runnable shows the binding dialog.
 */
package com.norveza.activity;

import com.norveza.application.NorvezaApplication;
import com.norveza.weibo.WeiboLoginCallback;

import java.lang.ref.WeakReference;

/**
 * 新浪微博绑定回调
 */
public final class AccountBindCallback implements WeiboLoginCallback {

	WeakReference<AccountBindActivity> activityRef;

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	public AccountBindCallback(AccountBindActivity activity) {
		activityRef = new WeakReference<AccountBindActivity>(activity);
	}

	/**
	 * True only while the activity still exists and is not finishing. onFail, onSuccess and
	 * AccountBindShowProgressRunnable all check it before they touch the screen.
	 */
	final boolean isActivityAlive() {
		return (activityRef != null)
				&& (activityRef.get() != null)
				&& (!activityRef.get().isFinishing());
	}

	@Override
	public final void onFail() {
		if (isActivityAlive()) {
			activityRef.get().hideLoadingDialog();
			activityRef.get().showToast("新浪微博连接失败");
		}
	}

	@Override
	public final void onSuccess(String paramString) {
		if (isActivityAlive()) {
			NorvezaApplication.getMainHandler().post(
					new AccountBindShowProgressRunnable(this));
		}
	}

	@Override
	public final void onUserInfo(String paramString1, String paramString2) {
		// Passes the two strings to the activity in reverse order, so the second argument goes
		// first.
		AccountBindActivity.access$3200(this.activityRef.get(), paramString2,
				paramString1);
	}
}
