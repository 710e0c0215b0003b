/*
 * Loads one page of books for a tag. request stores the tag id and page index, getPath places both
 * in the query, and the reply goes through BookPageParser to the listener.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookPageParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class TagBookListModel extends BaseRequestModel implements RequestParams
{
	private HttpRequestTask requester;
	private String tagId = "";
	/**
	 * Starts at 0, but each request overwrites it before the path is built.
	 */
	private int pageIndex;
	private Context context;

	public TagBookListModel(Context context) 
	{
		this.context = context;
	}
	
	@Override
	public List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public void setParam(int respStatus, Object object) 
	{
		this.notifyListener(respStatus, object);
	}

	public void request(Object... params) {
		// Expects a String tag id and an Integer page index, in that order. For example,
		// request("12", 3) gives "pageIndex=3&tagId=12" in the path.
		tagId = (String) params[0];
		pageIndex = (Integer)params[1];
		requester = new HttpRequestTask(context, 0, getPath(), null, this);
		requester.setXmlHandler(new BookPageParser());
		TaskExecutor.execute(requester, true);
	}

	@Override
	public String getPath() 
	{
		String page = "" + pageIndex;
		String path = "/app/bc_app_tag.php?pageIndex=" + page + "&tagId=" + tagId
				+ "&" + StatParams.buildQuery();
		return path;
	}

	public void cancel() 
	{
		if (requester != null) 
		{
			requester.abort();
		}
	}
}
