/*
 * Requests download-package information for one book and passes the BagParser result to listeners.
 * The book id is fixed at construction and placed in the path. getParams supplies the common
 * parameters for the account that is current at call time, and load combines path and parameters
 * into a queued HttpRequestTask.
 */
package com.norveza.account;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BagParser;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.CommonParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 下载包信息Model
 * 
 *
 * 
 */
public final class BagDownloadModel extends BaseRequestModel implements RequestParams {

	private HttpRequestTask mTask;
	private String bookId;
	
	public BagDownloadModel(String bookId){
		this.bookId = bookId;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		// The current user is looked up on each call, so an account switch between loads is picked
		// up; if getCurrentUser returns null, getUserId throws a NullPointerException.
		return CommonParams.commonParams(AccountManager.getCurrentUser(NorvezaApplication.getContext()).getUserId());
	}

	@Override
	public void setParam(int action, Object param) {
		notifyListener(action, param);
	}

	@Override
	public String getPath() {
		// This path appends StatParams.toQueryUrl rather than buildQuery.
		return "/app/bc_app_bag_download.php?dataType=xml&bookId=" + bookId + "&" + StatParams.toQueryUrl();
	}
	
	public void load() {
		mTask = new HttpRequestTask(NorvezaApplication.getContext(),
				0,
                getPath(),
				getParams(),
                this);
		mTask.setXmlHandler(new BagParser());
		TaskExecutor.execute(mTask, true);
	}
}
