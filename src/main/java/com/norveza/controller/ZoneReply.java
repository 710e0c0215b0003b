/*
 * Shows a zone owner's message board in a pull-to-refresh list. Messages load in pages of 40, and
 * the user can reply to, copy or delete a message. Start-up runs from onCreate, through the init
 * message, to activityLogicForward, which binds the views and sends the first request. Request
 * callbacks arrive in action or in the inner listeners and post a code to controlH, whose
 * handleMessage does the view updates. The shared ZoneData holds the messages and page counters,
 * and the adapter, the footer and the delete path all read or change it.
 */
package com.norveza.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norveza.adapter.ZonePlcMsgsAdapter;
import com.norveza.app.ZoneAccountSetTpsSwitchH;
import com.norveza.app.ZoneNorvezaH;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.beans.ZoneData;
import com.norveza.beans.ZoneMessageInfo;
import com.norveza.common.LoginHelper;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.common.ZoneMsgCountNotify;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestErrListener;
import com.norveza.refactoring.http.listener.HttpRequestListener;
import com.norveza.view.MyFooter;
import com.norveza.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通知，回复页面
 */
public class ZoneReply extends ActivityBase implements 
DialogInterface.OnClickListener,
View.OnClickListener,
AdapterView.OnItemClickListener,
HttpRequestErrListener,
HttpRequestListener,
MyFooter.MyFooterListener{
	/** 留言回复页面 */
	public static final int RESULT_ZERO_URD = 2;
	
	/**
	 * First message code, posted from onCreate so the views are bound and the first load starts
	 * through controlH.
	 */
	@SuppressWarnings("unused")
	private final int init = 0;
	/** 进行Activity数据初始化工作 */
	private final int initsuccess = 1;
	/** 留言列表刷新 */
	private final int listChange = 2;
	/** 删除一个留言 */
	private final int delPlcMsg = 3;
	/** 页面名称不存在 */
	private final int show404 = 4;
	
	/** 点击留言时，显示的选项对话框 */
	private final int DIALOG_PLCMSGITEMCLICK = 1;
	/**
	 * Dialog id used when the owner's blacklist flag is "1".
	 */
	private final int DIALOG_FORBIDPLCMSG = 2;
	/**
	 * Dialog id used when the board switch is anything other than "1".
	 */
	private final int DIALOG_CLOSEMSGBOARD = 3;
	
	/** 留言默认加载页数 */
	private final int PAGE_SIZE = 40;
	/** 留言加载过程中需要加载的总页数*/
	private int msgTotalPage = 1;
	/** 留言加载过程中，当前的页数 */
	private int msgPageIndex = 1;
	
	private PullRefreshListView list;
	private ZonePlcMsgsAdapter plcMsgsAdapter;
	/**
	 * Read from the "ownerId" intent extra and passed to every URL, to the adapter and to the
	 * unread counter.
	 */
	private String ownerId;
	/**
	 * Stays null until the first successful load; action uses that null to decide whether an error
	 * turns into the 404 view.
	 */
	private ZoneData data;
	/**
	 * Index of the tapped message, carried from onItemClick to the option dialog and its click
	 * handler.
	 */
	private int lastItemClick;
	
	private View loading;
	private View msgEmpty;
	private View err404;
	private MyFooter footer;
	private TextView btnGotoSendMsg;
	private View layoutGotoSendMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_zonereply);
		// Defers the setup work to the handler instead of doing it inside onCreate.
		controlH.sendEmptyMessage(init);
	}
	
	@Override
	public void activityLogicForward() {
		initParams();
		initViews();
		loading.setVisibility(View.VISIBLE);
		loadInfo(true);
	}

	@Override
	public void activityInitData() {
		// Gives the caller a result even on a plain back press; replaced by RESULT_OK after a
		// message is sent. Set on the first load only.
		if(plcMsgsAdapter == null)
			setResult(RESULT_ZERO_URD);
		
		// Runs before the list is bound so that hasNext sees the counters from this response.
		correctMsgData();
		
		//取消未读消息数量提醒
		ZoneMsgCountNotify.getInstance().saveUnreadPlcMsgCount(ZoneReply.this,0,ownerId);
			
		btnGotoSendMsg.setOnClickListener(this);
		
		if(data.getPlcMsgs() != null && data.getPlcMsgs().size() > 0){
			msgEmpty.setVisibility(View.GONE);
		}else{
			msgEmpty.setVisibility(View.VISIBLE);
		}
		
		if(plcMsgsAdapter == null){
			// The server's current time is multiplied by 1000, so it is treated as seconds and
			// turned into milliseconds for the adapter.
			plcMsgsAdapter = new ZonePlcMsgsAdapter(this,data.getPlcMsgs(),data.getCurTime()*1000L,ownerId);
			list.setAdapter(plcMsgsAdapter);
		}else{
			plcMsgsAdapter.setList(data.getPlcMsgs());
			plcMsgsAdapter.notifyDataSetChanged();
		}
		layoutGotoSendMsg.setVisibility(View.VISIBLE);
		
		list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void doBackground() {
				// doBackground passes false, so this reload runs in whatever thread the list calls
				// it on.
				loadInfo(false);
			}
		});
		
		//底部加载更多信息
		if(footer == null){
			footer = new MyFooter(list);
			footer.setMyFooterListener(this);
		}
		// Adds the footer only once, because activityInitData runs again after every pull refresh.
		if(list.getFooterViewsCount() <= 0){
			footer.setBackground((byte) 6);
			list.addFooterView(footer);
			list.setFooterDividersEnabled(true);
		}
		footer.setType(2);
		
		list.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}
/**
 * With true the request goes to MyTask's background runner; with false it runs in the calling
 * thread. Either way the result comes back through action.
 */
private void loadInfo(boolean otherThread){
		
		HttpRequest request = new HttpRequest(this, 1, getRequestUrl(),
				setParams(), this);
		request.setDataParseAdapter(new ZoneNorvezaH());
		if(otherThread)
			MyTask.runInBackground(request, true);
		else
			request.run();
	}
	private void initParams(){
		Intent intent = getIntent();
		if(intent != null){
			ownerId = intent.getStringExtra("ownerId");
		}
	}
	private void show404(){
		err404.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		msgEmpty.setVisibility(View.GONE);
	}
	
	private void initViews() {
		list = (PullRefreshListView) findViewById(R.id.zonereply_list);
		msgEmpty = findViewById(R.id.zonereply_list_msgempty);
		
		layoutGotoSendMsg = findViewById(R.id.zonereply_layout_gotosendplcmsg);
		btnGotoSendMsg = (TextView) findViewById(R.id.zonereply_tv_gotosendplcmsg);
		
		loading = findViewById(R.id.include_loading);
		err404 = findViewById(R.id.include_error);
		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
		list.setOnItemClickListener(this);
	}
	
	/** 页面UI事件传递响应 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:
			loading.setVisibility(View.VISIBLE);
			err404.setVisibility(View.GONE);
			loadInfo(true);
			break;
		case R.id.navtop_left://返回
			finish();
			break;
		case R.id.zonereply_tv_gotosendplcmsg://写留言
			// The blacklist check comes first, so a blacklisted user sees that reason even when
			// the board is also closed.
			if("1".equals(data.getInOwnerBlacklist())){
				showDialog(DIALOG_FORBIDPLCMSG);
			}else if(!"1".equals(data.getPlcMsgSwitch())){
				showDialog(DIALOG_CLOSEMSGBOARD);
			}else{
				Zone.gotoSendPlcMsgAct(ZoneReply.this, ownerId, null);
			}
			break;
		}
	}
	
	public void action(int actionCode, Object object) {
		// Codes -102, -100 and -2 show the IO error text. -1 carries the parsed ZoneData. Any
		// other code is ignored here.
		int ttipstr = 0;
		switch (actionCode) {
		case -102:
		case -100:
		case -2:
			ttipstr = R.string.err_ioexception;
			break;
		case -1:
			data = (ZoneData) object;
			controlH.sendEmptyMessage(initsuccess);
			break;
		}
		if(ttipstr > 0){
			showMsg(getResources().getString(ttipstr));
			// If earlier data exists, a failed reload only shows the toast and keeps the current
			// list.
			if(data == null)
				controlH.sendEmptyMessage(show404);
		}
	}
	@Override
	public String getRequestUrl() {
		// The first load and every refresh always ask for page "1" with PAGE_SIZE entries.
		return Urls.getZoneNorvezaUrl(ownerId, true, "1", String.valueOf(PAGE_SIZE), false, true, true);
	}

	@Override
	public void request_content_io() {
		
	}

	@Override
	public void request_net_error() {
		
	}

	@Override
	public void request_parse_format() {
		
	}

	@Override
	public void request_parse_io() {
		
	}

	@Override
	public void request_reponse_io() {
		
	}

	@Override
	public void request_timeout() {
		
	}

	@Override
	public void request_url() {
		
	}
	
	public List<BasicNameValuePair> setParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The same timestamp is sent as PostTime and is also hashed with the user id into
		// PostToken, so the two values always belong together.
		String time = String.valueOf(System.currentTimeMillis());
		String uis = time + UserInfo.getInstance(getApplicationContext()).getUid();
		String key = Util.MD5(LoginHelper.Encrypt(uis));
		params.add(new BasicNameValuePair("PostTime", time));
		params.add(new BasicNameValuePair("PostToken", key));
		return params;
	}
	
	/**
	 * Updates the page counters from the latest response.
	 */
	private void correctMsgData(){
		try{
			// For example, a total of "5" and an index of "2" give hasNext true, and the next
			// request asks for page 3.
			msgTotalPage = Integer.parseInt(data.getMsgTotalPage());
			if(!TextUtils.isEmpty(data.getMsgPageIndex()))
				msgPageIndex = Integer.parseInt(data.getMsgPageIndex());
		}catch(Exception e){
			// The clamp only runs when parsing fails. The total becomes 1, so an index of 3 falls
			// back to 1 and hasNext turns false.
			msgTotalPage = 1;
			if(msgPageIndex <=0 || msgPageIndex > msgTotalPage)
				msgPageIndex = msgTotalPage;
		}
	}

	public void reload() {
		loadInfo(true);
	}

	public void loadNext() {
		addList();
	}

	public boolean hasNext() {
		return msgTotalPage > msgPageIndex;
	}
	
	/**
	 * The footer shows the loading state until msgListChange resets it to type 2.
	 */
	private void addList(){
		footer.setType(1);
		footer.setLoading(true);
		
		HttpRequestListener httpRequsetListener = new HttpRequestListener() {
			@Override
			public List<BasicNameValuePair> setParams() {
				return ZoneReply.this.setParams();
			}
			
			@Override
			public String getRequestUrl() {
				// Asks for the page after msgPageIndex, and passes false where the first load
				// passes true.
				return Urls.getZoneNorvezaUrl(ownerId, true,String.valueOf(msgPageIndex+1), 
						String.valueOf(PAGE_SIZE), false, false, true);
			}
			
			@Override
			public void action(int actionCode, Object object) {
				// No new object is assigned here. The counters and messages are read back from the
				// data object that was given to the parser.
				if(actionCode == -1){
					correctMsgData();
					controlH.sendEmptyMessage(listChange);
				}else{
					showMsg("加载更多失败,错误code:"+actionCode);
				}
			}
		}; 
		
		HttpRequest request = new HttpRequest(this, 1, httpRequsetListener.getRequestUrl(),httpRequsetListener.setParams(), httpRequsetListener);
		request.setDataParseAdapter(new ZoneNorvezaH(data));
		MyTask.runInBackground(request, true);
	}
	
	/**
	 * 留言数据更新
	 */
	private void msgListChange(){
		// Also reached right after activityInitData through the handler fall-through, where the
		// adapter already exists and is simply rebound.
		if(plcMsgsAdapter == null){
			plcMsgsAdapter = new ZonePlcMsgsAdapter(this,data.getPlcMsgs(),data.getCurTime()*1000L,ownerId);
			list.setAdapter(plcMsgsAdapter);
		}else{
			plcMsgsAdapter.setList(data.getPlcMsgs());
			plcMsgsAdapter.notifyDataSetChanged();
		}
		
		if(footer != null){
			footer.setType(2);
			footer.setLoading(false);
		}
	}
	
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_PLCMSGITEMCLICK:
			// The four options are only filled in for a valid index; otherwise the list stays
			// empty and onClick ignores the choice.
			if(data != null && data.getPlcMsgs() != null && lastItemClick >= 0 && lastItemClick < data.getPlcMsgs().size()){
				AlertDialog ad = (AlertDialog)dialog;
				@SuppressWarnings("unchecked")
				ArrayAdapter<String> adapter = (ArrayAdapter<String>) ad.getListView().getAdapter();
				adapter.clear();
				adapter.add("回复");
				adapter.add("复制");
				adapter.add("删除");
				adapter.add("取消");
				adapter.notifyDataSetChanged();
			}
			break;
		case DIALOG_FORBIDPLCMSG:
		case DIALOG_CLOSEMSGBOARD:
			((TextView)((AlertDialog) dialog).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PLCMSGITEMCLICK://留言列表item点击
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item);
			builder.setAdapter(adapter, this);
			dialog = builder.create();
			break;
		case DIALOG_FORBIDPLCMSG:
		case DIALOG_CLOSEMSGBOARD:
			String msg = null;
			// The text starts as the board-closed notice and is replaced below for the blacklist
			// dialog.
			if (0 == 0) {
				msg = "对方已关闭留言";
			}
			if(id == DIALOG_FORBIDPLCMSG)
				msg = "不可留言，你已被对方加入黑名单";
			builder.setNegativeButton("知道了", this);
			builder.setMessage(msg);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Android's button constants are negative, so only list rows (index 0 or higher) reach the
		// switch. The "知道了" button falls straight to dismiss.
		if (which != DialogInterface.BUTTON1
				&& which != DialogInterface.BUTTON2
				&& which != DialogInterface.BUTTON3 && which >= 0) {
			if(data == null || data.getPlcMsgs() == null || lastItemClick < 0 || lastItemClick >= data.getPlcMsgs().size())
				return;
			switch (which) {
			case 0:	// 回复
				Zone.gotoSendPlcMsgAct(ZoneReply.this, ownerId,data.getPlcMsgs().get(lastItemClick).getUserId());
				break;
			case 1:	// 复制
				// Records a count under 317 before copying.
				PVCount.setPV(getApplicationContext(), 317);
				try {
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(data.getPlcMsgs().get(lastItemClick).getInfo());
					showMsg("复制成功");
				} catch (Exception e) {
					showMsg("复制失败");
				}
				break;
			case 2:	// 删除
				// Deletes only while the dialog lists more than three options, which is true after
				// onPrepareDialog has added all four.
				if(((AlertDialog) dialog).getListView().getAdapter().getCount() > 3){
					delPlcMsg(data.getPlcMsgs().get(lastItemClick).getMsgId(),data.getPlcMsgs().get(lastItemClick).getUserId(),lastItemClick);
				}
				break;
			}
		}
		dialog.dismiss();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's row id is used as the message index; out-of-range values are rejected by
		// the later checks.
		lastItemClick = (int) id;
		showDialog(DIALOG_PLCMSGITEMCLICK);
	}
	
	/**
	 * 删除留言
	 * @param plcMsgId
	 * @param msgUserId
	 * @param delPosition
	 */
	private void delPlcMsg(final String plcMsgId,final String msgUserId, final int delPosition){
		//正在删除
		showDialog(0);
		HttpRequestListener hrl = new HttpRequestListener() {
			@Override
			public void action(int actionCode, Object object) {
				// Records a count under 316 on every response, whether it succeeded or failed.
				PVCount.setPV(getApplicationContext(), 316);
				ZoneMessageInfo msgInfo = null;
				switch(actionCode){
					case -1:
						// Success with no parsed object is turned into code "-1" so the handler
						// always gets a ZoneMessageInfo.
						if(object == null){
							msgInfo = new ZoneMessageInfo();
							msgInfo.setCode("-1");
							msgInfo.setMsg("返回xml格式不正确");
						}else{
							msgInfo = (ZoneMessageInfo) object;
						}						
						break;
					default:
						msgInfo = new ZoneMessageInfo();
						msgInfo.setCode("-2");
						msgInfo.setMsg("删除留言失败");
						break;
				}
				Message msg = controlH.obtainMessage();
				msg.obj = msgInfo;
				msg.what = delPlcMsg;
				// arg1 carries the row position, so the handler removes that row without the
				// listener touching the list.
				msg.arg1 = delPosition;
				controlH.sendMessage(msg);
			}
			
			@Override
			public List<BasicNameValuePair> setParams() {
				List<BasicNameValuePair> list = ZoneReply.this.setParams();
				list.add(new BasicNameValuePair("plcMsgId" ,plcMsgId));
				list.add(new BasicNameValuePair("msgBoardUserId",ownerId));
				list.add(new BasicNameValuePair("msgUserId",msgUserId));
				return list;
			}
			
			@Override
			public String getRequestUrl() {
				return Urls.getDelPlcMsgUrl();
			}
		};
		// The id-0 progress dialog shown above is created by the base class through the default
		// branch of onCreateDialog.
		HttpRequest request = new HttpRequest(ZoneReply.this,
				1, hrl.getRequestUrl(), hrl.setParams(), hrl);
		request.setDataParseAdapter(new ZoneAccountSetTpsSwitchH());
		MyTask.runInBackground(request, true);
	}
	
	private void delMsgListChange(Message msg){
		if(msg != null){
			try{
				// Errors are ignored so that a progress dialog that was never shown does not stop
				// the update below.
				dismissDialog(0);
			}catch (Exception e){}
			ZoneMessageInfo info = (ZoneMessageInfo) msg.obj;
			// Only code "1" removes the row; the server's message is shown either way.
			if("1".equals(info.getCode())){
				// The size check skips removal when the list has already shrunk below the stored
				// position.
				if(data.getPlcMsgs() != null && data.getPlcMsgs().size() > msg.arg1){
					data.getPlcMsgs().remove(msg.arg1);
					plcMsgsAdapter.notifyDataSetChanged();
				}
				if(data.getPlcMsgs() != null && data.getPlcMsgs().size() > 0){
					msgEmpty.setVisibility(View.GONE);
				}else{
					msgEmpty.setVisibility(View.VISIBLE);
				}
			}
			showMsg(info.getMsg());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A message was sent: RESULT_OK replaces the default result, and the list reloads through
		// its refresh callback.
		if(requestCode == 0 && RESULT_OK == resultCode){
			//发送留言后，返回回来的，需要进行 留言列表总体刷新
			setResult(RESULT_OK);
			list.refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Every view change requested by a request callback goes through these message codes.
	 */
	private ControlHandler controlH = new ControlHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case init:
				activityLogicForward();
				break;
			case initsuccess:
				// There is no break here, so msgListChange also runs and puts the footer back to
				// type 2 with loading off.
				activityInitData();
			case listChange:
				msgListChange();
				break;
			case delPlcMsg:
				delMsgListChange(msg);
				break;
			case show404:
				show404();
				break;
			}
		}
	};
}
