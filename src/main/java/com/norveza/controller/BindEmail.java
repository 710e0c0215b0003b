/*
 * Binds an email address to the current user. The password field appears only when the user has no
 * mobile number. That choice is stored in isbind, which decides whether a password is checked and
 * sent, and which URL ActivateLoginTask posts to. On confirm, the email is checked against a
 * pattern and the task sends a request signed with an MD5 of a key plus the current time. The
 * first response item goes into info; on code "100" the email is saved, Config.isBindResumeRefresh
 * is set and the screen closes. onResume also closes the screen whenever an email already exists.
 */
package com.norveza.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norveza.app.ActivateByEmailApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.ActivateByEmailInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定邮箱
 */
public class BindEmail extends ActivityBase implements View.OnClickListener{

	/**
	 * False when the user has no mobile: a 6–16 character password is required and the activate
	 * URL is used. True sends only the email, to the bind URL.
	 */
	private boolean isbind = false;
	/**
	 * First item of the latest response. It is written in doInBackground and read in
	 * onPostExecute.
	 */
	private ActivateByEmailInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_email);
		if (TextUtils.isEmpty(UserInfo.getInstance(this).getMobile())) {
			findViewById(R.id.ll_bind_email_password).setVisibility(View.VISIBLE);// 显示密码框
			isbind = false;
		}else {
			findViewById(R.id.ll_bind_email_password).setVisibility(View.GONE);// 不显示密码框
			isbind = true;
		}
		findViewById(R.id.btn_bind_email_ensure).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_bind_email_ensure:
			checkEmail();
			Util.inputMethodControl(BindEmail.this, false);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		
		// A user who already has an email has nothing to bind, so the screen closes; this also
		// handles returning to it after a successful bind.
		if (!TextUtils.isEmpty(UserInfo.getInstance(this).getEmail())) {
			this.finish();
		}
		super.onResume();
	}

	@Override
	public void activityLogicForward() {
	}

	@Override
	public void activityInitData() {
	}
	
	@Override
	protected void onPause() {
		Util.inputMethodControl(BindEmail.this, false);
		super.onPause();
	}
	
	/**
	 * 校验邮箱合法性
	 */
	private int checkEmailStr(String emailStr) {
		String parentEmail = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		// Returns -1 for empty input and 0 for a malformed address, each after showing its own
		// message, or 1 when valid; only 1 lets checkEmail continue.
		int result = -1;
		if ( TextUtils.isEmpty(emailStr) ) {
			showMsg(getString(R.string.c_be_checkmail_0_tip));
			result = -1;
		}else if( !emailStr.matches(parentEmail) ) {
			showMsg(getString(R.string.c_be_checkmail_1_tip));
			result = 0;
		}else {
			result = 1;
		}
		return result;
	}
	
	/**
	 * 校验邮箱
	 */
	private void checkEmail() {
		String accountStr = ((EditText)findViewById(R.id.edit_bind_email_name)).getText().toString().trim();	
		String pwdStr;
		if (checkEmailStr(accountStr) == 1) {
			if (!isbind) {
				pwdStr = ((EditText)findViewById(R.id.edit_bind_email_password)).getText().toString().trim();
				// The length is checked after trimming, so "  abcdef  " counts as 6 characters and
				// passes.
				if (pwdStr.length()>=6 && pwdStr.length()<=16) { 
						UserInfo userInfo = UserInfo.getInstance(this);
						new ActivateLoginTask(this ,accountStr,pwdStr,userInfo.getUid()).execute();
				}
				else {
					showMsg(getString(R.string.c_be_checkmail_2_tip));
				}
			}else {
				UserInfo userInfo = UserInfo.getInstance(this);
				// No password is collected in this mode, so null is passed; doInBackground adds
				// pwd only when isbind is false.
				new ActivateLoginTask(this ,accountStr,null,userInfo.getUid()).execute();
			}
		}
	}
	
	/**
	 * 异步线程发起，请求服务器返回信息
	 */
	class ActivateLoginTask extends AsyncTask<String, Integer, String> {

		ProgressDialog pdialog;
		Context context;
		String account;
		String psw;
		String uid;

		public ActivateLoginTask(Context context,String account ,String psw,String uid) {		
			this.context = context;
			this.account = account;
			this.psw = psw;
			this.uid = uid;
		}


		@Override
		protected void onPreExecute() {
			
			pdialog = new ProgressDialog(this.context);
			pdialog.setMessage(context.getString(R.string.c_be_checkmail_3_tip));
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			try {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String key = "YOUR_SIGN_KEY";
				params.add(new BasicNameValuePair("userid", uid));
				params.add(new BasicNameValuePair("email", account));
				long timestamp = System.currentTimeMillis();
				String strTimestamp = timestamp + "";
				// The key parameter is Util.MD5 of the sign key followed by the millisecond
				// timestamp, and the same timestamp is also sent in plain form.
				String md5_key_sb = key + timestamp;
				String md5_key = Util.MD5(md5_key_sb.toString());
				params.add(new BasicNameValuePair("key",md5_key));
				params.add(new BasicNameValuePair("timestamp", strTimestamp));
				ActivateByEmailApp app = new ActivateByEmailApp();
				List<ActivateByEmailInfo> list;
				Log4an.i("绑定邮箱：isbind"+isbind);
				if (!isbind) {
					params.add(new BasicNameValuePair("pwd", psw));
					list = app.getInfos(BindEmail.this, Urls.getActivateByEmailUrl(), app.getHandler(), params);
				}else {
					list = app.getInfos(BindEmail.this, Urls.getBindByEmailUrl(), app.getHandler(), params);
				}
				if (list != null && list.size() > 0) {
					info = list.get(0);
				} else {
					info = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (info != null) {
				// Code "100" counts as success: the email is saved on the user, other screens are
				// flagged to refresh, and this one closes. Any other code only shows the server's
				// message.
				if (info.getCode() != null	&& info.getCode().equals("100")) {
					showMsg(info.getMessage());
					UserInfo.getInstance(BindEmail.this).setEmail(account, BindEmail.this);
					Config.isBindResumeRefresh = true;
					BindEmail.this.finish();
				} else {
					showMsg(info.getMessage());
				}
			} else {
				// A null info means no usable response arrived, so a generic failure tip is shown.
				showMsg(context.getString(R.string.c_be_checkmail_4_tip));
			}

			// The progress dialog from onPreExecute is dismissed on every path, after the message
			// has been shown.
			pdialog.dismiss();
		}
	}
}
