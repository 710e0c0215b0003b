/*
 * Loads one page of a column chosen by id. request stores the id and page index, getPath puts both
 * into the query, and BookGroupParser parses the reply before the listener receives it.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookGroupParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ColumnPageModel extends BaseRequestModel implements RequestParams
{
	private String columnId = "";
	private int pageIndex = 1;
	private HttpRequestTask requester;
	private Context context;
	
	public ColumnPageModel(Context context) 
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

	public void request(Object... params) 
	{
		// Expects a String column id and then an Integer page index. Other types throw
		// ClassCastException, and fewer than two arguments throw ArrayIndexOutOfBoundsException.
		columnId = (String) params[0];
		pageIndex = (Integer)params[1];
		requester = new HttpRequestTask(context, 0, getPath(), null, this);
		requester.setXmlHandler(new BookGroupParser());
		TaskExecutor.execute(requester, true);
	}

	@Override
	public String getPath() 
	{

		String path = "/app/bc_app_column.php?columnId=" + columnId + "&pageIndex=" + pageIndex + "&"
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
