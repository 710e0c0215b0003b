/*
 * Builds a book's catalog off the calling thread and hands it to listeners, without issuing an
 * HTTP request of its own. The constructor captures the current user. loadData2 queues a
 * CatalogLoadTask for the given book id on TaskExecutor. That task reads userInfo from this object
 * and calls notifyListener with action -1.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 书籍目录拉取model
 * 
 */
public final class BookCatalogLoader extends BaseRequestModel implements RequestParams {

	private HttpRequestTask task;
	private final String tag = "BookCatalogModel";
	/**
	 * Package-private so CatalogLoadTask can read the user id; it is captured once in the
	 * constructor, so a later account change is not seen by this loader.
	 */
	UserInfo userInfo;
	
	public BookCatalogLoader(Context context){
		userInfo = AccountManager.getCurrentUser(context);
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public void setParam(int action, Object param) {
		Logger.error(tag, "action:" + action);
		notifyListener(action, param);
	}
	
	public void loadData2(Object... values){
		// values[0] must be the book id as a String.
		String bookId = (String)values[0];
		Logger.error(tag, "loadData() bookId=" + bookId);
		// This local variable shadows the HttpRequestTask field named task, and the Runnable is
		// not stored.
		CatalogLoadTask task = new CatalogLoadTask(this, bookId);
		TaskExecutor.execute(task, true);
	}

	@Override
	public String getPath() {
		return ApiUrls.getBookCoverUrl("", "");
	}
	
	public void cancel(){
		if(null != task){
			task.abort();
		}
	}
}
