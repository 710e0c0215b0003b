package com.norveza.activity;

/**
 * Closes the loading dialog of the feedback screen.
 */
final class FeedBackCallbackTask implements Runnable {
	
	/** The activity. */
	final FeedBackActivity activity;

	/**
	 * Instantiates a new feed back callback task.
	 *
	 * @param feedBackActivity the feed back activity
	 */
	FeedBackCallbackTask(final FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public final void run() {
		// The dialog may not exist yet; close() is called only when it does.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.close();
		}
	}

}
