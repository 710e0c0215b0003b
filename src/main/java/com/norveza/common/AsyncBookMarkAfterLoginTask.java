/*
 * Fetches the logged-in user's bookmarks in the background and then closes the login screen.
 * doInBackground builds a signed "get" request from the user id, the SDK serial number and a
 * seconds timestamp, and passes it to SynMarkBagApp. It then starts CheckMarksUpdateService with
 * forceUpdate set. onPostExecute sets the resume-refresh flag, returns result 1 to the caller,
 * finishes the activity and dismisses the dialog.
 */
package com.norveza.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.norveza.app.SynMarkBagApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.refactoring.http.MyTask;
import com.norveza.service.CheckMarksUpdateService;
import com.sq.sdk.version.ConfigVersion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 异步获取书签
 */
public class AsyncBookMarkAfterLoginTask extends MyTask {

	private ActivityBase context;
	private ProgressDialog progressDialog;

	public AsyncBookMarkAfterLoginTask(Context context,
			ProgressDialog progressDialog) {
		// The context must be an ActivityBase, or the cast throws ClassCastException at
		// construction.
		this.context = (ActivityBase) context;
		this.progressDialog = progressDialog;
	}

	protected void onPreExecute() {
	}

	protected void doInBackground() {
		// 获取书签
		SynMarkBagApp App = new SynMarkBagApp(context);

		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		/****** 书签 ******/
		long time = System.currentTimeMillis() / 1000;
		String uid = UserInfo.getInstance(context).getUid();
		// The timestamp is in seconds, so 12345678 ms gives "12345"; the same string is sent and
		// signed.
		String rand = time + "";
		String appkey = "YOUR_APP_KEY";// 密钥
		// The signature covers uid, key, SN, the appid value "1" and the timestamp, in that order,
		// so these must match the parameters added below.
		String md5_key = Util.MD5(uid + appkey + ConfigVersion.SN + "1" + rand);

		paramList.add(new BasicNameValuePair("act", "get"));
		paramList.add(new BasicNameValuePair("sn", ConfigVersion.SN));
		paramList.add(new BasicNameValuePair("user_id", uid));
		paramList.add(new BasicNameValuePair("timestamp", rand));
		paramList.add(new BasicNameValuePair("md5_key", md5_key));
		paramList.add(new BasicNameValuePair("appid", "1"));

		try {
			App.synBookMark(paramList, UserInfo.getInstance(context).getUid());

			// 强制检查书签更新
			Intent intent = new Intent(context, CheckMarksUpdateService.class);
			intent.putExtra("forceUpdate", true);
			context.startService(intent);

		} catch (Exception e) {
			// A failed sync or service start is only printed, not rethrown.
			e.printStackTrace();
		}
	}

	protected void onPostExecute() {

		Config.isBindResumeRefresh = true;
		context.setResult(1);
		context.finish();

		try {
			// Any exception from dismissing, including a null dialog, is ignored so that finishing
			// the activity is not affected.
			progressDialog.dismiss();
		} catch (Exception e) {
		}

	}

}
