/*
 * Receives the result code and parsed online user info of a user-id lookup.
 */
package com.norveza.account;

import com.norveza.book.data.GetUserOnlineInfo;

public interface GetOnlineUserIdCallback {
	public abstract void onUserIdResult(int resultCode, GetUserOnlineInfo info);
}
