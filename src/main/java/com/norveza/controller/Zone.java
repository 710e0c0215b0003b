/*
 * Runs its setup in steps through controlH: onCreate posts init, which resolves ownerId and
 * isOwner, binds views, and either sends an own-zone visitor for whom isNotVIP holds to Login or
 * starts a background HttpRequest. action receives the parsed ZoneData and posts initsuccess or
 * show404, and activityInitData then fills the header and picks the entry list for the own zone or
 * the public-message list otherwise. data is shared with the click, dialog and result handlers,
 * which check it for null until a load has succeeded. Results from login, the message board and
 * the send screen reload or update the view.
 */
package com.norveza.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ZoneEntryAdapter;
import com.norveza.adapter.ZonePlcMsgsAdapter;
import com.norveza.app.ZoneNorvezaH;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.beans.ZoneData;
import com.norveza.beans.ZoneEntryInfo;
import com.norveza.common.Config;
import com.norveza.common.LoginHelper;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.common.ZoneMsgCountNotify;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人空间
 * The zone of the "ownerId" user. Without that extra, or with the logged-in user's id, it is the
 * own zone: the owner's details, the zone entries, and links to the message board, collections,
 * account and details screens. Another user's zone shows that user's details and public messages,
 * with a button to write one.
 */
public class Zone extends ActivityBase implements View.OnClickListener,
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener, HttpRequestListener {

	/**
	 * Final fields with constant initializers are compile-time constants, which is what allows
	 * them as case labels in controlH.
	 */
	private final int init = 0;
	/** 进行Activity数据初始化工作 */
	private final int initsuccess = 1;
	/** 加载失败 */
	private final int show404 = 2;

	/**
	 * Ids for showDialog; onCreateDialog builds one dialog per id and onPrepareDialog restyles it
	 * on each show.
	 */
	private final int DIALOG_FORBIDPLCMSG = 1;
	private final int DIALOG_CLOSEMSGBOARD = 2;

	/** gotoSendPlcMsgAct starts the send screen with request code 0 */
	private static final int REQUEST_SENDPLCMSG = 0;
	/**
	 * Must differ from REQUEST_SENDPLCMSG (0) and from each other, since onActivityResult switches
	 * on them.
	 */
	private final int REQUEST_REPLY = 1;
	private final int REQUEST_LOGIN = 2;

	/** 留言默认加载条数 */
	private final int PAGE_SIZE = 40;

	/** 空间所属用户的ID */
	private String ownerId;
	private boolean isOwner;
	/**
	 * Null until the first load succeeds; later loads replace it.
	 */
	private ZoneData data;

	private ListView list;
	private ZoneEntryAdapter entryAdapter;
	private ZonePlcMsgsAdapter plcMsgsAdapter;

	private LinearLayout loading;
	private LinearLayout err404;
	private TextView listEmpty;
	private LinearLayout layoutOwner;
	private TextView urdMsg;
	private LinearLayout layoutGotoSendMsg;

	/**
	 * action only stores data and posts here, so the view work of each step is done by these cases
	 * rather than in the callback.
	 */
	private ControlHandler controlH = new ControlHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case init:
				activityLogicForward();
				break;
			case initsuccess:
				activityInitData();
				break;
			case show404:
				show404();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_zone);
		// Posting init defers setup until after onCreate returns.
		controlH.sendEmptyMessage(init);
	}

	@Override
	public void activityLogicForward() {
		initParams();
		initViews();
		// The own zone needs a logged-in user; the login screen returns here.
		if (isOwner && UserInfo.getInstance(this).isNotVIP()) {
			showMsg(getString(R.string.c_zone_unlogin));
			startActivityForResult(new Intent(this, Login.class), REQUEST_LOGIN);
			return;
		}
		loading.setVisibility(View.VISIBLE);
		loadInfo();
	}

	private void initParams() {
		String uid = UserInfo.getInstance(this).getUid();
		ownerId = getIntent().getStringExtra("ownerId");
		// No extra, or the user's own uid, means the own zone and ownerId becomes uid; any other
		// id, e.g. 7 while logged in as 42, is someone else's zone.
		isOwner = TextUtils.isEmpty(ownerId) || ownerId.equals(uid);
		if (isOwner) {
			ownerId = uid;
		}
	}

	private void initViews() {
		list = (ListView) findViewById(R.id.zone_list);
		listEmpty = (TextView) findViewById(R.id.zone_list_empty);
		layoutOwner = (LinearLayout) findViewById(R.id.zone_layout_owner);
		urdMsg = (TextView) findViewById(R.id.zone_tv_urdmsg);
		layoutGotoSendMsg = (LinearLayout) findViewById(R.id.zone_layout_gotosendplcmsg);
		loading = (LinearLayout) findViewById(R.id.include_loading);
		err404 = (LinearLayout) findViewById(R.id.include_error);

		((LinearLayout) findViewById(R.id.navtop_left)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.retry)).setOnClickListener(this);
		((TextView) findViewById(R.id.zone_tv_colbook)).setOnClickListener(this);
		urdMsg.setOnClickListener(this);
		((TextView) findViewById(R.id.zone_tv_account)).setOnClickListener(this);
		((TextView) findViewById(R.id.zone_tv_mydetails)).setOnClickListener(this);
		((TextView) findViewById(R.id.zone_tv_gotosendplcmsg)).setOnClickListener(this);
		if (isOwner) {
			// Only own-zone entries are clickable; the message list has no item listener.
			list.setOnItemClickListener(this);
		}
	}

	private void loadInfo() {
		HttpRequest request = new HttpRequest(this, 1, getRequestUrl(),
				setParams(), this);
		// ZoneNorvezaH turns the response into the object that action receives.
		request.setDataParseAdapter(new ZoneNorvezaH());
		MyTask.runInBackground(request, true);
	}

	/**
	 * The own zone asks for its entries; another user's zone asks for the first page of public
	 * messages and the message board switch.
	 */
	@Override
	public String getRequestUrl() {
		if (isOwner) {
			return Urls.getZoneNorvezaUrl(ownerId, false, null, null, true, false, false);
		}
		// Page 1 of PAGE_SIZE messages, that is the first 40.
		return Urls.getZoneNorvezaUrl(ownerId, true, "1", String.valueOf(PAGE_SIZE), false, false, true);
	}

	@Override
	public List<BasicNameValuePair> setParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String time = String.valueOf(System.currentTimeMillis());
		String uis = time + UserInfo.getInstance(getApplicationContext()).getUid();
		// The token is the MD5 of LoginHelper.Encrypt over time followed by uid, e.g. time 1000
		// and uid 42 give the text 100042; time is in milliseconds and is sent alongside as
		// PostTime.
		String key = Util.MD5(LoginHelper.Encrypt(uis));
		params.add(new BasicNameValuePair("PostTime", time));
		params.add(new BasicNameValuePair("PostToken", key));
		return params;
	}

	@Override
	public void action(int actionCode, Object object) {
		switch (actionCode) {
		// -1 carries the parsed ZoneData.
		case -1:
			data = (ZoneData) object;
			controlH.sendEmptyMessage(initsuccess);
			break;
		// -200 is reported as a parse error and every other code as a network error, both ending
		// on the error view.
		case -200:
			showMsg(getResources().getString(R.string.err_saxexception));
			controlH.sendEmptyMessage(show404);
			break;
		default:
			showMsg(getResources().getString(R.string.err_ioexception));
			controlH.sendEmptyMessage(show404);
			break;
		}
	}

	@Override
	public void activityInitData() {
		showDetails();
		if (isOwner) {
			// Only the own zone writes back to the stored user info and saves the unread count
			// under ownerId.
			data.saveToUserInfo(UserInfo.getInstance(this), getApplicationContext());
			ZoneMsgCountNotify.getInstance().saveUnreadPlcMsgCount(this, getUrdMsgCount(), ownerId);
			showUrdMsgCount();
			layoutOwner.setVisibility(View.VISIBLE);
			layoutGotoSendMsg.setVisibility(View.GONE);

			// Entry and message times are in seconds.
			if (entryAdapter == null) {
				// The L suffix makes the scaling to milliseconds a long product; curTime
				// 1,500,000,000 times 1000 is far beyond int range. The adapter is made once, and
				// later loads only swap its list.
				entryAdapter = new ZoneEntryAdapter(this, data.getEntrys(), data.getCurTime() * 1000L);
				list.setAdapter(entryAdapter);
			} else {
				entryAdapter.setList(data.getEntrys());
				entryAdapter.notifyDataSetChanged();
			}
			listEmpty.setText("暂无动态");
			// The empty label shows when the list is null or has no items.
			showListEmpty(data.getEntrys() == null || data.getEntrys().size() == 0);
		} else {
			layoutOwner.setVisibility(View.GONE);
			layoutGotoSendMsg.setVisibility(View.VISIBLE);

			if (plcMsgsAdapter == null) {
				plcMsgsAdapter = new ZonePlcMsgsAdapter(this, data.getPlcMsgs(), data.getCurTime() * 1000L, ownerId);
				list.setAdapter(plcMsgsAdapter);
			} else {
				plcMsgsAdapter.setList(data.getPlcMsgs());
				plcMsgsAdapter.notifyDataSetChanged();
			}
			listEmpty.setText("暂无留言");
			showListEmpty(data.getPlcMsgs() == null || data.getPlcMsgs().size() == 0);
		}
		// Success always ends with the list shown and the loading and error views hidden.
		list.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		err404.setVisibility(View.GONE);
	}

	/**
	 * 显示空间主人的资料
	 */
	private void showDetails() {
		((TextView) findViewById(R.id.navtop_title)).setText(isOwner ? "我的空间" : data.getNickname() + "的空间");
		((TextView) findViewById(R.id.zone_tv_nickname)).setText(data.getNickname());
		((TextView) findViewById(R.id.zone_tv_gender)).setText("2".equals(data.getGender()) ? "女" : "男");
		((TextView) findViewById(R.id.zone_tv_point)).setText("积分:" + data.getPoint());
		((TextView) findViewById(R.id.zone_tv_bookage)).setText("书龄:" + data.getBookAge());
		((TextView) findViewById(R.id.zone_tv_colbook)).setText("藏书(" + data.getColBookCount() + ")");
		((TextView) findViewById(R.id.zone_tv_booklist)).setText("书单(" + data.getBookListCount() + ")");
	}

	private int getUrdMsgCount() {
		try {
			// A null or non-numeric count reads as 0, so the board label shows no number.
			return Integer.parseInt(data.getUrdMsgCount());
		} catch (Exception e) {
			return 0;
		}
	}

	private void showUrdMsgCount() {
		int count = getUrdMsgCount();
		// E.g. count 3 gives 留言板(3条新留言); 0 or less gives the plain label.
		urdMsg.setText(count > 0 ? "留言板(" + count + "条新留言)" : "留言板");
	}

	private void showListEmpty(boolean isEmpty) {
		listEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	private void show404() {
		err404.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		listEmpty.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.navtop_left:
			finish();
			break;
		case R.id.retry:
			// Retry shows loading and hides the error before the same request runs again.
			loading.setVisibility(View.VISIBLE);
			err404.setVisibility(View.GONE);
			loadInfo();
			break;
		case R.id.zone_tv_colbook:// 收藏
			if (isOwner) {
				intent = new Intent(this, ZoneMyCollection.class);
			} else {
				intent = new Intent(this, ZoneCollection.class);
				intent.putExtra("ownerId", ownerId);
			}
			startActivity(intent);
			break;
		case R.id.zone_tv_urdmsg:// 留言板
			intent = new Intent(this, ZoneReply.class);
			intent.putExtra("ownerId", ownerId);
			startActivityForResult(intent, REQUEST_REPLY);
			break;
		case R.id.zone_tv_account:// 帐号管理
			startActivity(new Intent(this, ZoneAccountManage.class));
			break;
		case R.id.zone_tv_mydetails:// 我的资料
			// Does nothing until a load has provided data.
			if (data != null) {
				intent = new Intent(this, ZoneAccountMyDetails.class);
				intent.putExtra("userId", ownerId);
				intent.putExtra("nickName", data.getNickname());
				intent.putExtra("birthday", data.getBirthday());
				intent.putExtra("curday", data.getCurTime());
				intent.putExtra("gender", data.getGender());
				intent.putExtra("cityId", data.getAddress());
				startActivity(intent);
			}
			break;
		case R.id.zone_tv_gotosendplcmsg:// 写留言
			if (data == null) {
				break;
			}
			// Blacklisting is checked before the board switch, so a blacklisted user whose board
			// is also closed sees the blacklist dialog; only a switch of exactly "1" lets them
			// write.
			if ("1".equals(data.getInOwnerBlacklist())) {
				showDialog(DIALOG_FORBIDPLCMSG);
			} else if (!"1".equals(data.getPlcMsgSwitch())) {
				showDialog(DIALOG_CLOSEMSGBOARD);
			} else {
				gotoSendPlcMsgAct(this, ownerId, null);
			}
			break;
		}
	}

	/**
	 * 点击空间动态进入对方空间
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against a missing adapter or list and a stale position.
		if (entryAdapter != null && entryAdapter.getList() != null
				&& position < entryAdapter.getList().size()) {
			ZoneEntryInfo info = entryAdapter.getList().get(position);
			// Only type 1 entries open another zone; other types ignore the tap.
			if (1 == info.getType()) {
				gotoZone(this, info.getUserId());
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_FORBIDPLCMSG:
		case DIALOG_CLOSEMSGBOARD:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// One builder serves both ids; only the message text differs.
			builder.setMessage(id == DIALOG_FORBIDPLCMSG ? "不可留言，你已被对方加入黑名单" : "对方已关闭留言");
			builder.setNegativeButton("知道了", this);
			return builder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_FORBIDPLCMSG:
		case DIALOG_CLOSEMSGBOARD:
			((TextView) ((AlertDialog) dialog).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The only button just closes the dialog.
		dialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by the details and binding screens after they changed the user's data.
		if (isOwner && Config.isMyZoneOnResumeRefresh) {
			Config.isMyZoneOnResumeRefresh = false;
			if (data != null) {
				loadInfo();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQUEST_LOGIN:
			// Still not logged in after Login returns means the own zone cannot load, so the
			// screen closes.
			if (UserInfo.getInstance(this).isNotVIP()) {
				finish();
			} else {
				// isOwner stays true, so ownerId follows the newly logged-in uid.
				ownerId = UserInfo.getInstance(this).getUid();
				loading.setVisibility(View.VISIBLE);
				loadInfo();
			}
			break;
		case REQUEST_REPLY:
			// The message board has read and cleared the unread messages.
			if (data != null && (resultCode == ZoneReply.RESULT_ZERO_URD || resultCode == RESULT_OK)) {
				data.setUrdMsgCount("0");
				showUrdMsgCount();
			}
			break;
		case REQUEST_SENDPLCMSG:
			// A successful send reloads the zone data.
			if (resultCode == RESULT_OK) {
				loadInfo();
			}
			break;
		}
	}

	/**
	 * 进入用户的空间
	 */
	public static void gotoZone(Activity act, String userId) {
		Intent intent = new Intent(act, Zone.class);
		intent.putExtra("ownerId", userId);
		ActivityBase.startActivity(intent, act);
	}

	/**
	 * 写留言；replyTo为回复对象的用户ID，为空时写新留言
	 */
	public static void gotoSendPlcMsgAct(Activity act, String ownerId, String replyTo) {
		Intent intent = new Intent(act, ZoneSendPlcMsg.class);
		intent.putExtra("ownerId", ownerId);
		intent.putExtra("replyTo", replyTo);
		// The result returns to act under request code 0; in a Zone that reloads on RESULT_OK.
		act.startActivityForResult(intent, REQUEST_SENDPLCMSG);
	}
}
