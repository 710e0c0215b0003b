/*
 * Loads a list for one category id from the URL given by ApiUrls.getCapacityWordUrl and passes the
 * TitleListParser result to listeners. execute sets categoryId before building the task, because
 * getPath reads that field. setParam forwards results unchanged, and cancel aborts the latest
 * task.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.TitleListParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CategoryListModel extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	private String categoryId = "";
	
	public CategoryListModel(Context context) {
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
	
	public void execute(Object... values) {
		// values[0] must be a String; an empty values array throws an
		// ArrayIndexOutOfBoundsException here.
		categoryId = (String) values[0];
		// Each call replaces mTask, so cancel reaches only this newest request.
		mTask = new HttpRequestTask(mContext,
				3,
				getPath(),
				null,
				this);
        mTask.setXmlHandler(new TitleListParser());
        TaskExecutor.execute(mTask, true);
	}

	@Override
	public String getPath() {
		return ApiUrls.getCapacityWordUrl(categoryId);
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
