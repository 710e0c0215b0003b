/*
 * Runs the account-management screen. It loads the user's account details from the server, copies
 * the non-empty fields into the shared UserInfo, then draws the mobile, email and Sina bind state
 * and a TPS on/off switch. Control passes through the handler: INIT shows loading and starts the
 * fetch, the request callback posts INIT_SUCCESS or INIT_NETERROR, and the handler then builds the
 * content or the error pane. Toggling the switch sends a second request, and its result comes back
 * through the handler as TPS_SUCCESS or TPS_NETERROR. Sina bind and unbind calls run on plain
 * threads that share the list, info and params fields, update UserInfo, set
 * Config.isBindResumeRefresh and redraw through judgeBind.
 */
package com.norveza.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.app.OtherBindApp;
import com.norveza.app.OtherBindSolutionApp;
import com.norveza.app.ZoneAccountDetailsH;
import com.norveza.app.ZoneAccountSetTpsSwitchH;
import com.norveza.base.ActivityBase;
import com.norveza.beans.AccountDetailsInfo;
import com.norveza.beans.OtherBindInfo;
import com.norveza.beans.UserInfo;
import com.norveza.beans.ZoneMessageInfo;
import com.norveza.common.CitysData;
import com.norveza.common.Config;
import com.norveza.common.GetOnlineUserInfoTask;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.otherlogin.FunctionListener;
import com.norveza.otherlogin.Sina_Function;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestListener;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Listens for three things: unbind-confirmation dialog buttons, view clicks, and the result of the
 * account-details request through action.
 */
public class ZoneAccountManage extends ActivityBase implements
		DialogInterface.OnClickListener, View.OnClickListener, HttpRequestListener {
	private String tag="AccountManage_yhw";
	/**
	 * Message codes for the handler's switch, with values 0 to 4; each request outcome is posted
	 * as one of these rather than touching views directly.
	 */
	private final int INIT=0;
	private final int INIT_SUCCESS=1;
	private final int INIT_NETERROR=2;
	private final int TPS_SUCCESS=3;
	private final int TPS_NETERROR=4;
	/**
	 * Id for the framework's showDialog(int) and onCreateDialog. It is separate from the handler
	 * codes, even though both use the value 1.
	 */
	private final int DIALOG_UNBINDCLICK = 1; 
	
	/**
	 * When Build.VERSION.SDK_INT is below this value, judgeBind hides the Sina bind row.
	 */
	private final static int SinaMinSdkVersion = 7;
	private final static int RenrenminSdkVersion = 8;
	
	/**
	 * Set when the Sina icon is tapped on a bound account. The confirm dialog's positive button
	 * reads it to pick which provider to unbind, using the type numbers in OtherBindSolution's
	 * table.
	 */
	private int unBindingTyep;
	/**
	 * Progress dialog created lazily on the UI thread by showDialog(boolean) and reused for later
	 * shows and dismissals.
	 */
	private ProgressDialog dialog;
	private TextView TpsSwitch;
	/**
	 * Last error text. Listeners set it before posting a NETERROR code and the handler shows it.
	 * Each request start resets it to null so old text is not shown again.
	 */
	private String err; 
	
	private ZoneMessageInfo msgInfo;//tps开关接口返回消息
	/**
	 * Parsed details, null until a details request succeeds. Its TPS switch value "1" means on,
	 * and TPS_SUCCESS updates it in place so the next tap asks for the opposite state.
	 */
	private AccountDetailsInfo detailsInfo;
	
	private List<OtherBindInfo> list=null;//其他接口
	/**
	 * Shared by the bind and unbind worker threads and their UI-thread follow-ups. params is built
	 * on the UI thread before the worker starts and is read by that worker.
	 */
	private OtherBindInfo info;
	private List<BasicNameValuePair> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_accountmanage);
		// The retry button on the error pane only posts INIT again, so both listeners must be set
		// before the first load.
		findviewAndSetClicklistener();
		handler.sendEmptyMessage(INIT);	
	}

	private void findviewAndSetClicklistener(){
		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
	}
	
	@Override
	public void action(int actionCode, Object object) {
		// Result codes: -200 means the response could not be parsed, -1 means success with a
		// parsed AccountDetailsInfo, and any other code is treated as a network failure.
		switch (actionCode)
		{
		case -200:
			err=getResources().getString(R.string.err_saxexception);
			handler.sendEmptyMessage(INIT_NETERROR);
			break;
		case -1:
			detailsInfo=(AccountDetailsInfo) object;
			if (detailsInfo!=null) {
				saveNewDetails(detailsInfo);
			}
			// INIT_SUCCESS is posted even when the parsed object is null; activityInitData then
			// shows the switch as off.
			handler.sendEmptyMessage(INIT_SUCCESS);
			break;
		// 网络异常
		default:
			err=getResources().getString(R.string.err_ioexception);
			handler.sendEmptyMessage(INIT_NETERROR);
			break;
		}

	}

	/**
	 * Copies only non-empty fields, so an empty server value never clears a value already stored
	 * in UserInfo.
	 */
	private void saveNewDetails(AccountDetailsInfo detailsInfo){
		UserInfo userInfo=UserInfo.getInstance(this);
		if (detailsInfo==null||userInfo==null) {
			return;
		}
		if (!TextUtils.isEmpty(detailsInfo.getAddressId())) {
			userInfo.setAddress(detailsInfo.getAddressId(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getBirthday())) {
			try {
				// The birthday must be a decimal long. A value such as "abc" throws, the exception
				// is swallowed, and the stored birthday is left as it was.
				long bir=Long.parseLong(detailsInfo.getBirthday());
				userInfo.setBirthday(bir, this);
			} catch (Exception e) {
				
			}
		}
		if (!TextUtils.isEmpty(detailsInfo.getEmail())) {
			userInfo.setEmail(detailsInfo.getEmail(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getGender())) {
			userInfo.setGender(detailsInfo.getGender(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getMobile())) {
			userInfo.setMobile(detailsInfo.getMobile(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getNickname())) {
			userInfo.setNickname(detailsInfo.getNickname(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getNickname_qq())) {
			userInfo.setNickname_qq(detailsInfo.getNickname_qq(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getTposid_qq())) {
			userInfo.setTposid_qq(detailsInfo.getTposid_qq(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getNickname_sina())) {
			userInfo.setNickname_sina(detailsInfo.getNickname_sina(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getTposid_sina())) {
			userInfo.setTposid_sina(detailsInfo.getTposid_sina(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getNickname_renren())) {
			userInfo.setNickname_renren(detailsInfo.getNickname_renren(), this);
		}
		if (!TextUtils.isEmpty(detailsInfo.getTposid_renren())) {
			userInfo.setTposid_renren(detailsInfo.getTposid_renren(), this);
		}
		Log4an.e(tag, "-->> update to UserInfo ok");
	}
	
	/**
	 * 非VIP用户先获取在线用户信息，成功后再执行网络请求
	 */
	private void beforeActivityLogicForward() {
		UserInfo info=UserInfo.getInstance(this);
		Log4an.i(tag, "beforeActivityLogicForward.uid= "+info.getUid());
		// Non-VIP users must first refresh their online identity. If that fails, no details
		// request is made, and the loading pane set by INIT stays on screen with a message.
		if(info.isNotVIP())
		{
			new GetOnlineUserInfoTask(this, new GetOnlineUserInfoTask.OnGetOnlineUserInfoListener() {
				
				@Override
				public void OnFinish(boolean isSuccess) {
					Log4an.e(tag, "GetOnlineUserInfoTask: "+isSuccess);
					//失败直接停留页面，给出提示
					if(isSuccess){
						activityLogicForward();
					}else{
						showMsg("获取用户身份失败...");
					}
				}
			}).execute();
		}
		else 
		{
			activityLogicForward();
		}

	}
	
	@Override
	public void activityLogicForward() {
		Log4an.i(tag, "activityLogicForward...");
		// Cleared so that a failure message from an earlier attempt is not shown for this one.
		err=null;
		HttpRequest request=new HttpRequest(ZoneAccountManage.this, 2, getRequestUrl(), setParams(),this);
		// This parser turns the response into the AccountDetailsInfo that action receives under
		// code -1.
		request.setDataParseAdapter(new ZoneAccountDetailsH());
		MyTask.runInBackground(request,true);
		
	}

	@Override
	public List<BasicNameValuePair> setParams() {
		// Signs the request. The key parameter is the MD5 of the key string followed by the
		// decimal millisecond timestamp, and the same timestamp is sent in plain text so the
		// server can recompute it. For example, timestamp 1000 hashes the key string plus "1000"
		// and sends timestamp "1000". The single currentTimeMillis call keeps the two values in
		// step.
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		String key="YOUR_API_KEY";
		long timestamp = System.currentTimeMillis();
		String strTimestamp = new StringBuilder(String.valueOf(timestamp)).toString();
		StringBuilder sb = new StringBuilder();
		String md5_key_sb=sb.append(key).append(timestamp).toString();
		String md5_key=CitysData.MD5(md5_key_sb.toString());
		params.add(new BasicNameValuePair("key", md5_key));
		params.add(new BasicNameValuePair("timestamp", strTimestamp));
		return params;
	}

	@Override
	public String getRequestUrl() {
		return Urls.getAccountDetails(true, UserInfo.getInstance(this).getUid());
	}
	
	/**
	 * Reuses setParams for signing. The result goes to tpsRequestListener, not to this activity's
	 * action, so details handling and switch handling stay apart.
	 */
	public void setTpsSwitchForward(boolean isOn) {
		showDialog(true);
		err=null;
		HttpRequest request=new HttpRequest(ZoneAccountManage.this, 2, Urls.setTpsSwitchUrl(isOn), setParams(), tpsRequestListener);
		request.setDataParseAdapter(new ZoneAccountSetTpsSwitchH());
		MyTask.runInBackground(request,true);
		
	}
	
	/**
	 * Redraws the bind rows from UserInfo rather than detailsInfo, so it reflects local changes
	 * made after a bind or unbind succeeds.
	 */
	private void judgeBind(){	
		UserInfo info=UserInfo.getInstance(this);
		TextView bt_mobile=(TextView) findViewById(R.id.tv_accountbind_mobile_bt);
		TextView mobile=(TextView) findViewById(R.id.tv_accountbind_mobile);
		// A bound mobile disables its button and shows the number; an unbound one makes the button
		// clickable and hides the number row.
		if (!TextUtils.isEmpty(info.getMobile())) {
			bt_mobile.setText("已绑");
			bt_mobile.setClickable(false);
			bt_mobile.setBackgroundResource(R.drawable.btnbg_binded);
			mobile.setVisibility(View.VISIBLE);
			mobile.setText(info.getMobile());
		} else {
			findViewById(R.id.tv_accountbind_mobile_bt).setOnClickListener(this);	
			bt_mobile.setText("绑定");
			bt_mobile.setClickable(true);
			bt_mobile.setOnClickListener(this);
			bt_mobile.setBackgroundResource(R.drawable.btn_comment_green);
			mobile.setVisibility(View.GONE);
		}
		
		TextView bt_email=(TextView) findViewById(R.id.tv_accountbind_email_bt);
		TextView email=(TextView) findViewById(R.id.tv_accountbind_email);
		if (!TextUtils.isEmpty(info.getEmail())) {
			bt_email.setText("已绑");
			bt_email.setClickable(false);
			bt_email.setBackgroundResource(R.drawable.btnbg_binded);
			email.setVisibility(View.VISIBLE);
			email.setText(info.getEmail());
		} else {
			bt_email.setText("绑定");
			bt_email.setClickable(true);
			bt_email.setOnClickListener(this);
			bt_email.setBackgroundResource(R.drawable.btn_comment_green);
			email.setVisibility(View.GONE);
		}

		// With neither email nor mobile bound, the password-change button is hidden and the
		// login-other button takes the standalone banner background; otherwise it takes the
		// bottom-of-group background. Padding is set again after each background change because
		// setBackgroundResource can replace the view's padding with the drawable's.
		if (TextUtils.isEmpty( info.getEmail()) && TextUtils.isEmpty( info.getMobile())) {
			findViewById(R.id.bt_account_to_pwmodify).setVisibility(View.GONE);
			findViewById(R.id.bt_account_to_pwmodify).setClickable(false);
			findViewById(R.id.bt_account_to_loginother).setBackgroundResource(R.drawable.bg_banner);
			findViewById(R.id.bt_account_to_loginother).setPadding(Util.dip2px(this, 10.0F), 0,
					Util.dip2px(this, 10.0F), 0);
		} else {
			findViewById(R.id.bt_account_to_pwmodify).setVisibility(View.VISIBLE);
			findViewById(R.id.bt_account_to_pwmodify).setClickable(true);
			findViewById(R.id.bt_account_to_loginother).setBackgroundResource(R.drawable.bg_banner_bottom);
			findViewById(R.id.bt_account_to_loginother).setPadding(Util.dip2px(this, 10.0F), 0,
					Util.dip2px(this, 10.0F), 0);
		}

		//sina低版本不能显示
		if (Build.VERSION.SDK_INT < SinaMinSdkVersion) {
			findViewById(R.id.iv_account_bind_sina).setVisibility(View.GONE);
			findViewById(R.id.lt_account_bind_sina).setVisibility(View.GONE);
		}else{
			ImageView iv_sina=(ImageView) findViewById(R.id.iv_account_bind_sina);
			View tv_sina= findViewById(R.id.tv_sina_bind);
			// The Sina icon stays clickable in both states; onClick decides between unbinding and
			// binding from the stored Sina id.
			if (!TextUtils.isEmpty(info.getTposid_sina())) {
				iv_sina.setBackgroundResource(R.drawable.bg_icon_bind_f);
				iv_sina.setImageResource(R.drawable.icon_bind_sina_f);
				tv_sina.setVisibility(View.VISIBLE);
				iv_sina.setOnClickListener(this);
				}
				else 
				{
					iv_sina.setOnClickListener(this);
					tv_sina.setVisibility(View.GONE);
					iv_sina.setBackgroundResource(R.drawable.z_btnbg_bind_icon);
					iv_sina.setImageResource(R.drawable.icon_bind_sina_n);
				}
		}	
	}
	
	private void setUiSwitch(TextView view,boolean isOn){
		if (isOn) {
			view.setText("开");
			view.setBackgroundResource(R.drawable.switch_on);
		}else {
			view.setText("关");
			view.setBackgroundResource(R.drawable.switch_off);
		}
	}

	@Override
	public void activityInitData() {
		findViewById(R.id.account_manage).setVisibility(View.VISIBLE);
		judgeBind();
		findViewById(R.id.bt_account_to_pwmodify).setOnClickListener(this);
		findViewById(R.id.bt_account_to_loginother).setOnClickListener(this);
		TpsSwitch=(TextView)findViewById(R.id.bt_accountmanage_switch_other);
		TpsSwitch.setOnClickListener(this);
		// Only the exact string "1" shows the switch as on; any other value, or missing details,
		// shows it as off.
		if (detailsInfo!=null&&"1".equals(detailsInfo.getTpsSwitch())) {
			setUiSwitch(TpsSwitch, true);
		}else{
			setUiSwitch(TpsSwitch, false);
		}
		
		showLoading(false);
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. Showing the loading pane also
	 * hides the error and content panes.
	 */
	private void showLoading(boolean show) {
		final boolean isShowLoading =show;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowLoading) {
					findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
					findViewById(R.id.include_error).setVisibility(View.GONE);
					findViewById(R.id.account_manage).setVisibility(View.GONE);
				}else{
					findViewById(R.id.include_loading).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * This private overload drives the reused progress dialog and is distinct from the framework's
	 * showDialog(int). It is skipped once the activity is finishing, so no dialog is shown for a
	 * closing screen.
	 */
	private void showDialog(boolean show) {
		final boolean isShowDialog=show;
		if (this.isFinishing()==false) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isShowDialog) {
						if (dialog == null) {
							dialog = new ProgressDialog(ZoneAccountManage.this);
							dialog.setMessage("正绑定,请稍候..");
						}
						dialog.show();
					} else {
						if (dialog == null) {
							dialog = new ProgressDialog(ZoneAccountManage.this);
							dialog.setMessage("正绑定,请稍候..");
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			});	
		}
	}
	
	/**
	 * Showing the error pane also hides the content and loading panes; hiding it touches only the
	 * error pane.
	 */
	private void showError(boolean show) {
		final boolean isShowError =show;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowError) {
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					findViewById(R.id.account_manage).setVisibility(View.GONE);
					findViewById(R.id.include_loading).setVisibility(View.GONE);
				}else{
					findViewById(R.id.include_error).setVisibility(View.GONE);;
				}
			}
		});
	}


	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) 
		{
		// Retry runs the whole INIT path again, including the non-VIP identity refresh.
		case R.id.retry:
			handler.sendEmptyMessage(INIT);
			break;
		case R.id.navtop_left:
			finish();	
			break;
		case R.id.tv_accountbind_mobile_bt:
			intent=new Intent(this,BindMobile.class);
			startActivity(intent);
			break;
		case R.id.tv_accountbind_email_bt:
			intent=new Intent(this,BindEmail.class);
			startActivity(intent);
			break;
		case R.id.bt_account_to_pwmodify:
			intent=new Intent(this,PwdModify.class);
			startActivity(intent);
			break;
		case R.id.bt_account_to_loginother:
			intent=new Intent(this,Login.class);
			startActivity(intent);
			break;
		case R.id.bt_accountmanage_switch_other:// tps开关切换
			// Requests the opposite of the current state. If details never loaded, no request is
			// sent, though the page-view count is still recorded.
			if (detailsInfo!=null&&"1".equals(detailsInfo.getTpsSwitch())) {
				setTpsSwitchForward(false);
			}else if (detailsInfo!=null) {
				setTpsSwitchForward(true);
			}
			PVCount.setPV(getApplicationContext(), 324);	
			break;
		case R.id.iv_account_bind_sina:
			UserInfo userInfo=UserInfo.getInstance(this);
			// A stored Sina id means the account is bound, so the tap asks to confirm an unbind;
			// otherwise it checks the network and starts a Sina login to bind.
			if (!TextUtils.isEmpty(userInfo.getTposid_sina())) {
				// The framework builds this dialog once through onCreateDialog. unBindingTyep is
				// read only when the user taps confirm, which is after this handler has returned.
				showDialog(DIALOG_UNBINDCLICK);
				unBindingTyep = 1;
			}
			else {
				// An empty network type is treated as offline.
				if(TextUtils.isEmpty(Config.getNetType(this)))
				{
					showMsg(getResources().getString(R.string.err_ioexception));
	
				}else 
				{	
					// The login callback works in steps: onComplete shows the progress dialog,
					// onShow passes the nickname (arg) and openid to onOtherBind as provider 1,
					// and onError reports the failure and hides the dialog on the UI thread.
					Sina_Function.login(ZoneAccountManage.this, true, new FunctionListener() {
						
						@Override
						public void onShow(String arg, String openid) {
							onOtherBind(1, openid, arg);
						}

						@Override
						public void onComplete(String arg) {
							showDialog(true);
						}

						@Override
						public void onError() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									showMsg("绑定出错啦");
									showDialog(false);
								}
							});
						}
					});
				}		
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override 
	protected void onResume() { 
		// The flag is set after a successful bind or unbind. It is cleared here so the rows are
		// redrawn only once per change.
		if (Config.isBindResumeRefresh) {
			this.judgeBind();
			Config.isBindResumeRefresh= false;
		}
		super.onResume();
	}

	/**
	 * Central state machine for the screen. Every request outcome arrives here as a code, and all
	 * view changes for loading, content, error and the switch start from here.
	 */
	private final ControlHandler handler= new ControlHandler(null)
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case INIT:
				showLoading(true);
				beforeActivityLogicForward();
				break;
			case INIT_SUCCESS:
				activityInitData();
				break;
			case INIT_NETERROR:
				showError(true);
				if (!TextUtils.isEmpty(err)) {
					showMsg(err);
				}
				break;
			case TPS_SUCCESS:
				Log4an.i(tag,"tpsHander.INITSUCCESS");
				// A server state of "1" means the switch is now on; any other state means off.
				// detailsInfo is updated to match so the next tap toggles correctly.
				if (msgInfo!=null) {
					showMsg(msgInfo.getMsg());
					if("1".equals(msgInfo.getState())){
						detailsInfo.setTpsSwitch("1");
						setUiSwitch(TpsSwitch,true);
					}else{
						detailsInfo.setTpsSwitch("0");
						setUiSwitch(TpsSwitch,false);
					}
				}
				
				break;
			// A failed toggle leaves both the switch view and detailsInfo unchanged.
			case TPS_NETERROR:
				Log4an.i(tag,"tpsHander.TPS_NETERROR");
				if (!TextUtils.isEmpty(err)) {
					showMsg(err);
				}
				break;

			default:
				break;
			}

		}
	};


	 /**
	  * Handles only the TPS toggle request. It dismisses the progress dialog before looking at the
	  * result, so the dialog closes on every outcome.
	  */
	 private HttpRequestListener tpsRequestListener=new HttpRequestListener(){

			@Override
			public void action(int actionCode, Object object) {
				Log4an.i(tag,"tpsRequestListener.action = "+actionCode);
				showDialog(false);
				switch (actionCode)
				{
				case -200:
					err=getResources().getString(R.string.err_saxexception);
					handler.sendEmptyMessage(TPS_NETERROR);
					break;
				case -1:
					msgInfo=(ZoneMessageInfo) object;
					Log4an.i(tag,"tpsRequestListener.msgInfo="+(msgInfo==null?"null":"非空"));
					handler.sendEmptyMessage(TPS_SUCCESS);
					break;
				// 网络异常
				default:
					err=getResources().getString(R.string.err_ioexception);
					handler.sendEmptyMessage(TPS_NETERROR);
					break;
				}

			}

			// The TPS request gets its URL and params directly from the HttpRequest constructor in
			// setTpsSwitchForward, not from these methods.
			@Override
			public List<BasicNameValuePair> setParams() {
				return null;
			}

			@Override
			public String getRequestUrl() {
				return null;
			}
			 
		 };
		 
		 
		 /**
		  * type ===>>>  1：新浪（新浪微博） 2：腾讯（腾讯微博） 3：人人
		  * */
		 private void OtherBindSolution(final int type,String tpid){
				
				// Stops early when there is no third-party id, or when the uid is empty or equals
				// "8000000". Any exception from dismissDialog is printed and ignored.
				if(tpid == null)
				{		
					try {
						dismissDialog(0);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else {
					
					String uid = UserInfo.getInstance(this).getUid();
					if(TextUtils.isEmpty(uid)||uid.equals("8000000"))
					{
						try {
							dismissDialog(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						
						// Signed the same way as setParams, with the MD5 over the key string plus
						// the timestamp, but via Util.MD5; the body also carries userid, tptype
						// and tpid.
						params = new ArrayList<BasicNameValuePair>();
						String key="YOUR_API_KEY";
						params.add(new BasicNameValuePair("userid",uid));
						params.add(new BasicNameValuePair("tptype",type+""));
						params.add(new BasicNameValuePair("tpid",tpid));
						long timestamp = System.currentTimeMillis();
						String strTimestamp = new StringBuilder(String.valueOf(timestamp)).toString();
						StringBuilder sb = new StringBuilder();
						String md5_key_sb=sb.append(key).append(timestamp).toString();
						String md5_key=Util.MD5(md5_key_sb.toString());
						params.add(new BasicNameValuePair("key", md5_key));
						params.add(new BasicNameValuePair("timestamp", strTimestamp));
						
							
						// The network call runs on a new thread, and the reply is checked back on
						// the UI thread, which is where UserInfo and the views are changed.
						new Thread(new Runnable() {
							@Override
							public void run() {
								
								OtherBindSolutionApp app = new OtherBindSolutionApp();
								try {
									list = app.getInfos(ZoneAccountManage.this, Urls.getOtherBindSolution(),app.getHandler(),params);
								} catch (Exception e) {
									e.printStackTrace();
								}	
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (list != null && list.size() > 0) 
										{
											info = list.get(0);
											// A code of "1" means the unbind succeeded: the
											// provider's nickname and id are cleared, the refresh
											// flag is set and the rows are redrawn. Any other code
											// shows the server message.
											if (info.getCode() != null&&info.getCode().equals("1")) 
											{//成功解绑
												showMsg(info.getMessage());                                                                                                       
												if(type == 1)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_sina("",ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_sina("",ZoneAccountManage.this);
													PVCount.setPV(getApplicationContext(), 373);
												}
												else if(type == 2)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_qq("",ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_qq("",ZoneAccountManage.this);
												}
												else if(type == 3)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_renren("",ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_renren("",ZoneAccountManage.this);
												}
												Config.isBindResumeRefresh = true;
												judgeBind();
							
											}
											else 
											{//解绑失败
												showMsg(info.getMessage());
												PVCount.setPV(getApplicationContext(), 374);
											}
							
										} 
										else 
										{
											// A null or empty list is reported as a network
											// failure.
											info = null;
											showMsg("解绑失败,请检查网络...");
										}	
														
										// The progress dialog is dismissed on every branch once
										// the reply has been handled.
										showDialog(false);	
									}
								});	
							}
						}).start();
					}
				}
			}
		 
		 
		/**
		 * 
		 * @param type 1:新浪  2、腾讯  3、人人
		 * */
		private void onOtherBind(final int type,final String tpid,final String tpnickname){
				
				// Follows the same flow as OtherBindSolution but also sends tpnickname. Here
				// success is code "100", not "1", and it stores both the nickname and the id for
				// the provider.
				if(tpid == null || tpnickname == null)
				{
					
					try {
						dismissDialog(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
				else 
				{
					
					String uid = UserInfo.getInstance(this).getUid();
					if(TextUtils.isEmpty(uid)||uid.equals("8000000"))
					{
						try {
							dismissDialog(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					else {
						
						// Same signing as the unbind path, with the nickname added before key and
						// timestamp.
						params = new ArrayList<BasicNameValuePair>();
						String key="YOUR_API_KEY";
						params.add(new BasicNameValuePair("userid",uid));
						params.add(new BasicNameValuePair("tptype",type+""));
						params.add(new BasicNameValuePair("tpid",tpid));
						params.add(new BasicNameValuePair("tpnickname",tpnickname));
						long timestamp = System.currentTimeMillis();
						String strTimestamp = new StringBuilder(String.valueOf(timestamp)).toString();
						StringBuilder sb = new StringBuilder();
						String md5_key_sb=sb.append(key).append(timestamp).toString();
						String md5_key=Util.MD5(md5_key_sb.toString());
						params.add(new BasicNameValuePair("key", md5_key));
						params.add(new BasicNameValuePair("timestamp", strTimestamp));
			
							
						new Thread(new Runnable() {
							@Override
							public void run() {
								
								OtherBindApp app = new OtherBindApp();
								try {
									list = app.getInfos(ZoneAccountManage.this, Urls.getOtherBind(type+""),app.getHandler(),params);
								} catch (Exception e) {
									e.printStackTrace();
								}							
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (list != null && list.size() > 0) 
										{
											info = list.get(0);
											// On code "100", stores the new nickname and id for
											// the provider type, sets the refresh flag and redraws
											// the bind rows.
											if (info.getCode() != null&&info.getCode().equals("100")) 
											{										
												showMsg(info.getMessage());
												
												if(type == 1)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_sina(tpnickname,ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_sina(tpid,ZoneAccountManage.this);
												}
												else if(type == 2)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_qq(tpnickname,ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_qq(tpid,ZoneAccountManage.this);
												}
												else if(type == 3)
												{
													UserInfo.getInstance(ZoneAccountManage.this).setNickname_renren(tpnickname,ZoneAccountManage.this);
													UserInfo.getInstance(ZoneAccountManage.this).setTposid_renren(tpid,ZoneAccountManage.this);
												}
												Config.isBindResumeRefresh = true;
												judgeBind();
												
											}
											else {
												showMsg(info.getMessage());
											}
					
										} else {
											info = null;
										
											showMsg("绑定失败,请检查网络...");
										}	
								
										showDialog(false);	
									}
								});
							}
						}).start();
					}
				}
			}

		@Override
		protected Dialog onCreateDialog(int id) {
			AlertDialog.Builder builder;
			Dialog dialog;
			switch (id)
			{
			case DIALOG_UNBINDCLICK:
				builder=new AlertDialog.Builder(this);
				builder.setMessage("您确定要解绑吗？");
				builder.setNegativeButton("取消", this);
				builder.setPositiveButton("确定", this);
				dialog=builder.create();
				break;
			default:
				dialog=super.onCreateDialog(id);
				break;
			}
			
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts, and it checks the network before unbinding the
			// provider chosen by unBindingTyep. The negative button just lets the dialog close.
			switch (which)
			{
			case DialogInterface.BUTTON_POSITIVE:
				switch (unBindingTyep) {
				case 1:
					if(TextUtils.isEmpty(Config.getNetType(this)))
					{
						showMsg(getResources().getString(R.string.err_ioexception));
		
					}else 
					{	   
						OtherBindSolution(1, UserInfo.getInstance(ZoneAccountManage.this).getTposid_sina());
					}
					break;
				case 3:
					if(TextUtils.isEmpty(Config.getNetType(this)))
					{
						showMsg(getResources().getString(R.string.err_ioexception));
			
					}else 
					{	   
						OtherBindSolution(3, UserInfo.getInstance(ZoneAccountManage.this).getTposid_renren());
					}
					break;
				default:
					break;
				}
				
				break;
			default:
				break;
			}
			
		}
		
}
