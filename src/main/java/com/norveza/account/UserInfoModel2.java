/*
 * Loads the current user's information and passes the UserStatusParser result to listeners.
 * getParams supplies the common parameters for the current account on each call, and getPath
 * appends the toQueryUrl form of the stat query. load combines the two into a queued
 * HttpRequestTask.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.UserStatusParser;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.CommonParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息Model
 * 
 * 
 */


public final class UserInfoModel2 extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;

	public UserInfoModel2(Context context){
		this.mContext = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// With no current user, getUserId throws a NullPointerException before any request is
		// built.
		return CommonParams.commonParams(AccountManager.getCurrentUser(NorvezaApplication.getContext()).getUserId());
	}

	@Override
	public void setParam(int action, Object param) {
		notifyListener(action, param);
	}

	@Override
	public String getPath() {
		return "/app/bc_app_user_info.php?dataType=xml&" + StatParams.toQueryUrl();
	}

	/**
	 * Each call replaces mTask with a new request; the earlier one is not aborted here.
	 */
	public void load() {
		mTask = new HttpRequestTask(mContext,
				0,
                getPath(),
				getParams(),
                this);
		mTask.setXmlHandler(new UserStatusParser());
		TaskExecutor.execute(mTask, true);
	}
}
