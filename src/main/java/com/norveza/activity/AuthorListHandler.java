/*
 * Maps author book list states to views. 0 initializes the page; 1 shows the list, updates it and
 * hides the error view; 2 hides loading and the list and shows the error view; 3 hides loading and
 * shows the footer retry.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norveza.cont3.R;

/**
 * 作者作品列表
 */
final class AuthorListHandler extends Handler {
	final AuthorListActivity activity;

	AuthorListHandler(AuthorListActivity authorListActivity) {
		this.activity = authorListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.initPage();
			break;
		case 1:// 成功
			// 0 is View.VISIBLE and 8 is View.GONE.
			this.activity.listView.setVisibility(0);
			this.activity.updatePage();
			this.activity.findViewById(R.id.include_error).setVisibility(8);
			break;
		case 2:
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(8);
			this.activity.findViewById(R.id.include_error).setVisibility(0);
			break;
		case 3:
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.footerView.showRetry();
			break;
		}
	}
}
