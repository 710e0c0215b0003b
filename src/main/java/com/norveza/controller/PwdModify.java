/*
 * Lets a logged-in user change their password. The three input fields are checked on the UI
 * thread, and then the UpdatePassword AsyncTask posts the user id, the old and new passwords, and
 * a signed timestamp. The background step stores its outcome in the activity fields pwList and err
 * instead of returning a value. onPostExecute reads those fields: when the first MessageInfo has
 * code "100" it stores the new password in UserInfo and closes the screen, and in every case it
 * shows a message.
 */
package com.norveza.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norveza.app.GoldAccountApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.MessageInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.norveza.common.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

public class PwdModify extends ActivityBase implements View.OnClickListener {
	/**
	 * Both are written in doInBackground and read in onPostExecute; AsyncTask runs these in order,
	 * so the UI side sees the finished values.
	 */
	private List<MessageInfo> pwList;
	private String err;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pwdmodify);
		
		findViewById(R.id.btn_pwdmodify_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwdmodify_commit:
			{
				String old_psw = ((EditText)findViewById(R.id.edit_pwdmodify_oldpwd)).getText().toString().trim();
				String new_psw = ((EditText)findViewById(R.id.edit_pwdmodify_newpwd1)).getText().toString().trim();
				String new_psw_srue = ((EditText)findViewById(R.id.edit_pwdmodify_newpwd2)).getText().toString().trim();
				
				// The checks run in order: any field empty, then new passwords that differ, then
				// length outside 6 to 16 inclusive. For example, "abc12" has 5 characters and is
				// rejected, while a 16-character password passes.
				if (TextUtils.isEmpty(old_psw)||TextUtils.isEmpty(new_psw)||TextUtils.isEmpty(new_psw_srue)) {
					showMsg("没填密码呀");
					return;
				}
				if (!new_psw.equals(new_psw_srue)) {
					showMsg("两次填的新密码不同哟");
					return;
				}
				if (new_psw.length()<6||new_psw.length()>16) {
					showMsg("密码长度不对哟");
					return;
				}
				
				// The String parameters are never read; everything the task needs comes from its
				// constructor.
				new UpdatePassword(PwdModify.this,old_psw,new_psw).execute(new String[0]);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void activityInitData() {
		
	}

	@Override
	public void activityLogicForward() {
		
	}
	
	class UpdatePassword extends AsyncTask<String, Integer, String> {
		Context context;
		ProgressDialog pdialog;
		String old_psw;
		String new_psw;
		
		public UpdatePassword(Context context,String old_psw,String new_psw){			
			this.context = context;		
			this.old_psw = old_psw;
			this.new_psw = new_psw;
		}
		
		@Override
		protected void onPreExecute() {
			// The context is this activity, and the dialog stays up until onPostExecute dismisses
			// it.
			pdialog = new ProgressDialog(context);
			pdialog.setMessage("正改密码,请稍候...");
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {			
			List<BasicNameValuePair> pwParams = new ArrayList<BasicNameValuePair>();
			pwParams.add(new BasicNameValuePair("userid", UserInfo.getInstance(PwdModify.this).getUid()));	
			
			pwParams.add(new BasicNameValuePair("pwd_old", old_psw));
			pwParams.add(new BasicNameValuePair("pwd_new", new_psw));			
			
			String key = "YOUR_API_KEY";
			long timestamp = System.currentTimeMillis();
			String strTimestamp = timestamp + "";			
			StringBuilder md5_key_sb = new StringBuilder();
			md5_key_sb.append(key).append(timestamp);
			String md5_key = Util.MD5(md5_key_sb.toString());
			pwParams.add(new BasicNameValuePair("key", md5_key));
			pwParams.add(new BasicNameValuePair("timestamp", strTimestamp));
			
			GoldAccountApp app = new GoldAccountApp();
			try {
				pwList = app.getInfos(PwdModify.this, Urls
						.updataPassWord(), app.getHandler(), pwParams);
				// In this case pwList stays null or empty, so onPostExecute takes its else branch
				// and shows err.
				if (pwList == null || pwList.size() <= 0) {
					err = getResources().getString( R.string.err_empty_bookskeyword);
				}
			} catch (IOException e) {
				pwList = null;
				err = getResources().getString( R.string.err_ioexception);
			} catch (SAXException e) {
				pwList = null;
				err = ErrorInfo.getInstance(PwdModify.this).getError(604,e);
			}
			
			// The result travels through pwList and err, so the returned value is always null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			if (pwList != null && pwList.size() > 0&& pwList.get(0) != null) {
				MessageInfo info = pwList.get(0);
				// On code "100" the new password is saved and the activity finishes; the server's
				// message is still shown after that, as it is for every other code.
				if (info.getCode() != null&& info.getCode().equals("100")) {
					UserInfo.getInstance(context).setPwd(new_psw, context);
					finish();
				}
				showMsg(pwList.get(0).getMessage());				
			} else {
				showMsg(err);
			}
		}

	}

}
