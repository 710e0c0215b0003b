/*
 * Moves the tab view's indicator to a stored position, so the move can be posted and run later.
 */
package com.norveza.activity.viewport;

final class TabScrollTask implements Runnable {
	final RecommendTabSlidingView tabView;
	
	private final int position;
	
	TabScrollTask(RecommendTabSlidingView tabView, int position) {
		this.tabView = tabView;
		this.position = position;
	}

	@Override
	public final void run() {
		tabView.moveIndicator(position);
	}
}
