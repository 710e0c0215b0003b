/*
 * Polls a message service on background threads for the result of an activation and of a
 * password-recovery request, and shows each final message as a status-bar notification. One
 * process-wide instance holds the context and at most one thread of each kind; a new request while
 * one is running is ignored. The activation uid and type are saved in the "message_inbox"
 * preferences so that checkActivateMsg can resume a pending activation later, and they are cleared
 * once a final message with text arrives. sleep sets the spacing between attempts.
 */
package com.norveza.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.norveza.app.MessageInboxApp;
import com.norveza.beans.MessageInfo;
import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MessageInbox {

	/**
	 * Used as the default stored type and as the sleep schedule selector. In sleep, TYPE_BD's
	 * value 1 selects the growing schedule.
	 */
	public static final int TYPE_ZC = 0;
	public static final int TYPE_BD = 1;
	private Context context;
	private static MessageInbox inbox = null;

	/**
	 * The context from the first call is kept for the instance's lifetime and later arguments are
	 * ignored. clear() drops the instance so the next call builds a new one.
	 */
	public static synchronized MessageInbox getInstance(Context c) {
		if (inbox == null) {
			inbox = new MessageInbox(c);
		}
		return inbox;
	}

	public static void clear() {
		inbox = null;
	}

	/**
	 * Resumes with a single attempt, which means one request after the initial 10-second wait.
	 */
	public void checkActivateMsg() {

		SharedPreferences sp = context.getSharedPreferences("message_inbox", Context.MODE_PRIVATE);
		String uid = sp.getString("act_uid", "");

		if (!TextUtils.isEmpty(uid)) {
			receiveActivateMsg(uid, 1, sp.getInt("type", TYPE_ZC));
		} else {
			Log4an.i("lxs.MessageInbox", "checkActivateMsg:没有未完成的激活短信接收!");
		}
	}

	private Thread thread_act;

	public void receiveActivateMsg(final String uid, final int count,
			final int type) {
		// A call while polling is already running does nothing, even when it carries a different
		// uid.
		if (thread_act == null) {
			thread_act = new Thread() {
				@Override
				public void run() {
					SharedPreferences sp = context.getSharedPreferences(
							"message_inbox", Context.MODE_PRIVATE);
					Editor ed = sp.edit();

					// The uid is saved before the first wait, so a process stopped during polling
					// can resume through checkActivateMsg.
					ed.putString("act_uid", uid);
					ed.putInt("type", type);
					ed.commit();

					for (int i = 0; i < count; i++) {
						// Always uses the TYPE_ZC schedule, whatever type is. With count 3 the
						// waits are 10, 30 and 30 seconds, so the last request goes out after 70
						// seconds.
						MessageInbox.this.sleep(i, TYPE_ZC);

						MessageInboxApp app = new MessageInboxApp();
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						// Signed like the login request: the MD5 of the key plus the timestamp
						// that is also sent.
						String key = "YOUR_SIGN_KEY";
						long timestamp = System.currentTimeMillis();
						String strTimestamp = timestamp + "";
						StringBuilder md5_key_sb = new StringBuilder(key);
						md5_key_sb.append(timestamp);
						String md5_key = Util.MD5(md5_key_sb.toString());
						params.add(new BasicNameValuePair("key", md5_key));
						params.add(new BasicNameValuePair("timestamp",
								strTimestamp));
						params.add(
						new BasicNameValuePair("userid", uid));

						List<MessageInfo> list = null;

						// A failed request leaves list null and counts as a failed attempt.
						try {
							list = app.getInfos(context, Urls
									.getMessageInboxNewURL(type), app
									.getHandler(), params);
						} catch (Exception e) {

						}

						if (list == null || list.size() <= 0
								|| list.get(0) == null) {
							Log4an.d("lxs.debug.MessageInbox", "Activate " + i
									+ " failed (info null)");
							continue;
						}
						MessageInfo info = list.get(0);
						if (!TextUtils.isEmpty(info.getCode())) {
							// "30" keeps polling. Any other non-empty code ends the loop, and "10"
							// also stores the returned mobile number.
							if ("30".equals(info.getCode())) {
								Log4an.d("lxs.debug.MessageInbox", "Activate "
										+ i + " waiting code:" + info.getCode());
							} else {
								if ("10".equals(info.getCode())) {
									UserInfo.getInstance(context).setMobile(
											info.getMobile(), context);
									Config.isBindResumeRefresh = true;
								}
								// The saved state is cleared only when there is message text. A
								// final code with an empty message ends polling but keeps the uid
								// for a later resume.
								if (!TextUtils.isEmpty(info.getMessage())) {
									showNotification(info.getMessage());
									ed.putString("act_uid", null);
									ed.putString("phone", null);
									ed.putInt("type", TYPE_ZC);
									ed.commit();
								}
								break;

							}

						} else {
							// 空错误
							Log4an.d("lxs.debug.MessageInbox", "Activate " + i
									+ " failed (code null)");
							continue;
						}
					}

					// Clearing the field lets the next call start a new thread.
					thread_act = null;
				}
			};
			thread_act.start();
		}
	}

	private Thread thread_pwd;

	public void receivePwdBackMsg() {

		if (thread_pwd == null) {
			thread_pwd = new Thread() {
				@Override
				public void run() {
					// Makes up to five attempts with growing waits of 10, 30, 60, 90 and 120
					// seconds, so the fifth request goes out after 310 seconds.
					for (int i = 0; i < 5; i++) {
						MessageInbox.this.sleep(i, 1);

						MessageInboxApp app = new MessageInboxApp();
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						String key = "YOUR_SIGN_KEY";
						long timestamp = System.currentTimeMillis();
						String strTimestamp = timestamp + "";
						StringBuilder md5_key_sb = new StringBuilder(key);
						md5_key_sb.append(timestamp);
						String md5_key = Util.MD5(md5_key_sb.toString());
						params.add(new BasicNameValuePair("key", md5_key));
						params.add(new BasicNameValuePair("timestamp",
								strTimestamp));
						// The "mobile" parameter carries ConfigVersion.IMEI.
						params.add(new BasicNameValuePair("mobile",
								ConfigVersion.IMEI));
						params.add(
						new BasicNameValuePair("type", 2 + ""));

						List<MessageInfo> list = null;

						try {
							list = app.getInfos(context, Urls
									.getMessageInboxURL(), app.getHandler(),
									params);
						} catch (Exception e) {

						}

						if (list == null || list.size() <= 0
								|| list.get(0) == null) {
							Log4an.d("lxs.debug.MessageInbox", "PwdBack " + i
									+ " failed (info null)");
							continue;
						}
						MessageInfo info = list.get(0);
						if (!TextUtils.isEmpty(info.getCode())) {

							if (!info.getCode().equals("30")) { // 30代表正在等待
								// Polling stops on any code other than "30", even when there is no
								// message to show.
								if (!TextUtils.isEmpty(info.getMessage())) {
									showNotification(info.getMessage());
								} else {
									Log4an.e("lxs.debug.MessageInbox",
											"PwdBack " + i + " error (message null)");
								}
								break;
							} else {
								Log4an.d("lxs.debug.MessageInbox", "PwdBack "
										+ i + " waiting code:" + info.getCode());
							}

						} else {
							// 空错误
							Log4an.d("lxs.debug.MessageInbox", "PwdBack " + i
									+ " failed (code null)");
							continue;
						}
					}
					// Clearing the field lets a later receivePwdBackMsg start a new thread.
					thread_pwd = null;
				}

			};
			thread_pwd.start();
		}

	}

	private MessageInbox(Context c) {
		context = c;
	}

	/**
	 * @param index
	 *            第几次执行</br>
	 * @param type
	 *            0 激活类消息，每次间隔30秒</br>
	 *            1 找回密码类消息，间隔为30秒乘以次数</br>
	 *            首次执行均等待10秒</br>
	 */
	private void sleep(int index, int type) {
		try {
			// The first attempt waits 10 seconds for either type. A type other than 0 or 1 gets no
			// wait after that. An interrupt is swallowed, and the attempt goes ahead early.
			if (index == 0) { // 首次执行查询任务
				Thread.sleep(10 * 1000);
			} else if (type == TYPE_ZC) { // 为激活类消息
				Thread.sleep(30 * 1000);
			} else if (type == TYPE_BD) {
				Thread.sleep(30 * 1000 * (index));
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void showNotification(String msgStr) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ticker text puts a fixed title line before the message, and the expanded view
			// uses the custom notification layout.
			Notification n = new Notification(R.drawable.icon, "海纳小说\n"
					+ msgStr, System.currentTimeMillis());
			n.contentView = new RemoteViews(context.getPackageName(),
					R.layout.view_notification);
			n.contentView.setTextViewText(R.id.notification_content, msgStr);
			n.flags++;
			// The app_name resource id serves as both the request code and the notification id, so
			// each new notification replaces the previous one.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					R.string.app_name, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.contentIntent = contentIntent;
			nm.notify(R.string.app_name, n);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
