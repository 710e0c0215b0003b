/*
 * Controller for the book cover screen that routes code 0 to BookCoverModel.loadData. On release
 * it calls the model's cancelLoad, not cancel.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.BookCoverModel;
import com.norveza.activity.BookCoverActivity;
import com.norveza.callback.OnResultListener;

/**
 * 书籍封面页面的控制器
 */
public final class BookCoverController extends BaseController {

	private BookCoverActivity activity;
	private BookCoverModel loader;

	public BookCoverController(Context context) {
		// The context must be a BookCoverActivity, or this cast throws ClassCastException.
		this.activity = (BookCoverActivity) context;
		this.loader = new BookCoverModel(context);
	}

	@Override
	public void release() {
		this.loader.cancelLoad();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// Other request codes are silently dropped.
			case 0: {
				this.loader.loadData(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
