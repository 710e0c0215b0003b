package com.norveza.activity;

/**
 * Refreshes the book shelf.
 */
final class BookShelfRefreshTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf refresh task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfRefreshTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		// A Runnable form of refreshBookShelf, so the refresh can be posted or delayed.
		activity.refreshBookShelf();
	}

}
