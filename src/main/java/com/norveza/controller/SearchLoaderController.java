/*
 * Wires a SearchRecommendModel the same way as the search screen controller but without an
 * activity cast, so any Context works. Code 0 goes to loadData, and release calls cancelLoad.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.SearchRecommendModel;
import com.norveza.callback.OnResultListener;

public final class SearchLoaderController extends BaseController {

	private SearchRecommendModel loader;

	public SearchLoaderController(Context context) {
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
