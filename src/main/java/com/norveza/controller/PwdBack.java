/*
 * Shows a password-recovery screen with two routes, by SMS or by email, and each route runs its
 * network request off the UI thread. The SMS route asks the activation-code URL for data using the
 * user id and a signed timestamp, then sends an SMS through Util.sendMSM. It also raises
 * isNeedOpenMessageBox, which the next onResume consumes to start MessageInbox listening for the
 * reply. That flag survives activity recreation through the saved-instance Bundle. The email route
 * first validates the address, then posts it and shows the first string the server returns.
 */
package com.norveza.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norveza.app.ActivateApp;
import com.norveza.app.PwdBackByEmailApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.MessageInbox;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

public class PwdBack extends ActivityBase implements View.OnClickListener{

	/**
	 * Written by the email worker thread and read by the UI runnable that thread posts afterwards;
	 * it holds either the server's reply or a localized error string.
	 */
	private String mesage = "";
	/**
	 * Restored in onCreate and saved in onSaveInstanceState, so a recreated activity still starts
	 * listening for the reply on its next resume.
	 */
	private boolean isNeedOpenMessageBox = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			isNeedOpenMessageBox = savedInstanceState.getBoolean("isNeedOpenMessageBox");
		}
		setContentView(R.layout.layout_pwdback);
		
		findViewById(R.id.btn_pwdback2).setOnClickListener(this);
		findViewById(R.id.btn_pwdback_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwdback2:
			omSendSms();
			break;
		case R.id.btn_pwdback_email:
			{
				String accountStr = ((EditText)findViewById(R.id.edit_pwdback_email)).getText().toString().trim();
				
				// checkEmailStr returns -1 for empty input and 0 for a bad format, and in both
				// cases has already shown a message; only 1 sends the request and records the page
				// view.
				if (checkEmailStr(accountStr)==1) {
					pwdBackByEmail(accountStr);
					PVCount.setPV(getApplicationContext(), 160);				
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void omSendSms(){
		showLoading(true);
		MyTask.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// http请求参数
				String key = "YOUR_API_KEY";
				params.add(new BasicNameValuePair("userid", UserInfo.getInstance(PwdBack.this).getUid()));
				// The signature is the MD5 of the key followed by the decimal timestamp, and the
				// same timestamp is sent in plain so the server can recompute it. For a timestamp
				// of 1234, the hash input is the key followed by "1234".
				long timestamp = System.currentTimeMillis();
				String strTimestamp = timestamp + "";
				StringBuilder md5_key_sb = new StringBuilder();
				md5_key_sb.append(key).append(timestamp);
				String md5_key = Util.MD5(md5_key_sb.toString());
				params.add(new BasicNameValuePair("key", md5_key));
				params.add(new BasicNameValuePair("timestamp", strTimestamp));
				ActivateApp app = new ActivateApp();
				try {
					List<String> list = app.getInfos(PwdBack.this, Urls.getAct_codeUrl(false), app.getHandler(), params);
					// At least two entries are required because index 1 is passed to Util.sendMSM.
					// The message text is "SQM", the IMEI, a dot and the tip string.
					if (list != null && list.size() > 1) {
						Util.sendMSM("SQM" + ConfigVersion.IMEI + "." + getString(R.string.pwdback_tip), list.get(1), PwdBack.this);
						// Consumed by onResume, which calls receivePwdBackMsg once.
						isNeedOpenMessageBox = true;
						PVCount.setPV(PwdBack.this.getApplicationContext(), 159);
					} else {
						showMsg(getString(R.string.c_pwdback_phone_tip));
					}
				} catch (Exception e) {
					showMsg(getString(R.string.u_uu_neterror_tip));
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showLoading(false);						
					}
				});
			}
		}, true);
	}
	
	private void showLoading(boolean isShow) {
		if (isShow) {
			findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		} else {
			// The worker can finish after the activity has begun closing, so the view is only
			// touched while it is not finishing.
			if (!isFinishing()) {
				findViewById(R.id.include_loading).setVisibility(View.GONE);
			}
		}
	}	
	
	@Override
	protected void onResume() {
		if(isNeedOpenMessageBox){
			Log4an.i("开始 绑定/注册 接受假短信");
			MessageInbox.getInstance(getApplicationContext()).receivePwdBackMsg();
			// Cleared right after use, so one successful send triggers only one receivePwdBackMsg
			// call.
			isNeedOpenMessageBox = false;
		}
		
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isNeedOpenMessageBox", isNeedOpenMessageBox);
		super.onSaveInstanceState(outState);
	}
	
	private int checkEmailStr(String emailStr) {
		String parentEmail = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		
		if (TextUtils.isEmpty(emailStr)) {
			showMsg("邮箱没填呀");
			return -1;
		} if (!emailStr.matches(parentEmail)) {
			showMsg("请确认邮箱正确");
			return 0;
		}
		
		return 1;
	}
	
	private void pwdBackByEmail(final String accountString) {
		new Thread() {
			
			@Override
			public void run() {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// http请求参数
				String key = "YOUR_API_KEY";
				params.add(new BasicNameValuePair("email", accountString));
				long timestamp = System.currentTimeMillis();
				String strTimestamp = timestamp + "";
				StringBuilder md5_key_sb = new StringBuilder();
				md5_key_sb.append(key).append(timestamp);
				String md5_key = Util.MD5(md5_key_sb.toString());
				params.add(new BasicNameValuePair("key", md5_key));
				params.add(new BasicNameValuePair("timestamp", strTimestamp));
				PwdBackByEmailApp app = new PwdBackByEmailApp();
				try {
					List<String> list = app.getInfos(PwdBack.this, Urls.getPwdBackByEmailUrl(),app.getHandler(), params);
					// Only the first returned entry is shown; a null or empty list becomes the
					// err_empty_pwdback text.
					if (list != null && list.size() > 0) {
						mesage = list.get(0);
					}else{
						mesage = getResources().getString(R.string.err_empty_pwdback);
					}
				} catch (IOException e) {
					mesage = getResources().getString(R.string.err_ioexception);
				} catch (SAXException e) {
					// XML parse failures are turned into text by ErrorInfo rather than by a
					// resource string.
					mesage = ErrorInfo.getInstance(PwdBack.this).getError(604,e);
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showMsg(mesage);
					}
				});
			}
		}.start();		
	}
	
	

	@Override
	public void activityInitData() {
		
		
	}

	@Override
	public void activityLogicForward() {
		
		
	}

}
