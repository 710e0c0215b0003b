package com.norveza.activity;

/**
 * Sets the book shelf's flag for five seconds.
 */
final class BookShelfSleepTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf sleep task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfSleepTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		try {
			activity. recentlyTriggered = true;
			// This blocks the running thread for 5000 ms, so the task must not be run on the UI
			// thread.
			Thread.sleep(5000);
			activity. recentlyTriggered = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
