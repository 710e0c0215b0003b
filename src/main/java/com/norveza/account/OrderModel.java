/*
 * Requests pay-log information for the current user, passes the ServerInfoParser result to
 * listeners, and tracks whether a request is outstanding. submit sets loading just before queuing
 * the task, and setParam clears it when any result arrives. Callers can therefore check isLoading
 * before submitting again. getParams signs a millisecond timestamp and adds the current user id.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.ServerInfoParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 更新订单信息Model
 *
 */
public final class OrderModel extends BaseRequestModel implements RequestParams{

	private Context context;
	private HttpRequestTask task;
	private final String tag = "Order";
	/**
	 * True only between submit and the next setParam call.
	 */
	private boolean loading = false;

	public OrderModel(Context context){
		this.context = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long timeStamp = System.currentTimeMillis();
		String time = timeStamp+"";
		String key = "";
		// The key is the MD5 of a fixed prefix plus the millisecond timestamp, which is also sent;
		// for example 1234 gives md5(prefix + "1234") and timestamp "1234".
		String keystr = "YOUR_CLIENT_SECRET" + timeStamp;
		key = FileUtils.md5(keystr.toString());
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("timestamp", time));
		// The user is read at call time; with no current user, getUserId throws a
		// NullPointerException.
		params.add(new BasicNameValuePair("userid", AccountManager.getCurrentUser(context).getUserId()));
		return params;
	}

	@Override
	public void setParam(int action, Object param) {
		loading = false;
		Logger.error(tag, "action:" + action);
		notifyListener(action, param);
	}

	@Override
	public String getPath() {
		return ApiUrls.getPayLogUrl(false, "");
	}

	public boolean isLoading() {
		return loading;
	}

	public void submit() {
		task = new HttpRequestTask(context,
				4,
                getPath(),
				getParams(),
                this);
		task.setXmlHandler(new ServerInfoParser());
		// Set before execute, so a reply that arrives quickly clears the flag after it is set, not
		// before.
		loading = true;
		TaskExecutor.execute(task, true);
	}
}
