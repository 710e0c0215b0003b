/*
 * Adapts a CategoryListModel to BaseController: code 0's arguments go to its execute method, the
 * listener is set on it, and release cancels it.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.CategoryListModel;
import com.norveza.callback.OnResultListener;

public final class BookLoaderController extends BaseController {

	private CategoryListModel loader;

	public BookLoaderController(Context context) {
		this.loader = new CategoryListModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// Unknown codes fall through the switch untouched.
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
