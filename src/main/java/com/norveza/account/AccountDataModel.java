/*
 * Fetches account-binding data from the URL returned by ApiUrls.getImeiUserIdUrl and passes the
 * AccountBindParser result to listeners. load builds an HttpRequestTask with this model as its
 * RequestParams, fills it from getParams, and queues it on TaskExecutor. setParam logs each action
 * and forwards it through the inherited notifyListener. The task field holds the latest request so
 * cancel can abort it.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.AccountBindParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定换机
 * 
 *
 * 
 */
public final class AccountDataModel extends BaseRequestModel implements RequestParams{

	private Context context;
	/**
	 * Null until load runs, so a cancel before that does nothing.
	 */
	private HttpRequestTask task;
	private final String tag = "AccountModel";

	public AccountDataModel(Context context){
		this.context = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long timeStamp = System.currentTimeMillis();
		String time = timeStamp+"";
		String key = "";
		// The key is the MD5 of a fixed prefix followed by the same millisecond value sent as
		// "timestamp", so both must come from one timeStamp; for example 1234 gives md5(prefix +
		// "1234") and timestamp "1234".
		String keystr = "YOUR_TP_CLIENT_SECRET" + timeStamp;
		key = FileUtils.md5(keystr.toString());
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("timestamp", time));
		return params;
	}

	@Override
	public void setParam(int action, Object param) {
		Logger.error(tag, "action:" + action);
		notifyListener(action, param);
	}

	@Override
	public String getPath() {
		return ApiUrls.getImeiUserIdUrl();
	}

	public void cancel(){
		if(null != task){
			task.abort();
		}
	}

	public void load() {
		Logger.error(tag, "loadData");
		// getParams is called here, so every load gets a new timestamp and key.
		task = new HttpRequestTask(context,
				2,
		        ApiUrls.getImeiUserIdUrl(),
				getParams(),
		        this);
		task.setXmlHandler(new AccountBindParser());
		TaskExecutor.execute(task, true);
	}
}
