/*
 * Fetches the category listing from a fixed path with the stat query appended, and passes the
 * CategoryParser result to listeners. start builds and queues a new HttpRequestTask on each call
 * and replaces mTask, so cancel reaches only the latest one. setParam forwards every action
 * unchanged.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.CategoryParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CategoryModel extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	
	public CategoryModel(Context context) {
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
	
	public void start() {
		mTask = new HttpRequestTask(mContext,
				0,
				getPath(),
				null,
				this);
        mTask.setXmlHandler(new CategoryParser());
        TaskExecutor.execute(mTask, true);
	}

	@Override
	public String getPath() {
		// The path depends only on StatParams, so repeated starts request the same URL.
		return "/app/bc_app_category.php?" + StatParams.buildQuery();
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
