/*
 * Callback contract a third-party login reports through: onShow with user info, onComplete on
 * success, onError on failure.
 */
package com.norveza.otherlogin;

/**
 * Result of a third-party login or bind.
 */
public interface FunctionListener {

	/** The user's nickname, then the third-party account id. */
	void onShow(String info, String openid);

	/** Login succeeded with this third-party account id. */
	void onComplete(String id);

	void onError();
}
