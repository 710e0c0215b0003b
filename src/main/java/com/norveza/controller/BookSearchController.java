/*
 * Controller for the search screen. It forwards code 0 to SearchRecommendModel.loadData and calls
 * cancelLoad on release, using the same model type as SearchLoaderController but requiring a
 * specific activity.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.SearchRecommendModel;
import com.norveza.activity.BookSearchParentActivity;
import com.norveza.callback.OnResultListener;

/**
 * 搜索页面的控制器
 */
public final class BookSearchController extends BaseController {

	private BookSearchParentActivity activity; // 搜索Activity
	private SearchRecommendModel loader; // 搜索Loader

	public BookSearchController(Context context) {
		// A context that is not a BookSearchParentActivity throws ClassCastException here.
		this.activity = (BookSearchParentActivity) context;
		this.loader = new SearchRecommendModel(context);
	}

	@Override
	public void release() {
		this.loader.cancelLoad();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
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
