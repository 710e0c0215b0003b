package com.norveza.activity;

import android.content.Intent;

/**
 * Opens the FTP transfer screen from the file management screen.
 */
final class FileManageFtpTask implements Runnable {
	/** The activity. */
	final BookShelfFileMangementAcitvity activity;

	/**
	 * Instantiates a new file manage ftp task.
	 *
	 * @param bookShelfFileMangementAcitvity the book shelf file mangement acitvity
	 */
	FileManageFtpTask(final BookShelfFileMangementAcitvity bookShelfFileMangementAcitvity) {
		this.activity = bookShelfFileMangementAcitvity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, FTPTransferActivity.class);
		// The getInstance() result is unused; the static startActivityWithAnim opens the FTP
		// screen from the file management screen.
		ActivityNavigator.getInstance();
		ActivityNavigator.startActivityWithAnim(intent, activity);
	}

}
