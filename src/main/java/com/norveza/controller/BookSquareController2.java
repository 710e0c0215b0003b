/*
 * Reads column data for the book square screen: code 0 passes its arguments to
 * ColumnModel.request, the listener is set on that model, and release cancels it.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.ColumnModel;
import com.norveza.activity.BookSquareActivity;
import com.norveza.callback.OnResultListener;

/**
 * 书城栏目信息读取
 */
public final class BookSquareController2 extends BaseController {
	
	private BookSquareActivity activity;
	private ColumnModel loader;
	
	public BookSquareController2(Context context) {
		// The context must be a BookSquareActivity, and the model is then built from this cast
		// reference.
		this.activity = (BookSquareActivity) context;
		this.loader = new ColumnModel(this.activity);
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
