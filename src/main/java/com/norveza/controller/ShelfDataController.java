/*
 * Its only model is a FeedbackModel: code 0's arguments go to its submit method, the listener is
 * forwarded, and release cancels it.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.FeedbackModel;
import com.norveza.callback.OnResultListener;

public final class ShelfDataController extends BaseController {

	private FeedbackModel loader;

	public ShelfDataController(Context context) {
		this.loader = new FeedbackModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// Other codes are ignored.
			case 0: {
				this.loader.submit(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
