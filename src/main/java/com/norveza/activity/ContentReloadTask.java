/*
 * Runnable that clears the activity's content and then reloads it, passing the show flag fixed at
 * construction.
 */
package com.norveza.activity;

final class ContentReloadTask implements Runnable {
	private final boolean show;

	ContentReloadTask(BookContentActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	final BookContentActivity activity;

	@Override
	public void run() {
		activity.clearContent();
		activity.reloadContent(show);
	}
}
