/*
 * Logs a user in with a mobile number or account and a password, or with a third-party id. Both
 * paths sign the form with an MD5 of a fixed key plus the current millisecond timestamp and send
 * the device imei and sn from StatParams. LoginResultParser parses the reply before the listener
 * receives it. login stores its arguments first because getParams reads them.
 */
package com.norveza.account;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.LoginResultParser;
import com.norveza.application.PasswordProcess;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.MobileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class LoginModel extends BaseRequestModel implements RequestParams {

	private String mobile;
	private String password;

	private HttpRequestTask requester;
	private Context context;

	public LoginModel(Context context) {
		this.context = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		// The pwd field is left out when the password is empty or null.
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("pwd", PasswordProcess
					.getLgPassword(password)));
		}
		params.add(new BasicNameValuePair("forwhere", "sf"));
		params.add(new BasicNameValuePair("imei", StatParams.imei));
		params.add(new BasicNameValuePair("sn", StatParams.sn));
		// type is "2" when MobileUtils accepts the value as a mobile number and "1" for any other
		// login name.
		if (MobileUtils.isMobileNumber(mobile)) {
			params.add(new BasicNameValuePair("type", "2"));
		} else {
			params.add(new BasicNameValuePair("type", "1"));
		}

		long timestamp = System.currentTimeMillis();
		String strTimestamp = timestamp + "";
		String md5Key = "MD5_KEY_PLACEHOLDER";
		// md5Key is reused to hold the key plus the timestamp. The digest of that string becomes
		// md5_key, and the raw timestamp is sent beside it.
		md5Key = new StringBuilder(String.valueOf(md5Key)).append(timestamp).toString();
		String key = FileUtils.md5(md5Key.toString());

		params.add(new BasicNameValuePair("md5_key", key));
		params.add(new BasicNameValuePair("timestamp", strTimestamp));

		return params;
	}

	@Override
	public void setParam(int respStatus, Object object) {
		notifyListener(respStatus, object);
	}
	
	/**
	 * Builds its own form here instead of using getParams. The third-party id goes in tpid with a
	 * tptype of 1, and the signature field is named key rather than md5_key.
	 */
	public void loginThirdParty(String key) {
		long timestamp = System.currentTimeMillis();
		String strTimestamp = timestamp + "";
		String md5Key = "MD5_KEY_PLACEHOLDER";
		md5Key = new StringBuilder(String.valueOf(md5Key)).append(timestamp).toString();
		String serverKey = FileUtils.md5(md5Key.toString());
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tpid", key));
		params.add(new BasicNameValuePair("tptype", "1"));
		params.add(new BasicNameValuePair("key", serverKey));
		params.add(new BasicNameValuePair("imei", StatParams.imei));
		params.add(new BasicNameValuePair("sn", StatParams.sn));
		params.add(new BasicNameValuePair("timestamp", strTimestamp));
		requester = new HttpRequestTask(context, 2, "/appapi/login_server/app_three_login_server.php?" + StatParams.buildQuery(), params, this);
		requester.setXmlHandler(new LoginResultParser());
		TaskExecutor.execute(requester, true);
	}

	public void login(Object... obj) {
		mobile = (String) obj[0];
		password = (String) obj[1];
		requester = new HttpRequestTask(context, 2, getPath(), getParams(), this);
		requester.setXmlHandler(new LoginResultParser());
		TaskExecutor.execute(requester, true);
	}

	@Override
	public String getPath() {
		return "/appapi/login_server/app_login_server.php?" + StatParams.buildQuery();
	}

	public void cancel() {
		if (requester != null) {
			requester.abort();
		}
	}
}
