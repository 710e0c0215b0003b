/*
 * Runnable wrapper that moves the search tab indicator to a stored position, so the move can be
 * posted and run later.
 */
package com.norveza.activity.viewport;

final class SearchTabScrollTask implements Runnable {
    final BookSearchTabSlidingView tabView;

    private final int position;

    SearchTabScrollTask(BookSearchTabSlidingView tabSlidingView,
            final int position) {
        tabView = tabSlidingView;
        this.position = position;
    }

    @Override
    public final void run() {
        tabView.moveIndicatorTo(position);
    }

}
