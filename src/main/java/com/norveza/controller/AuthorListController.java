/*
 * Controller for the author list screen. It hands code 0's arguments unchanged to
 * AuthorModel.execute and cancels that model on release.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.AuthorModel;
import com.norveza.activity.AuthorListActivity;
import com.norveza.callback.OnResultListener;

/**
 * 作者列表页面的控制器
 */
public final class AuthorListController extends BaseController {

	private AuthorListActivity activity; // 作者列表Activity
	private AuthorModel loader; // 作者列表Loader

	public AuthorListController(Context context) {
		// Throws ClassCastException unless the context is an AuthorListActivity, so the controller
		// can only be made from that screen.
		this.activity = (AuthorListActivity) context;
		this.loader = new AuthorModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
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
