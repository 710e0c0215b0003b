/*
 * Drives the login screen: account and password login, Sina login, and a list of up to three saved
 * logins that can be picked or deleted. The login button first checks the account as an 11-digit
 * phone number or an email address, then needs a non-empty password. Only after both checks pass
 * does it store the credentials through LoginDataUtil and start a LoginTask. Sina login runs
 * through Sina_Function and reports back to the inner Listener, which starts its own LoginTask
 * with the returned id.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norveza.base.ActivityBase;
import com.norveza.common.Config;
import com.norveza.common.LoginDataUtil;
import com.norveza.common.LoginTask;
import com.norveza.common.PVCount;
import com.norveza.otherlogin.FunctionListener;
import com.norveza.otherlogin.Sina_Function;
import com.sq.sdk.log.Log4an;

public class Login extends ActivityBase implements View.OnClickListener {
	
	private static final int RenrenMinSdkVersion = 7;
	/**
	 * Lowest API level at which the Sina login entry is shown and wired up; below it the entry is
	 * hidden.
	 */
	private static final int SinaMinSdkVersion = 7;
	/**
	 * Parallel to del by index: row i is a saved login and del[i] is its delete icon.
	 */
	private int[] loginItemIds = new int[]{R.id.ll_logindata_item1,
			R.id.ll_logindata_item2,R.id.ll_logindata_item3};
	private int[] del = new int[]{R.id.iv_logindata_del1,R.id.iv_logindata_del2,
			R.id.iv_logindata_del3
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		findViewById(R.id.btn_login_ok).setOnClickListener(this);
		findViewById(R.id.tv_login_show).setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= SinaMinSdkVersion) {
			findViewById(R.id.tv_login_sina).setOnClickListener(this);
			findViewById(R.id.tv_login_sina).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_login_sina).setVisibility(View.GONE);
		}
		findViewById(R.id.iv_login_more).setOnClickListener(this);
		// Pairs are wired only while i is within both arrays, so a shorter del array leaves the
		// extra rows without listeners.
		for(int i=0;i<loginItemIds.length;i++) {
			if(i<del.length) {
				findViewById(del[i]).setOnClickListener(this);
				findViewById(loginItemIds[i]).setOnClickListener(this);
			}
		}
		
		LoginDataUtil.setEditPWD(this);
		findViewById(R.id.ll_logindata_checkbox).setOnClickListener(this);
		findViewById(R.id.navtop_right).setOnClickListener(this);
		findViewById(R.id.navtop_left).setOnClickListener(this);
		 
	}
	
	@Override
	protected void onResume() {
		// Saved-login visibility is refreshed on every resume, so it also picks up changes made
		// while another screen was in front.
		LoginDataUtil.setLoginDataVis(this);
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_more:
			LoginDataUtil.loginDataControl(this,1, 0);
			break;
		case R.id.ll_logindata_checkbox:
			if(((CheckBox) findViewById(R.id.check_logindata_data)).isChecked()){
				((CheckBox) findViewById(R.id.check_logindata_data)).setChecked(false);
			}else{
				((CheckBox) findViewById(R.id.check_logindata_data)).setChecked(true);
			}
			break;
		case R.id.btn_login_ok:
			String account_str = ((EditText)findViewById(R.id.edit_login_account)).getText().toString().trim();
			int type =checkAccountStr(account_str);
			// checkAccountStr has already shown a message when it returns 0, so a rejected account
			// needs no further handling here.
			if(type>0){
				String pwd_str = ((EditText)findViewById(R.id.edit_login_pwd)).getText().toString().trim();
				if(pwd_str.length()>=1){
					boolean isSave = ((CheckBox) findViewById(R.id.check_logindata_data)).isChecked();
					LoginDataUtil.setLoginData(this,isSave, account_str,pwd_str);
					new LoginTask(this,account_str,pwd_str,type,1).execute();
					// A separate page-view count is recorded for phone logins (type 1) and email
					// logins (type 2).
					if(type==1){
						PVCount.setPV(getApplicationContext(), 155);
					}else if(type==2){
						PVCount.setPV(getApplicationContext(), 156);
					}
				}else{
					showMsg(getString(R.string.c_l_login_0_tip));
				}
			}
			break;
		case R.id.tv_login_sina:
			// An empty network type is treated as no connection; the Sina page-view count below is
			// recorded even then.
			if (TextUtils.isEmpty(Config.getNetType(this))) {
				showMsg(getString(R.string.c_l_login_1_tip));
			}else{
				Sina_Function.login(this,false,new Listener());
			}
			PVCount.setPV(getApplicationContext(), 157);
			break;
			
		// Each saved row fills the account and password fields from its slot, 0 to 2, and each
		// delete icon removes the same slot through mode 2 of loginDataControl.
		case R.id.ll_logindata_item1:
			LoginDataUtil.setEditData(this,0, R.id.edit_login_account, R.id.edit_login_pwd);
			break;
		case R.id.iv_logindata_del1:
			LoginDataUtil.loginDataControl(this, 2, 0);
			break;
		case R.id.ll_logindata_item2:
			LoginDataUtil.setEditData(this,1, R.id.edit_login_account, R.id.edit_login_pwd);
			break;
		case R.id.iv_logindata_del2:
			LoginDataUtil.loginDataControl(this, 2, 1);
			break;
		case R.id.ll_logindata_item3:
			LoginDataUtil.setEditData(this,2, R.id.edit_login_account, R.id.edit_login_pwd);
			break;
		case R.id.iv_logindata_del3:
			LoginDataUtil.loginDataControl(this, 2, 2);
			break;
		case R.id.navtop_left:
			finish();
			break;
		case R.id.navtop_right://忘记密码
			Intent intent = new Intent(this, PwdBack.class);
			startActivity(intent,this);
			break;

		}
	}

	private int checkAccountStr(String account) {
		String parentPhone = "[0-9]*";
		String parentEmail = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		if(!TextUtils.isEmpty(account)) {
			if(account.matches(parentPhone)){
				if(account.length()==11){
					return 1;
				}else{
					showMsg(getString(R.string.c_l_login_4_tip));
				}
			}else if(account.matches(parentEmail)){
				return 2;
			}else{
				showMsg(getString(R.string.c_l_login_4_tip));
			}
		}else{
			showMsg(getString(R.string.c_l_login_5_tip));
		}
		return 0;
	}
	
	

	/**
	 * Receives Sina login results; onComplete starts a LoginTask with the returned id, no
	 * password, type 1 and mode 2.
	 */
	private class Listener implements FunctionListener {

		public void onShow(String info, String QY_NO) {
		}

		@Override
		public void onComplete(String id) {
			new LoginTask(Login.this,id,null,1,2).execute();
		}

		@Override
		public void onError() {
			// The message is posted through runOnUiThread so it reaches the UI thread whichever
			// thread reports the error; any failure while showing it is only logged.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						
						showMsg(getString(R.string.c_l_login_2_tip));
					} catch (Exception e) {
						Log4an.d("bind_onError_qq", "绑定错误:" + e);
					}
				}
			});

		}
	}
	
	@Override
	public void activityInitData() {
	}

	@Override
	public void activityLogicForward() {
	}
}
