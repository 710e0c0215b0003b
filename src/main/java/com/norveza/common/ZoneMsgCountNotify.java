/*
 * Keeps at most one hint view and shows or hides it from the unread count stored in the "zone_msg"
 * preferences under "unread_" plus an owner id. Counts can be saved for any owner, but the view
 * follows only the current UserInfo uid, which is re-read on every refresh.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norveza.beans.UserInfo;

/**
 * The hint of unread zone messages: the count is kept per zone owner, and a hint view is shown
 * while the signed-in user's own zone has unread messages.
 */
public class ZoneMsgCountNotify {
	private static ZoneMsgCountNotify instance;
	private View view;

	public static synchronized ZoneMsgCountNotify getInstance() {
		if (instance == null) {
			instance = new ZoneMsgCountNotify();
		}
		return instance;
	}

	public void setView(View view) {
		this.view = view;
		refresh();
	}

	public void clearView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		// The held view is forgotten only if it is the one passed in, so clearing an old view does
		// not drop a newer one set in the meantime.
		if (this.view == view) {
			this.view = null;
		}
	}

	public void saveUnreadPlcMsgCount(Activity act, int count, String ownerId) {
		act.getSharedPreferences("zone_msg", Context.MODE_PRIVATE).edit()
				.putInt("unread_" + ownerId, count).commit();
		refresh();
	}

	private void refresh() {
		if (view == null) {
			return;
		}
		Context context = view.getContext();
		String uid = UserInfo.getInstance(context).getUid();
		int count = context.getSharedPreferences("zone_msg", Context.MODE_PRIVATE).getInt("unread_" + uid, 0);
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
