/*
 * Reads the current user from AccountManager once, at construction, and keeps it alongside the
 * context. It starts no request of its own.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.database.model.UserInfo;

public final class UserInfoModel extends BaseRequestModel
{
	private UserInfo userInfo;
	private Context context;
	
	public UserInfoModel(Context context)
	{
		this.context = context;
		userInfo = AccountManager.getCurrentUser(this.context);
	}
}
