/*
 * Routes dispatch codes 100 and 101 to one of two ForgotPasswordModel instances, so both share one
 * listener and are cancelled together.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.ForgotPasswordModel;
import com.norveza.callback.OnResultListener;

/**
 * 持有两个请求类型分别为 100 和 101 的 Loader
 */
public final class DualLoaderController extends BaseController {

	private ForgotPasswordModel firstLoader;
	private ForgotPasswordModel secondLoader;

	public DualLoaderController(Context context) {
		this.firstLoader = new ForgotPasswordModel(context,
				100);
		this.secondLoader = new ForgotPasswordModel(context,
				101);
	}

	@Override
	public void release() {
		this.firstLoader.cancel();
		this.secondLoader.cancel();
	}

	@Override
	public void dispatchMessage(int what, Object... objs) {
		switch (what) {
			// The dispatch code equals the type its model was built with, so 100 reaches the
			// type-100 model and 101 the type-101 model. Any other code, including 0, is dropped.
			case 100: {
				this.firstLoader.request(objs);
				break;
			}
			case 101: {
				this.secondLoader.request(objs);
				break;
			}
		}
	}

	@Override
	public void setListener(OnResultListener listener) {
		// Both models receive the same listener instance, so results from either request arrive at
		// one place.
		this.firstLoader.setListener(listener);
		this.secondLoader.setListener(listener);
	}
}
