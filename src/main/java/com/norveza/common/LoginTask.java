/*
 * Runs a login request through MyTask's three phases: onPreExecute shows a progress dialog,
 * doInBackground builds signed form parameters and gets the parsed reply from LoginApp, and
 * onPostExecute updates the stored user profile from it. otherType 2 selects the third-party
 * login, which sends the account as "tpid" and the type as "tptype" to the other-login URL; any
 * other value sends mobile number and password to the normal login URL. On success the dialog is
 * handed to AsyncBookMarkAfterLoginTask rather than dismissed here; on failure it is dismissed
 * here.
 */
package com.norveza.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.norveza.app.LoginApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.LoginInfo;
import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.database.BookMarkHelper;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.version.ConfigVersion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends MyTask {
	/**
	 * The constructor casts the given Context to ActivityBase, so passing any other kind of
	 * Context throws ClassCastException. showMsg comes from that type.
	 */
	private ActivityBase context;

	private String account, psw;

	private int type, otherType;

	/**
	 * 登录成功
	 */
	public static final int LOGIN_OK = 1;

	/**
	 * 登录失败
	 */
	public static final int LOGIN_NO = 0;

	/**
	 * Holds the parsed reply. info is its first element and stays null when the reply is empty or
	 * the request threw.
	 */
	private List<LoginInfo> list;

	private LoginInfo info;

	private ProgressDialog pdialog;

	public LoginTask(Context context, String account, String psw, int type,
			int otherType) {
		this.context = (ActivityBase) context;

		this.account = account;

		this.psw = psw;

		this.type = type;

		this.otherType = otherType;

	}

	@Override
	protected void onPreExecute() {
		// 显示ProgressDialog
		pdialog = new ProgressDialog(context);
		pdialog.setMessage(context.getString(R.string.c_lt_logining));
		pdialog.show();
	}

	@Override
	protected void doInBackground() {

		try {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The signature is the MD5 of the key followed by the same millisecond timestamp that
			// is sent as "timestamp". Only the parameter name differs between the branches: "key"
			// or "md5_key".
			String key = "YOUR_SIGN_KEY";
			long timestamp = System.currentTimeMillis();
			String strTimestamp = timestamp + "";
			StringBuilder md5_key_sb = new StringBuilder(key);
			md5_key_sb.append(timestamp);
			String md5_key = Util.MD5(md5_key_sb.toString());

			if (otherType == 2) {
				params.add(new BasicNameValuePair("tpid", account));
				params.add(new BasicNameValuePair("tptype", type + ""));
				params.add(new BasicNameValuePair("key", md5_key));
				params.add(new BasicNameValuePair("imei", Util.getIMEI(context)));
			} else {
				params.add(new BasicNameValuePair("sn", ConfigVersion.SN));
				params.add(new BasicNameValuePair("mobile", account));
				params.add(new BasicNameValuePair("pwd", psw));
				params.add(new BasicNameValuePair("forwhere", "sf"));
				params.add(new BasicNameValuePair("imei", Util.getIMEI(context)));
				params.add(new BasicNameValuePair("type", type + ""));
				params.add(new BasicNameValuePair("md5_key", md5_key));
			}

			params.add(
			new BasicNameValuePair("timestamp", strTimestamp));

			LoginApp app = new LoginApp();
			if (otherType == 2) {
				// Both URLs are built from the login type, sent as a string.
				list = app.getInfos(context, Urls.getOtherLoginUrl(type + ""),
						app.getHandler(), params);
			} else {
				list = app.getInfos(context, Urls.getLoginUrl(type + ""),
						app.getHandler(), params);
			}

			if (list != null && list.size() > 0) {
				info = list.get(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostExecute() {

		if (info != null) {

			// A status of "100" is the only path that stores the profile. Any other status,
			// including null, shows the server's message.
			if (info.getStatus() != null && info.getStatus().equals("100")) {
				// 提示提示登录信息
				if (info.getLastimei() != null
						&& !info.getLastimei().equals(Util.getIMEI(context))
						&& !info.getLastimei().equals("-1")) {
					context.showMsg(
							context.getString(R.string.c_lt_login_tip), true);
				} else {
					context.showMsg(info.getMessage());
				}

				// The password saved is the one typed locally, since the reply does not supply it.
				// Every other field comes from the reply.
				UserInfo.getInstance(context).setPwd(psw, context);
				UserInfo.getInstance(context).setCancellation(context);
				UserInfo.getInstance(context).setUid(info.getUid(), context);
				UserInfo.getInstance(context).setNickname(info.getNickname(),
						context);
				UserInfo.getInstance(context).setSession(info.getSession(),
						context);
				UserInfo.getInstance(context).setMobile(info.getMobile(),
						context);
				UserInfo.getInstance(context).setEmail(info.getEmail(), context);

				// 设置绑定(QQ,sina,renren)
				UserInfo.getInstance(context).setNickname_qq(
						info.getNickname_qq(), context);
				UserInfo.getInstance(context).setTposid_qq(
						info.getTposid_qq(), context);

				UserInfo.getInstance(context).setNickname_sina(
						info.getNickname_sina(), context);
				UserInfo.getInstance(context).setTposid_sina(
						info.getTposid_sina(), context);

				UserInfo.getInstance(context).setNickname_renren(
						info.getNickname_renren(), context);
				UserInfo.getInstance(context).setTposid_renren(
						info.getTposid_renren(), context);

				Config.isBindResumeRefresh = true;

				// 更新本地书签
				BookMarkHelper
						.updateBookMarkFromAccountToUid(context,
								info.getMobile(), info.getEmail(), info.getUid());
				// 获取所有在线书签并上传本地所有书签
				new AsyncBookMarkAfterLoginTask(context, pdialog).execute();

			} else {
				context.showMsg(info.getMessage());
				// 关闭ProgressDialog
				pdialog.dismiss();
			}

		} else {
			context.showMsg(context.getString(R.string.c_lt_login_fail));
			// 关闭ProgressDialog
			pdialog.dismiss();
		}
	}

}
