/*
 * Sends a third-party account request for a user id and external id, signed with a timestamp key,
 * and passes the InfoParser result to listeners. login assembles all parameters itself instead of
 * using getParams, which returns null. It then queues an HttpRequestTask, and cancel aborts the
 * last one.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.InfoParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方账号Model
 * 
 *
 */
public final class ThirdPartyLoginModel extends BaseRequestModel implements RequestParams {

	private Context context;
	private HttpRequestTask task;

	public ThirdPartyLoginModel(Context context){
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

	public void login(String userid, String tpid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		// tptype is always sent as "1".
		params.add(new BasicNameValuePair("tptype", 1 + ""));
		params.add(new BasicNameValuePair("tpid", tpid));
		// 参数验证
		long timeStamp = System.currentTimeMillis();
		String time = timeStamp + "";
		String key = "";
		// This uses the same scheme as AccountDataModel: MD5 of a fixed prefix followed by the
		// millisecond timestamp. The timestamp is sent too, so both must come from the single
		// timeStamp value.
		String keystr = "YOUR_TP_CLIENT_SECRET" + timeStamp;
		key = FileUtils.md5(keystr.toString());

		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("timestamp", time));
		task = new HttpRequestTask(context,
				2,
                getPath(),
				params,
                this);
		task.setXmlHandler(new InfoParser());
		TaskExecutor.execute(task, true);
	}

	@Override
	public String getPath() {
		return "/appapi/ppuser/ppuser_three_jb_server.php?" + StatParams.buildQuery();
	}

	public void cancel(){
		if(null != task){
			task.abort();
		}
	}
}
