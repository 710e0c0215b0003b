/*
 * Wraps Util.getOnlineUserInfo in a MyTask. The blocking request runs in doInBackground, and
 * onPostExecute hands the outcome to the listener. The outcome passes between the two steps in the
 * isSuccess field.
 */
package com.norveza.common;

import android.app.Activity;

import com.norveza.beans.UserInfo;
import com.norveza.refactoring.http.MyTask;

/**
 * Gets a user id for a user who has none (Util.getOnlineUserInfo), then tells the listener on the
 * main thread whether the user has one now.
 */
public class GetOnlineUserInfoTask extends MyTask {
	private Activity act;
	private OnGetOnlineUserInfoListener listener;
	private boolean isSuccess;

	public interface OnGetOnlineUserInfoListener {
		void OnFinish(boolean isSuccess);
	}

	public GetOnlineUserInfoTask(Activity act, OnGetOnlineUserInfoListener listener) {
		this.act = act;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void doInBackground() {
		try {
			UserInfo userInfo = UserInfo.getInstance(act);
			Util.getOnlineUserInfo(act, userInfo);
			// Success is the negation of isNotVIP, read after the lookup; it does not record
			// whether this request returned an id.
			isSuccess = !userInfo.isNotVIP();
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
	}

	@Override
	protected void onPostExecute() {
		// The listener is called with no null check, so it must be supplied.
		listener.OnFinish(isSuccess);
	}
}
