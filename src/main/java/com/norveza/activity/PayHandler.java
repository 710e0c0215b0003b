/*
 * Handler for the main pay screen: 0 starts the data loader, 1 hides the error view and shows
 * loading, 2 hides the loading and error views and shows content, and 3 hides loading.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * pay 主界面消息处理
 */
final class PayHandler extends Handler {

	/**
	 * 强引用，宿主
	 */
	final PayActivity activity;

	PayHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dataLoader.load();
			break;
		case 1:
			activity.errorLayout.setVisibility(View.GONE);
			activity.showLoading();
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.errorLayout.setVisibility(View.GONE);
			break;
		case 3:
			activity.hideLoading();
			break;
		default:
			break;
		}
	}
}
