package com.norveza.activity;

import android.widget.Toast;

/**
 * Shows a message in the activity's toast.
 */
final class FragmentToastTask implements Runnable {
	
	/** The activity. */
	final FragmentActivityBase activity;
	
	/** The message. */
	private final String message;

	/**
	 * Instantiates a new fragment toast task.
	 *
	 * @param fragmentActivityBase the fragment activity base
	 * @param message the message
	 */
	FragmentToastTask(final FragmentActivityBase fragmentActivityBase, final String message) {
		this.activity = fragmentActivityBase;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			// One toast is reused per activity, so a new message replaces the text of the shown
			// one instead of queuing another.
			if (activity.toast == null) {
				activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			} else {
				activity.toast.setText(message);
			}
			// A finishing activity gets the text set but no show.
			if (!activity.isFinishing()) {
				activity.toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
