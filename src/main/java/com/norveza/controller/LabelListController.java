/*
 * Controller for the label list screen that forwards code 0 and its arguments to
 * TagBookListModel.request. It sets the listener on that model and cancels it on release.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.TagBookListModel;
import com.norveza.activity.LabelListActivity;
import com.norveza.callback.OnResultListener;

public final class LabelListController extends BaseController {

	private LabelListActivity activity;
	private TagBookListModel loader;

	public LabelListController(Context context) {
		// Requires a LabelListActivity context; anything else throws ClassCastException.
		this.activity = (LabelListActivity) context;
		this.loader = new TagBookListModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			case 0: {
				this.loader.request(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
