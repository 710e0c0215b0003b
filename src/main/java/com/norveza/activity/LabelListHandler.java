/*
 * Turns the label list screen's message codes into screen changes: 0 starts a request; 1 shows the
 * list, refreshes it and hides the error layout; 2 hides the loading view and the list and shows
 * the error layout; 3 hides the loading view, puts the footer in its error state and shows a
 * toast. Other codes are ignored.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norveza.cont3.R;

/**
 * Message handler of the label list screen.
 */
final class LabelListHandler extends Handler {
	
	/** The activity. */
	final LabelListActivity activity;

	/**
	 * Instantiates a new label list handler.
	 *
	 * @param labelListActivity the label list activity
	 */
	LabelListHandler(final LabelListActivity labelListActivity) {
		super();
		this.activity = labelListActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			activity.startRequest();
			break;
		case 1:
			activity.listView.setVisibility(View.VISIBLE);
			activity.refreshList();
			activity.findViewById(R.id.include_error).setVisibility(
					View.GONE);
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);		
			activity.listView.setVisibility(View.GONE);
			activity.findViewById(R.id.include_error).setVisibility(
					View.VISIBLE);
			break;
		// The list stays visible here, so earlier items remain on screen and only the footer shows
		// the failure.
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			activity.footerView.showError();
			activity.showToast("网络异常");
			break;
		default:
			break;
		}
	}
};
