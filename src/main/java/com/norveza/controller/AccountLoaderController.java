/*
 * Wraps a BookCollectModel behind BaseController: code 0 passes all arguments to its execute, the
 * listener goes to the model, and release cancels it.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.BookCollectModel;
import com.norveza.callback.OnResultListener;

public final class AccountLoaderController extends BaseController {

	private BookCollectModel loader;

	public AccountLoaderController(Context context) {
		this.loader = new BookCollectModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// Codes other than 0 match no case and do nothing.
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
