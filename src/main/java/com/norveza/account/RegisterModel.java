/*
 * Sends a registration request whose form parameters come from the caller, and passes the
 * UserParser result to listeners. execute stores the given list in params and builds the task from
 * it, so getParams, which returns null, plays no part. cancel aborts the most recent task.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.UserParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册Model
 * 
 *
 */
public final class RegisterModel extends BaseRequestModel implements RequestParams {

	private Context context;
	private HttpRequestTask task;
	/**
	 * Package-private, and holds the list from the last execute.
	 */
	List<BasicNameValuePair> params;

	public RegisterModel(Context context){
		this.context = context;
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
    	// Only the List type is checked at runtime, not its element type, so a list of other
    	// objects fails later where its elements are read.
    	params = (List<BasicNameValuePair>)values[0];
    	task = new HttpRequestTask(context,
    			2,
    			getPath(),
                params,
                this);
        task.setXmlHandler(new UserParser());
        TaskExecutor.execute(task, true);
    }

	@Override
	public String getPath() {
		return "/appapi/ppuser/ppuser_app_reg.php?" + StatParams.buildQuery();
	}
	
	public void cancel(){
		if(null != task){
			task.abort();
		}
	}
}
