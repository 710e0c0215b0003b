package com.norveza.activity;

import com.norveza.chapter.DownloadCallback;
import com.norveza.common.util.Logger;

/**
 * Shows the message of a failed download.
 */
final class BookShelfSyncCallback implements DownloadCallback {
		
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf sync callback.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfSyncCallback(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void onDownloadResult(final boolean isSuccess,
			final String message) {
		Logger.log("dev", "isSuccess=" + isSuccess + ",message=" + message);
		
		// Every result is logged, but only a failure reaches the user, as a toast of the given
		// message.
		if (!isSuccess) {
			activity.showToast(message);
		}
	}

}
