/*
 * Requests pay-log data tied to a book for the current user and passes the RechargesParser result
 * to listeners. execute stores the book id before building the task, because getPath passes it
 * with true to ApiUrls.getPayLogUrl, whereas OrderModel passes false with an empty id. getParams
 * signs a millisecond timestamp and adds the current user id. cancel aborts the last task.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.RechargesParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 充值Model
 *
 */
public final class UserKeyModel extends BaseRequestModel implements RequestParams{

	private Context context;
	private HttpRequestTask task;
	private String bookId;

	public UserKeyModel(Context context){
		this.context = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long timeStamp = System.currentTimeMillis();
		String time = timeStamp+"";
		String key = "";
		// For example, timestamp 1234 sends key md5(prefix + "1234") alongside timestamp "1234",
		// so both must come from this one reading of the clock.
		String keystr = "YOUR_CLIENT_SECRET" + timeStamp;
		key = FileUtils.md5(keystr.toString());
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("timestamp", time));
		params.add(new BasicNameValuePair("userid", AccountManager.getCurrentUser(context).getUserId()));
		return params;
	}

	@Override
	public void setParam(int action, Object param) {
		notifyListener(action, param);
	}

    public void execute(Object... values) {
    	// values[0] must be the book id as a String, and it must be set before getPath runs on the
    	// next line.
    	bookId = (String)values[0];
        task = new HttpRequestTask(context,
        		4,
        		getPath(),
                getParams(),
                this);
        task.setXmlHandler(new RechargesParser());
        TaskExecutor.execute(task, true);
    }

	@Override
	public String getPath() {
		return ApiUrls.getPayLogUrl(true, bookId);
	}

	public void cancel(){
		if(null != task){
			task.abort();
		}
	}
}
