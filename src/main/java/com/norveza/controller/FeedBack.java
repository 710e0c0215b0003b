/*
 * Screen with two tabs: one for submitting user feedback and one listing the user's earlier
 * feedback. A submit reads the text and contact fields and sends them from a background thread.
 * That thread tries up to three request URLs. A non-empty first response line clears the text and,
 * after a short delay, switches to the list tab. activityLogicForward fetches the list into infos
 * or an error into err, and activityInitData shows one of them and closes dialog 0, which the
 * fetch opened.
 */
package com.norveza.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.FeedBackAdapter;
import com.norveza.app.FeedBackApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.FeedBackInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.common.XMLHelper;
import com.norveza.refactoring.http.HttpManager;
import com.sq.sdk.log.Log4an;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.SAXException;

public class FeedBack extends ActivityBase implements View.OnClickListener {

	private FeedBackApp app;

	private List<FeedBackInfo> infos;

	private String err;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		app = new FeedBackApp();
		findViewById(R.id.bt_feedback_1).setOnClickListener(this);
		findViewById(R.id.bt_feedback_2).setOnClickListener(this);
		findViewById(R.id.questioncontent).setOnClickListener(this);
		findViewById(R.id.feedbacksubmit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// 设置User ID
		UserInfo user = UserInfo.getInstance(this);
		((TextView) findViewById(R.id.questionuserid))
				.setText(Html
						.fromHtml("<font color='#898989' >书友 : </font>"
								+ user.getNickname() + "(" + user.getUid()
								+ ")"));
		// The screen opens on the submit tab.
		changeView(1);
	}

	@Override
	public void activityLogicForward() {
		// 获取反馈列表
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDialog(0);
			}
		});
		try {
			infos = app.getInfos(this, Urls.getFeedBackListURL(),
					app.getHandler());
			// 判断infos中是否有内容
			if (infos == null || infos.size() <= 0) {
				err = getResources().getString(R.string.err_empty_booklisttid);
			}
		} catch (IOException e) {
			// On failure infos becomes null, so activityInitData shows err and the next tap on the
			// list tab loads again.
			infos = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			infos = null;
			err = ErrorInfo.getInstance(this).getError(604, e);
		}

	}

	@Override
	public void activityInitData() {
		if (infos != null) {
			ListView lv = (ListView) findViewById(R.id.lv_feedback);
			lv.setAdapter(new FeedBackAdapter(this, infos));
		} else {
			showMsg(err);
		}
		// 关闭Dialog
		dismissDialog(0);
	}

	/**
	 * Index 1 highlights the first tab button; any other value highlights the second.
	 */
	private void changeView(int index) {
		if (index == 1) {
			findViewById(R.id.bt_feedback_1).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_on);
			findViewById(R.id.bt_feedback_2).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_off);
		} else {
			findViewById(R.id.bt_feedback_2).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_on);
			findViewById(R.id.bt_feedback_1).setBackgroundResource(
					R.drawable.btnbg_searchinto_type_off);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_feedback_1:
			changeView(1);
			findViewById(R.id.scroll).setVisibility(View.VISIBLE);
			break;
		case R.id.bt_feedback_2:
			// 点击我的反馈时候隐藏键盘
			Util.inputMethodControl(this, false);
			changeView(2);
			findViewById(R.id.scroll).setVisibility(View.GONE);
			if (infos == null) {// 如果是第一次查询我的反馈需要加载页面属性
				loadPage();
			}
			break;
		case R.id.feedbacksubmit:
			// 获取反馈内容
			final EditText fbcontent = (EditText) findViewById(R.id.questioncontent);
			final String content = fbcontent.getText().toString();
			// 判断反馈内容
			if (content == null || content.equals("")) {
				showMsg(getString(R.string.c_fb_uw_tip));
			} else {
				EditText fbcontact = (EditText) findViewById(R.id.questioncontact);
				String contact = fbcontact.getText().toString();
				// An empty contact is replaced by the user id, so the request always carries a
				// contact.
				if (contact.equals("")) {
					contact = UserInfo.getInstance(this).getUid();
				}
				final String contactf = contact;
				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("提交中请稍候");
				dialog.show();
				new Thread() {
					public void run() {
						super.run();
						String temp = null;
						String surl = Urls.getFeedBackInsertURL(content,
								contactf);
						// Tries i = 0, 1, 2, each with the URL XMLHelper.getUrlStr builds for that
						// attempt. The first attempt that reads a line breaks out. Only an
						// exception on the third attempt reports failure there and closes the
						// progress dialog.
						for (int i = 0; i < 3; i++) {
							URL url;
							try {
								url = new URL(XMLHelper.getUrlStr(surl, i,
										FeedBack.this));
								Log4an.e("lxs.debug.FeedBack", "get_url:" + url);
								URLConnection conn = HttpManager
										.getHttpURLConnectionFromURL(url,
												FeedBack.this
														.getApplicationContext());
								conn.connect();
								BufferedReader br = new BufferedReader(
										new InputStreamReader(conn
												.getInputStream()));
								// Only the first response line is kept; the submit counts as
								// successful when that line is not empty.
								temp = br.readLine();
								br.close();
								break;
							} catch (Exception e) {
								e.printStackTrace();
								if (i == 2) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showMsg(getString(R.string.c_fb_commit_fail_tip));
										}
									});
									if (dialog != null && dialog.isShowing())
										dialog.dismiss();
								}
							}
						}

						// temp stays null when every attempt throws, so that path also reaches the
						// else branch below.
						if (temp != null && !temp.equals("")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showMsg(getString(R.string.c_fb_commit_success_tip));
									fbcontent.setText("");
								}
							});
							// 延迟跳转到我的反馈页面
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.scroll).setVisibility(
											View.GONE);
									// After 600 ms the task switches to the list tab and calls
									// loadPage on the UI thread, even if the list was loaded
									// before, so the new entry can show. The Timer is a daemon, so
									// it does not keep the process alive.
									TimerTask task = new TimerTask() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													changeView(2);
													loadPage();
												}
											});
										}
									};
									Timer timer = new Timer(true);
									timer.schedule(task, 600);
								}
							});
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showMsg(getString(R.string.c_fb_commit_fail_tip));
								}
							});
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
					};
				}.start();
			}
			break;
		}
	}

}
