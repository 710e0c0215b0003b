/*
 * Handler that maps message codes from the password change screen to actions on its activity: 0
 * hides loading, 1 shows it, 2 shows a network error and 3 reports resultMsg.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 消息处理器
 */
final class PasswordModifyHandler extends Handler {

	/**
	 * 强引用，Activity宿主
	 */
	final PasswordModifyActivity activity;

	/**
	 * @param activity Activity宿主
	 */
	PasswordModifyHandler(PasswordModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideLoading();
			break;
		case 1:
			activity.showLoading();
			break;
		case 2:
			activity.showNetError();
			break;
		case 3:
			// An empty or null resultMsg shows nothing, and access$2700 is skipped as well.
			if (!TextUtils.isEmpty(activity.resultMsg)) {
				activity.showMsg(activity.resultMsg);
				PasswordModifyActivity.access$2700(activity);
			}
			break;
		default:
			break;
		}
	}
}
