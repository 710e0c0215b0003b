/*
 * Loads the column list of type 2 in one request with no form parameters. TopicBookParser parses
 * the reply and hands it to the listener set on the base class, and cancel aborts the latest task.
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

public final class SpecialColumnModel extends BaseRequestModel implements RequestParams
{
	private HttpRequestTask requester;
	private Context context;
	
	public SpecialColumnModel(Context context)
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

	@Override
	public String getPath() {
		return "/app/bc_app_column.php?columnType=2&" + StatParams.buildQuery();
	}

	public void request() {
		requester = new HttpRequestTask(context, 0, getPath(), null, this);
        requester.setXmlHandler(new TopicBookParser());
        TaskExecutor.execute(requester, true);
	}
	
	/**
	 * Does nothing before request has been called, since requester is still null.
	 */
	public void cancel() 
	{
		if (requester != null) 
		{
			requester.abort();
		}
	}

}
