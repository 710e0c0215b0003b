package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler of the feedback screen.
 */
final class FeedBackHandler extends Handler {
	
	/** The activity. */
	final FeedBackActivity activity;

	/**
	 * Instantiates a new feed back handler.
	 *
	 * @param feedBackActivity the feed back activity
	 */
	FeedBackHandler(final FeedBackActivity feedBackActivity) {
		super();
		this.activity = feedBackActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// What 0 submits, while 1 and 2 report success and failure of the submission; other codes
		// are ignored.
		case 0:
			activity.submitFeedback();
			break;
		case 1:
			activity.onSubmitResult(true);
			break;
		case 2:
			activity.onSubmitResult(false);
			break;
		default:
			break;
		}
	}
}
