/*
 * Moves the sort view's indicator to a stored position, so the move can be posted and run later.
 */
package com.norveza.activity.viewport;

final class SortTabScrollTask implements Runnable {
	final SortSlidingView sortView;
	
	private final int position;
	
	SortTabScrollTask(SortSlidingView sortView, int position) {
		this.sortView = sortView;
		this.position = position;
	}

	@Override
	public final void run() {
		sortView.moveIndicator(position);
	}
}
