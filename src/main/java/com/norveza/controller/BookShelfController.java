/*
 * Controller for the bookshelf screen that holds a UserInfoModel built from the BookShelfActivity
 * it receives. setListener forwards the listener to that model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.UserInfoModel;
import com.norveza.activity.BookShelfActivity;
import com.norveza.callback.OnResultListener;

/**
 * 书架页面的控制器
 */
public final class BookShelfController extends BaseController {

	private BookShelfActivity activity;
	private UserInfoModel loader;

	public BookShelfController(Context context) {
		// The model is built from this cast reference rather than the raw context, so a context
		// that is not a BookShelfActivity fails here before any model exists.
		this.activity = (BookShelfActivity) context;
		this.loader = new UserInfoModel(this.activity);
	}

	@Override
	public void release() {
		UserInfoModel loader = this.loader;
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			case 0: {
				UserInfoModel loader = this.loader;
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
