package com.norveza.activity;

import android.content.Intent;

/**
 * Opens the FTP transfer screen.
 */
final class BookShelfFtpTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf ftp task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfFtpTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, FTPTransferActivity.class);
		// The getInstance() result is unused; the static startActivityWithAnim opens the FTP
		// screen from the shelf.
		ActivityNavigator.getInstance();
		ActivityNavigator.startActivityWithAnim(intent, activity);
	}
}
