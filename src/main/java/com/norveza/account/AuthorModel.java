/*
 * Fetches one page of an author's book list and passes the BookListParser3 result to listeners.
 * execute stores the author id and page index first, because getPath builds the URL from those
 * fields when the task is created. setParam forwards each result through notifyListener.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookListParser3;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AuthorModel extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	private String authorId = "";
	private int pageIndex;
	
	public AuthorModel(Context context) {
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
		// values must hold a String author id at index 0 and an Integer page at index 1; a short
		// array or other types throws here.
		authorId = (String) values[0];
		pageIndex = (Integer) values[1];
		// getPath is read at this point, so the URL holds the values just set; for example author
		// "a7" and page 2 give "/app/bc_app_author.php?pageIndex=2&authorId=a7&" plus the stat
		// query.
		mTask = new HttpRequestTask(mContext,
				0,
				getPath(),
				null,
				this);
        mTask.setXmlHandler(new BookListParser3());
        TaskExecutor.execute(mTask, true);
	}

	@Override
	public String getPath() {
		return "/app/bc_app_author.php?" + "pageIndex=" + pageIndex + "&authorId=" + authorId + "&" + StatParams.buildQuery();
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
