/*
 * Resets a forgotten password in one of two ways, fixed at construction. Type 100 sends a phone
 * number, a new password and a verification code; type 101 sends an email address. The type
 * chooses the form fields, the path and the parser together. For any other type, getParams and
 * getPath return null and request starts nothing.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.ItemParser;
import com.norveza.parser.book.ServerUserInfoParser;
import com.norveza.application.PasswordProcess;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.CommonParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ForgotPasswordModel extends BaseRequestModel implements
		RequestParams {

	private String target;
	private String password;
	private String vcode;
	private int type = 0;

	private HttpRequestTask requester;
	private Context context;

	/**
	 * type must be 100 or 101 for any request to be sent.
	 */
	public ForgotPasswordModel(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = CommonParams.build();
		if (type == 100) {
			params.add(new BasicNameValuePair("phone", target));
			// The new password is sent in the form that PasswordProcess.getLgPassword returns.
			params.add(new BasicNameValuePair("password", PasswordProcess
					.getLgPassword(password)));
			params.add(new BasicNameValuePair("vcode", vcode));
		} else if (type == 101) {
			params.add(new BasicNameValuePair("email", target));
		} else {
			params = null;
		}
		return params;
	}

	@Override
	public void setParam(int respStatus, Object object) {
		notifyListener(respStatus, object);
	}

	public void request(Object... obj) {
		if (type == 100) {
			// String.valueOf turns a null argument into the text "null" instead of failing, so
			// each field always holds a string.
			target = String.valueOf(obj[0]);
			password = String.valueOf(obj[1]);
			vcode = String.valueOf(obj[2]);

			requester = new HttpRequestTask(context, 2, getPath(),
					getParams(), this);
			requester.setXmlHandler(new ServerUserInfoParser());
			TaskExecutor.execute(requester, true);
		} else if (type == 101) {
			target = String.valueOf(obj[0]);

			requester = new HttpRequestTask(context, 2, getPath(),
					getParams(), this);
			requester.setXmlHandler(new ItemParser());
			TaskExecutor.execute(requester, true);
		}
	}

	@Override
	public String getPath() {
		String path = null;
		if (type == 100) {
			path = "/appapi/ppuser/ppuser_app_mobile_backpwd.php?"
					+ StatParams.buildQuery();
		} else if (type == 101) {
			path = "/appapi/ppuser/ppuser_email_upd_pwd_server.php?"
					+ StatParams.buildQuery();
		}
		return path;
	}

	/**
	 * Aborts the latest task, if there is one.
	 */
	public void cancel() {
		if (requester != null) {
			requester.abort();
		}
	}
}
