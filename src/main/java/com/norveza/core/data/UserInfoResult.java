/*
 * Holds a user record from the database model, exposed read-only through getUserInfo.
 */
package com.norveza.core.data;

import com.norveza.database.model.UserInfo;

/**
 * 联网获取的用户信息
 */
public final class UserInfoResult {

	private UserInfo userInfo;

	public final UserInfo getUserInfo() {
		return userInfo;
	}
}
