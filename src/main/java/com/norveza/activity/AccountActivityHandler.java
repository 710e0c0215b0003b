/*
 * Turns message codes posted to it into calls on the AccountActivity, run on the thread whose
 * looper the handler was bound to when it was built.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 账户活动消息处理
 */
final class AccountActivityHandler extends Handler {
	/**
	 * 关联的activity
	 */
	final AccountActivity activity;

	/**
	 * 构造账户活动消息处理器
	 * @param act AccountActivity
	 */
	AccountActivityHandler(AccountActivity act) {
		this.activity = act;
	}

	/**
	 * 处理消息
	 * @param msg 消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Codes 0 to 3 map to load success, load failure, request failure and request error, and
		// any other code is ignored.
		switch (msg.what) {
		case 0:
			activity.onLoadSuccess();
			break;
		case 1:
			activity.onLoadFailed();
			break;
		case 2:
			activity.onRequestFailed();
			break;
		case 3:
			activity.onRequestError();
			break;
		default:
			break;
		}
	}
}
