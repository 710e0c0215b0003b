/*
 * Wraps a LoginModel: code 209 passes all arguments to login, and code 210 passes only the first
 * argument, as a string, to loginThirdParty.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.LoginModel;
import com.norveza.callback.OnResultListener;

public final class ReaderLoaderController extends BaseController {

	private LoginModel loader;

	public ReaderLoaderController(Context context) {
		this.loader = new LoginModel(context);
	}

	@Override
	public void release() {
		if(loader != null)
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			case 209: {
				this.loader.login(objs);
				break;
			}
			case 210: {
				// objs must hold at least one element or this throws
				// ArrayIndexOutOfBoundsException; a null first element becomes the string "null".
				this.loader.loginThirdParty(String.valueOf(objs[0]));
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
