/*
 * Runnable that, when run, calls the activity's refreshContent with the show flag fixed at
 * construction.
 */
package com.norveza.activity;

final class ContentRefreshTask implements Runnable {
	private final boolean show;

	ContentRefreshTask(BookContentActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	final BookContentActivity activity;

	@Override
	public void run() {
		activity.refreshContent(show);
	}
}
