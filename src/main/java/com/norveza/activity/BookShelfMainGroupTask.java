package com.norveza.activity;

/**
 * Switches the main activity group from the book shelf.
 */
final class BookShelfMainGroupTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf main group task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfMainGroupTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		// The shelf activity is the context used to switch to the main group.
		MainActivityGroup.switchToMain(activity);
	}

}
