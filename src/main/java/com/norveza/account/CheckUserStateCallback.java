/*
 * Receives the result code and parsed account info of a user-state check.
 */
package com.norveza.account;

import com.norveza.book.data.AccountInfo;

public interface CheckUserStateCallback {
	public abstract void onCheckResult(int resultCode, AccountInfo info);
}
