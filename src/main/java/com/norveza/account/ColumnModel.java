/*
 * Loads one page of a fixed book column. request takes the page index, getPath places it in the
 * query, and a task with no form parameters parses the reply with BookColumnParser for the
 * listener.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookColumnParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ColumnModel extends BaseRequestModel implements RequestParams
{
	private int pageIndex = 1;
	private HttpRequestTask requester;
	private Context context;
	
	public ColumnModel(Context context)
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
		notifyListener(respStatus, object);
	}

	public void request(Object... params) {
		// params[0] must be an Integer page index or the cast throws. getPath reads it when the
		// task is built.
		pageIndex = (Integer)params[0];
		requester = new HttpRequestTask(context, 0, getPath(), null, this);
		requester.setXmlHandler(new BookColumnParser());
		TaskExecutor.execute(requester, true);
	}

	@Override
	public String getPath() 
	{
		String path = "/app/bc_app_column.php?columnId=10231" + "&pageIndex=" + pageIndex + "&"
				+ StatParams.buildQuery();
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
