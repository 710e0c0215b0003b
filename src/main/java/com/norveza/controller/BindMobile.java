/*
 * Binds a mobile number by having the user send an SMS. The confirm button, limited to one
 * accepted tap per second, requests an activation code on a background thread. A usable reply goes
 * to sendMsg, which on the UI thread builds the message text and sends it through Util.sendMSM to
 * the number the server returned. Sending sets isNeedOpenMessageBox and the Config refresh flags,
 * and the next onResume asks MessageInbox to fetch the activation reply. These flags are saved
 * across activity recreation.
 */
package com.norveza.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norveza.app.ActivateApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.common.MessageInbox;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定手机号页面
 */
public class BindMobile extends ActivityBase implements View.OnClickListener{

	/**
	 * True when the user already has an email. It picks the bind note and bind SMS text rather
	 * than the register ones, and its value also decides the last argument passed to MessageInbox.
	 */
	private boolean isBind = false;
	/**
	 * Set once the SMS is sent. It stops onResume from closing the screen and makes it fetch the
	 * reply; it is cleared after one fetch.
	 */
	private boolean  isNeedOpenMessageBox = false;
	/**
	 * Time of the last accepted confirm tap, in milliseconds, used for the one-second throttle.
	 */
	private long commentTaskLastTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the pending-fetch flag and both Config refresh flags saved in
		// onSaveInstanceState, so a recreated activity still fetches the reply.
		if(savedInstanceState != null) {
			isNeedOpenMessageBox = savedInstanceState.getBoolean("isNeedOpenMessageBox");
			Config.isMyZoneOnResumeRefresh = savedInstanceState.getBoolean("isMyZoneOnResumeRefresh");
			Config.isBindResumeRefresh = savedInstanceState.getBoolean("isBindResumeRefresh");
		}
		
		setContentView(R.layout.layout_bind_mobile);
		if (!TextUtils.isEmpty(UserInfo.getInstance(this).getEmail())) {
			isBind = true;
			((TextView)findViewById(R.id.btn_bind_mobile_note)).setText(getString(R.string.c_bm_bindbm_0_tip));
		}else {
			((TextView)findViewById(R.id.btn_bind_mobile_note)).setText(getString(R.string.c_bm_bindbm_1_tip));
		}
		findViewById(R.id.btn_bind_mobile_ensure).setOnClickListener(this);
	}

	@Override
	public void activityLogicForward() {

	}

	@Override
	public void activityInitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_mobile_ensure:
			// Taps less than 1000 ms after the last accepted one are ignored. For example, a tap
			// at 1500 ms after one accepted at 800 ms is dropped.
			if(System.currentTimeMillis() - commentTaskLastTime >= 1000){
				commentTaskLastTime = System.currentTimeMillis();
				popBindDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示或隐藏加载框
	 */
	private void showLoading(boolean isShow) {
		if( isShow ){
			findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		}else if(!isFinishing()) {
			findViewById(R.id.include_loading).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求激活码并发送绑定/注册短信
	 */
	private void popBindDialog() {
		showLoading(true);
		MyTask.runInBackground(new Runnable() {

			@Override
			public void run() {

				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String key = "YOUR_SIGN_KEY";
				params.add(new BasicNameValuePair("userid", UserInfo.getInstance(BindMobile.this).getUid()));
				long timestamp = System.currentTimeMillis();
				String strTimestamp = timestamp + "";
				// The key parameter is Util.MD5 of the sign key followed by the millisecond
				// timestamp, and the raw timestamp is sent alongside it.
				String md5_key_sb = key + timestamp;
				String md5_key = Util.MD5(md5_key_sb.toString());
				params.add(new BasicNameValuePair("key", md5_key));
				params.add(new BasicNameValuePair("timestamp", strTimestamp));
				
				//检验绑定信息是否可发送
				ActivateApp app = new ActivateApp();

				try {
					// A non-empty reply goes on to sendMsg. An empty or null reply and a thrown
					// exception each show a different failure tip.
					List<String> list = app.getInfos(BindMobile.this, Urls.getAct_codeUrl(true), app.getHandler(), params);
					if (list != null && list.size() > 0) {
						sendMsg(list);
					}
						else {
							showMsg(getString(R.string.c_bm_bindbm_3_tip));
						}
				} catch (Exception e) {
					showMsg(getString(R.string.c_bm_bindbm_2_tip));
				}
				// The loading view is hidden on the UI thread after success or failure alike.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoading(false);
					}
				});
			}
		}, true);
	}
	
	/**
	 * 发送短信
	 * @param list 短信详细信息 
	 */
	private void sendMsg(final List<String> list) {
		Runnable sendTask = new Runnable() {
			public void run() {
				UserInfo userInfo = UserInfo.getInstance(BindMobile.this);
				// Expects index 0 to be a three-character code and index 1 the destination number.
				// If those checks fail, nothing is sent and no flags change.
				if (userInfo.getUid() != null && list.get(0) != null
						&& list.get(0).length() == 3 && list.get(1) != null) {
					if (isBind) {
						// 如果绑定过,发短信提醒绑定
						Log4an.e(
								"---dev.debug.绑定---",
								"to:" + list.get(1));
						// The message body is a fixed prefix, the uid, a dot, the code, a dot and
						// a tip string. The prefix and tip differ between the bind case and the
						// register case.
						Util.sendMSM("SQKHDBD" + userInfo.getUid() + "."+ list.get(0) + "."
								+ getString(R.string.bind_mobile_bd_tip), list
								.get(1), BindMobile.this);
					} else {
						// 没绑定过,发短信提醒注册
						Log4an.e(
								"---dev.debug.注册---",
								"to:"+ list.get(1));
						Util.sendMSM("SQKHDZC" + userInfo.getUid() + "."+ list.get(0) + "."
								+ getString(R.string.bind_mobile_zc_tip), list
								.get(1), BindMobile.this);
					}
					//激活成功，打开并拉取消息,在resume里打开消息盒子
					isNeedOpenMessageBox = true;
					// 绑定成功之后返回，我的空间页面必须刷新
					Config.isMyZoneOnResumeRefresh = true;
					Config.isBindResumeRefresh = true;
				}
			}
		};
		// The send is dropped if the activity is already closing.
		if (!isFinishing()){
			runOnUiThread(sendTask);
		}
	}

	@Override
	protected void onResume() {
		// A user who already has a mobile number is done, unless a reply still has to be fetched
		// after sending.
		if (!isNeedOpenMessageBox && !TextUtils.isEmpty(UserInfo.getInstance(this).getMobile())) {
			this.finish();
		}
		//激活成功，打开消息盒子并拉取消息
		if (isNeedOpenMessageBox) {
			Log4an.i("开始 绑定/注册 接受假短信");
			UserInfo userInfo = UserInfo.getInstance(this);
			if (!TextUtils.isEmpty(UserInfo.getInstance(this).getEmail())) {
				// The last argument is 1 when an email exists and 0 otherwise, matching the bind
				// versus register message; 3 is passed in both cases.
				MessageInbox.getInstance(getApplicationContext()).receiveActivateMsg(userInfo.getUid(), 3, 1);
			}else {
				MessageInbox.getInstance(getApplicationContext()).receiveActivateMsg(userInfo.getUid(), 3, 0);
			}
			isNeedOpenMessageBox = false;
		}
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The Config flags are saved as well, so their values carry over with this activity's
		// saved state.
		outState.putBoolean("isNeedOpenMessageBox", isNeedOpenMessageBox);
		outState.putBoolean("isMyZoneOnResumeRefresh", Config.isMyZoneOnResumeRefresh);
		outState.putBoolean("isBindResumeRefresh", Config.isBindResumeRefresh);
		super.onSaveInstanceState(outState);
	}
}
