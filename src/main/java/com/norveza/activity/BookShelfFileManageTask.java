package com.norveza.activity;

import android.content.Intent;

/**
 * Opens the file management screen.
 */
final class BookShelfFileManageTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf file manage task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfFileManageTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, BookShelfFileMangementAcitvity.class);
				// The getInstance() result is unused; startActivityWithAnim is static and opens
				// the file screen from the shelf.
				ActivityNavigator.getInstance();
				ActivityNavigator.startActivityWithAnim(intent, activity);
	}
}
