/*
 * Controller for the more-recommendations screen: code 0 passes its arguments to
 * ColumnPageModel.request, setListener forwards to that model, and release cancels it.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.ColumnPageModel;
import com.norveza.activity.MoreRecommengActivity;
import com.norveza.callback.OnResultListener;

public final class MoreRecommendController extends BaseController {
	
	private MoreRecommengActivity activity;
	private ColumnPageModel loader;
	
	public MoreRecommendController(Context context) {
		// The context must be a MoreRecommengActivity, or this throws ClassCastException.
		this.activity = (MoreRecommengActivity) context;
		this.loader = new ColumnPageModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
		case 0:{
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
