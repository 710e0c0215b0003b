/*
 * Shows a screen where the signed-in user writes a new message on a user's zone, or a reply when
 * the intent carries replyTo, and posts it to the server. onCreate posts init to controlH, which
 * runs activityLogicForward; that reads the intent and the stored uid, and closes the screen or
 * calls initViews. The send button calls sendMsg, which builds a timestamp token and runs an
 * HttpRequest in the background with a ZoneSendPlcMsgH parser. The result comes back through
 * action, which stores the MessageInfo and posts initsuccess so that activityInitData shows the
 * server text. Dialog 0 is the progress dialog: sendMsg shows it and action dismisses it.
 */
package com.norveza.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.app.ZoneSendPlcMsgH;
import com.norveza.base.ActivityBase;
import com.norveza.beans.MessageInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.LoginHelper;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZoneSendPlcMsg extends ActivityBase implements View.OnClickListener,HttpRequestListener{


	private EditText editMsg;

	private View btnBack;

	private View btnSend;

	private MessageInfo info;

	private String ownerId,replyTo,userId;
	
	/**
	 * Handler codes: init starts setup from onCreate, and initsuccess applies a parsed reply that
	 * action has stored in info.
	 */
	private final int init = 0,initsuccess = 1;
	
	private TextView title;
	
	/**
	 * action does not call activityInitData directly; it posts initsuccess here, so the reply is
	 * handled through this handler's message queue.
	 */
	private ControlHandler controlH = new ControlHandler(null ) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			case init:
				activityLogicForward();
					
				break;
			
			case initsuccess:
				activityInitData();
				
				break;
			default:
				break;
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_sendplcmsg);
		controlH.sendEmptyMessage(init);
		
	}
	
	@Override
	public void activityLogicForward() {
	    initParams();
	    // Each rejecting branch calls finish() and returns, so initViews never runs and the view
	    // fields stay null. A userId that is empty or equal to the literal "8000000" is rejected
	    // before ownerId is checked.
	    if("8000000".equals(userId) || TextUtils.isEmpty(userId)){
	    	showMsg(getString(R.string.c_zone_unlogin));
	    	finish();
	    }else{
	    	if(TextUtils.isEmpty(ownerId)){
	    		showMsg("传参错误,参数ownerId不能为空");
	    		finish();
	    	}else{
	    		initViews();
	        }
	    }
	    
	}

	@Override
	public String getRequestUrl() {
		return Urls.getSendPlcMsgUrl();
	}

	@Override
	public List<BasicNameValuePair> setParams() {
		// The interface's no-argument form is not used for sending; sendMsg calls the overload
		// below, which takes the typed text.
		return null;
	}
	
	public List<BasicNameValuePair> setParams( String plcMsg ) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		String timestamp = String.valueOf( System.currentTimeMillis() );
		// The token input is the timestamp string followed by userId, e.g. timestamp 1000 and
		// userId 42 give "100042". It is passed through LoginHelper.Encrypt and then MD5, and
		// PostTime carries the same timestamp.
		String strTimestamp = new StringBuilder( timestamp ).append( userId ).toString();
		//MD5加密
		String Md5_key = Util.MD5( LoginHelper.Encrypt( strTimestamp ) );

		list.add( new BasicNameValuePair("PostTime",timestamp ) );
		list.add( new BasicNameValuePair("PostToken",Md5_key ) );
		list.add( new BasicNameValuePair("plcMsgUserId",ownerId ) );
		list.add( new BasicNameValuePair("plcMsg", plcMsg) );
		// replyId is sent only when replyTo is non-empty, so a post without it is a new message,
		// not a reply.
		if(!TextUtils.isEmpty(replyTo)){
			list.add( new BasicNameValuePair("replyId",replyTo) );
		}
		
		
		return list;
	}

	@Override
	public void activityInitData() {
		// info stays null until a reply arrives. The server text is shown for any code, but only
		// code "1" returns RESULT_OK and closes; other codes leave the text in place for another
		// try.
		if( info != null){
			showMsg( info.getMessage() );
			if( "1".equals( info.getCode()) ){
				setResult( RESULT_OK );
				finish();
			}

		}
	}

	private void sendMsg() {
		String inputStr = editMsg.getText().toString();
		if( TextUtils.isEmpty(inputStr) ){
			showMsg("不能发送空留言");
			return;
		}
		
		showDialog( 0 );
		// Request id 1, and this activity is the listener, so the outcome arrives in action;
		// dialog 0 gets its text in onPrepareDialog.
		HttpRequest request = new HttpRequest( this,1,getRequestUrl(),setParams(inputStr),this );
		//设置自定义解析器
		request.setDataParseAdapter( new ZoneSendPlcMsgH() );
		//在子线程中运行
		MyTask.runInBackground(request, true );
	}
	
	private void initParams(){
		Intent intent = getIntent();
		if( intent != null){
			ownerId = intent.getStringExtra("ownerId");
			replyTo = intent.getStringExtra("replyTo");
		}
		userId = UserInfo.getInstance(this).getUid();
	}

	@Override
	public void action(int requestId, Object object) {
		// requestId carries the outcome: -1 with a non-null object is a parsed reply; -100, -102
		// and -2 show the IO error string; any other code shows nothing.
		int resId = 0;
		switch( requestId ){
		case -1:
			if( object != null ){
				info = (MessageInfo)object;
				controlH.sendEmptyMessage( initsuccess);
			}
			break;
		case -100:
		case -102:
		case -2:
			resId = R.string.err_ioexception;
			break;
		default:
			break;
		}

		if( resId > 0 ){
			showMsg( getResources().getString( resId));
		}

		// The dialog is dismissed for every outcome; dismissDialog throws if dialog 0 was never
		// shown, hence the empty catch.
		try{
			dismissDialog( 0 );
		}catch(Exception e){
		}
	}
	
	private void initViews(){
		editMsg = (EditText) findViewById(R.id.sendplcmsg_edit);
		title = (TextView) findViewById(R.id.navtop_title);
		btnBack = findViewById( R.id.navtop_left );
		btnSend = findViewById( R.id.navtop_right );
		
		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		
		// replyTo chooses the title and hint: empty means a new message, otherwise a reply.
		if(TextUtils.isEmpty(replyTo)){
			title.setText("写留言");
			editMsg.setHint("写留言..");
		}else{
			editMsg.setHint("回留言..");
			title.setText("回复留言");
		}
		
		Util.inputMethodControl(this, true, editMsg); 
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.navtop_left:
			finish();
			break;
		case R.id.navtop_right:
			sendMsg();
			// The counter is recorded on every tap, even when sendMsg has rejected empty text.
			// ownerId is non-empty here, because listeners are set only by initViews, which runs
			// only after that check.
			if(!TextUtils.isEmpty(replyTo)){
				//回复留言
				PVCount.setPV(getApplicationContext(), 314);
			}else{
				if(ownerId.equals(userId)){
					//写个人
					PVCount.setPV(getApplicationContext(), 312);
				}else{
					//留言
					PVCount.setPV(getApplicationContext(), 313);
				}
			}
			break;
		}
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog ) {
		switch (id) {
		case 0:
			// The progress text is set each time dialog 0 is about to be shown.
			if( dialog instanceof ProgressDialog){
				((ProgressDialog)dialog).setMessage("稍等,正发送..");
			}
			break;

		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

}
