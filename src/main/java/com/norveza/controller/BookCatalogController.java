/*
 * Controller for the book catalog screen. Request code 0 goes to BookCatalogLoader.loadData2 with
 * the same arguments, and release cancels that loader.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.BookCatalogLoader;
import com.norveza.activity.BookCatalogActivity;
import com.norveza.callback.OnResultListener;

public final class BookCatalogController extends BaseController {

	private BookCatalogActivity activity;
	private BookCatalogLoader loader;

	public BookCatalogController(Context context) {
		// Fails with ClassCastException if the context is not a BookCatalogActivity.
		this.activity = (BookCatalogActivity) context;
		this.loader = new BookCatalogLoader(context);
	}

	@Override
	public void release() {
		this.loader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			case 0: {
				this.loader.loadData2(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		this.loader.setListener(listener);
	}
}
