/*
 * Sends one update check to the appinfo path with the stat query appended, and passes the
 * UpdateParser result to listeners. checkUpdate builds an HttpRequestTask with no body parameters
 * and queues it on TaskExecutor. setParam forwards every action unchanged, and cancel aborts the
 * most recent task.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.UpdateParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AppUpdateModel extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	
	public AppUpdateModel(Context context) {
		this.mContext = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public void setParam(int action, Object param) {
		notifyListener(action, param);
	}

	@Override
	public String getPath() {
		// The query is always req_type=update followed by whatever StatParams.buildQuery returns.
		return "/android/appinfo.php?" + "req_type=update&" + StatParams.buildQuery();
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}

	public void checkUpdate() {
		// Passing null params matches getParams, which also returns null.
		mTask = new HttpRequestTask(mContext,
				5,
				getPath(),
				null,
				this);
        mTask.setXmlHandler(new UpdateParser());
        TaskExecutor.execute(mTask, true);
	}
}
