package com.norveza.activity;

/**
 * Dismisses the loading dialog of the book shelf if it is showing.
 */
final class BookShelfDismissTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf dismiss task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfDismissTask(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void run() {
		// Both checks let this run when no dialog was created or it is already hidden.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

}
