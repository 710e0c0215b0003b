package com.norveza.activity;

/**
 * Opens the book download screen.
 */
final class BookShelfDownloadTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf download task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfDownloadTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		// The shelf activity is the context the download screen is started from.
		BookDownloadActivity.start(activity);
		
	}

}
