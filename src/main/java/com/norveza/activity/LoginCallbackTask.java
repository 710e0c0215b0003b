package com.norveza.activity;

/**
 * Closes the loading dialog of the login screen.
 */
final class LoginCallbackTask implements Runnable {
	
	/** The activity. */
	final LoginActivity activity;
	
	/**
	 * Instantiates a new login callback task.
	 *
	 * @param loginActivity the login activity
	 */
	LoginCallbackTask(final LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void run() {
		// Runs only if the loading dialog was created; otherwise nothing happens.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.close();
		}
	}

}
