package com.norveza.activity;

/**
 * Closes the loading dialog of the find password screen.
 */
final class FindPasswordCallbackTask implements Runnable {
	
	/** The activity. */
	final FindPasswordByEmailActivity activity;

	/**
	 * Instantiates a new find password callback task.
	 *
	 * @param findPasswordByEmailActivity the find password by email activity
	 */
	FindPasswordCallbackTask(final FindPasswordByEmailActivity findPasswordByEmailActivity) {
		this.activity = findPasswordByEmailActivity;
	}

	@Override
	public final void run() {
		// The dialog may not have been created; close() is called only when it exists.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.close();
		}

	}

}
