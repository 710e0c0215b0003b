/*
 * Loads the column data for columnType=3 and passes the TopicBookParser result to listeners. load
 * creates and queues a new task on each call and replaces mTask, and cancel aborts only that most
 * recent one. The task is the only request state kept.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.TopicBookParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用于访问专栏数据Model
 * 
 * 
 */
public final class SpecialColumnModel2 extends BaseRequestModel implements RequestParams {
	private Context mContext;
	private HttpRequestTask mTask;

	public SpecialColumnModel2(Context context){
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
		// The path is constant apart from the stat query, so each load requests the same column.
		return "/app/bc_app_column.php?" + "columnType=3&" + StatParams.buildQuery();
	}
	
	public void load() {
		mTask = new HttpRequestTask(mContext,
				0,
                getPath(),
				null,
                this);
		mTask.setXmlHandler(new TopicBookParser());
		TaskExecutor.execute(mTask, true);
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
