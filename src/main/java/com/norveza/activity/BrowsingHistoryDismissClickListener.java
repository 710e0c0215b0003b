package com.norveza.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Dismisses the clear history dialog.
 */
final class BrowsingHistoryDismissClickListener implements OnClickListener {
	
	/** The activity. */
	final BrowsingHistoryActivity activity;

	/**
	 * Instantiates a new browsing history dismiss click listener.
	 *
	 * @param browsingHistoryActivity the browsing history activity
	 */
	BrowsingHistoryDismissClickListener(final BrowsingHistoryActivity browsingHistoryActivity) {
		this.activity = browsingHistoryActivity;
	}

	@Override
	public final void onClick(final View arg0) {
		// Only closes the clear dialog; the history is left as it was.
		activity.clearDialog.dismiss();
	}

}
