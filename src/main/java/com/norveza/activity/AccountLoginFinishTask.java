package com.norveza.activity;

/**
 * Opens the login screen and closes the account screen.
 */
final class AccountLoginFinishTask implements Runnable {
	
	/** The activity. */
	final AccountActivity activity;

	/**
	 * Instantiates a new account login finish task.
	 *
	 * @param accountActivity the account activity
	 */
	AccountLoginFinishTask(final AccountActivity accountActivity) {
		this.activity = accountActivity;
	}

	@Override
	public final void run() {
		// Login is started from this activity, so it has to be launched before finish() is called.
		LoginActivity.start(activity, -1);
		activity.finish();
	}
}
