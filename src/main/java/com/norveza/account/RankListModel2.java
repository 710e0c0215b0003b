/*
 * Fetches a page of twenty ranked books for a category under rankId 102 and passes the
 * RankBookParser result to listeners. execute stores the category and page before building the
 * task, because getPath reads both fields. pageIndex starts at 1 until the first execute.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.RankBookParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RankListModel2 extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	private String categoryId = "";
	private int pageIndex = 1;
	
	public RankListModel2(Context context) {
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
		categoryId = (String) values[0];
		// values[1] must be an Integer; a null throws a NullPointerException when unboxed.
		pageIndex = (Integer) values[1];
		mTask = new HttpRequestTask(mContext,
				0,
				getPath(),
				null,
				this);
        mTask.setXmlHandler(new RankBookParser());
        TaskExecutor.execute(mTask, true);
	}

	@Override
	public String getPath() {
		// For example, category "5" and page 3 give
		// "/app/bc_app_rank.php?pageCount=20&rankId=102&cid=5&pageIndex=3&" plus the stat query.
		return "/app/bc_app_rank.php?" + "pageCount=20&rankId=102&cid=" + categoryId + "&pageIndex=" + pageIndex + "&" + StatParams.buildQuery();
	}

	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
