/*
 * Asks the server to send a verification code to a phone number and passes the StatusParser result
 * to listeners. sendCode starts from CommonParams.commonParams, adds type, phone and
 * interface=send, and queues the task. phone and type are also stored in fields, but only the
 * parameter list reaches the request.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.StatusParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.CommonParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 验证码model
 * 
 */
public final class VerifyCodeModel2 extends BaseRequestModel implements RequestParams {

	private Context context;
	private HttpRequestTask task;
	private String phone = "";
	private int type;

	public VerifyCodeModel2(Context context){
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

    //执行发送验证码
	public void sendCode(Object... values) {
		phone = (String)values[0];
		// values[1] must be an Integer; a null throws a NullPointerException when unboxed.
		type = (Integer)values[1];
		// The list returned here must accept add, because three entries are appended to it below.
		List<BasicNameValuePair> params = CommonParams.commonParams();
		BasicNameValuePair bvp = new BasicNameValuePair("type", String.valueOf(type));
		BasicNameValuePair bvp2 = new BasicNameValuePair("phone", phone);
		BasicNameValuePair bvp3 = new BasicNameValuePair("interface", "send");

		params.add(bvp);
		params.add(bvp2);
		params.add(bvp3);

		task = new HttpRequestTask(context,
				2,
				getPath(),
				params,
				this);
		task.setXmlHandler(new StatusParser());
		TaskExecutor.execute(task, true);
	}

	@Override
	public String getPath() {
		return "/appapi/ppuser/ppuser_app_vcode.php?" + StatParams.toQueryUrl();
	}
	
	public void cancel(){
		if(null != task){
			task.abort();
		}
	}
}
