/*
 * Submits a feedback message or loads a page of earlier feedback, depending on the action string
 * passed to submit. Both actions use the same path, which carries the action, the current user id
 * and the page index. Only a submit also sends form parameters. The listener receives the parsed
 * reply.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.FeedBackParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FeedbackModel extends BaseRequestModel implements RequestParams
{
	private String action;
	private String content;
	private String contact;
	private int pageIndex = 1;
	private HttpRequestTask requester;
	private Context context;
	
	public FeedbackModel(Context context) 
	{
		this.context = context;
	}

	@Override
	public List<BasicNameValuePair> getParams()
	{
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		try {
			// Both values are URL-encoded as UTF-8 before they are added to the form.
			param.add(new BasicNameValuePair("content", URLEncoder.encode(content, "utf-8")));
			param.add(new BasicNameValuePair("contact", URLEncoder.encode(contact, "utf-8")));
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public void setParam(int respStatus, Object object) 
	{
		notifyListener(respStatus, object);
	}

	public void submit(Object... params) 
	{
		action = (String) params[0];
		// "submit" needs at least three arguments: action, content and contact. "request" needs at
		// least two: action and an Integer page index. Any other action, or a shorter list, starts
		// no task.
		if(action.equals("submit") && params.length > 2)
		{
			action = (String) params[0];
			content = (String) params[1];
			contact = (String) params[2];
			requester = new HttpRequestTask(context, 1, getPath(), getParams(), this);
			requester.setXmlHandler(new FeedBackParser());
			TaskExecutor.execute(requester, true);
		}
		else if(action.equals("request") && params.length > 1)
		{
			action = (String) params[0];
			pageIndex = (Integer)params[1];
			requester = new HttpRequestTask(context, 1, getPath(), null, this);
			requester.setXmlHandler(new FeedBackParser());
			TaskExecutor.execute(requester, true);
		}
	}

	@Override
	public String getPath() {
		// getCurrentUser is called each time the path is built, so a current user must exist when
		// a task starts.
		return "/app/bc_app_feedback.php?action=" + action + "&user_id="
				+ AccountManager.getCurrentUser(context).getUserId()
				+ "&pageIndex=" + pageIndex + "&" + StatParams.buildQuery();
	}

	public void cancel() 
	{
		if (requester != null) 
		{
			requester.abort();
		}
	}

}
