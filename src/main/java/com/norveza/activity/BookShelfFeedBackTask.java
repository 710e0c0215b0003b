package com.norveza.activity;

import android.content.Intent;

/**
 * Opens the feedback screen.
 */
final class BookShelfFeedBackTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf feed back task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfFeedBackTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, FeedBackActivity.class);
		// The getInstance() result is unused; startActivityWithAnim is static and opens the screen
		// from the shelf.
		ActivityNavigator.getInstance();
		ActivityNavigator.startActivityWithAnim(intent, activity);
	}
}
