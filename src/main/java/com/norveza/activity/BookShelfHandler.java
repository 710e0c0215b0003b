package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler of the book shelf.
 */
final class BookShelfHandler extends Handler {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf handler.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfHandler(final BookShelfActivity bookShelfActivity) {
		super();
		this.activity = bookShelfActivity;
	}

	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// What 100 shows the update dialog and 200 runs the delayed work; any other code is
		// ignored.
		case 100:
			activity.updateDialog.show();
			break;
		case 200:
			activity.handleDelayedMessage();
			break;
		default:
			break;
		}
	}
};
