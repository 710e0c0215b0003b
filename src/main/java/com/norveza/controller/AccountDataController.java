/*
 * Controller for the account data screen that sends request code 0, with its arguments, to an
 * EditUserInfoModel's execute. It passes the listener straight to that model and cancels the model
 * on release.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.EditUserInfoModel;
import com.norveza.activity.MyAccountDataActivity;
import com.norveza.callback.OnResultListener;

/**
 * 我的账户资料页面的控制器
 */
public final class AccountDataController extends BaseController {

	private MyAccountDataActivity activity;
	private EditUserInfoModel loader;

	public AccountDataController(Context context) {
		// The cast requires a MyAccountDataActivity context; any other Context throws
		// ClassCastException before the model is built.
		this.activity = (MyAccountDataActivity) context;
		this.loader = new EditUserInfoModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// Only code 0 is handled, and any other code is ignored without error.
			case 0: {
				this.loader.execute(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
