/*
 * Controller for the book square list, built on a SpecialColumnModel. Code 0 triggers a request,
 * and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.SpecialColumnModel;
import com.norveza.activity.BookSquareActivity;
import com.norveza.callback.OnResultListener;

public final class BookSquareListController extends BaseController {

	private BookSquareActivity activity;
	private SpecialColumnModel loader;

	public BookSquareListController(Context context) {
		// Throws ClassCastException if the context is not a BookSquareActivity.
		this.activity = (BookSquareActivity)context;
		this.loader = new SpecialColumnModel(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
		case 0:{
			// The arguments given to dispatchMessage are not forwarded; request is called with
			// none.
			this.loader.request();
			break;
		}

		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
