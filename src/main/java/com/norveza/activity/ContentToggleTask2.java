/*
 * Runnable that shows the activity's loading display when built with show true, and hides it
 * otherwise.
 */
package com.norveza.activity;

final class ContentToggleTask2 implements Runnable {

	ContentToggleTask2(BookContentActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	final BookContentActivity activity;
	private final boolean show;

	@Override
	public void run() {
		if (show) {
			activity.showLoading();
		} else {
			activity.hideLoading();
		}
	}
}
