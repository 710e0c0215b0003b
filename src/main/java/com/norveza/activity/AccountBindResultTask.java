/*
 * Runnable that applies an account bind result on the activity: it always dismisses the loading
 * dialog, then acts only on a non-null ResultInfo. On code 200 it passes the result to
 * access$2700, refreshes the account and hides loading.
 */
package com.norveza.activity;

import android.text.TextUtils;

import com.norveza.parser.book.ResultInfo;

/**
 * 账户绑定数据结果类
 */
final class AccountBindResultTask implements Runnable {

	/**
	 * 强引用，Activity宿主
	 */
	final AccountBindActivity activity;

	/**
	 * 结果数据
	 */
	private final Object data;

	/**
	 * 强引用，AccountBind宿主
	 * 
	 * @param activity        宿主
	 * @param dataParams 数据
	 */
	AccountBindResultTask(AccountBindActivity activity, Object dataParams) {
		this.activity = activity;
		this.data = dataParams;
	}

	@Override
	public final void run() {
		// data must be a ResultInfo or null; any other type throws ClassCastException here.
		ResultInfo info = (ResultInfo) data;
		activity.dismissLoadingDialog();
		if (info != null) {
			String tip = info.message;
			if (200 == info.code) {
				AccountBindActivity.access$2700(activity, info);
				AccountActivity.refreshAccount();
				activity.hideLoading();
			}
			// This runs for any code, so the server's message is shown on failure as well as on
			// success.
			if (!TextUtils.isEmpty(tip)) {
				activity.showMsg(tip);
			}
		}
	}
}
