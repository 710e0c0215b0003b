/*
 * Runnable that only calls requestLayout on the given HorizontialListView, so a relayout can be
 * queued as a task.
 */
package com.norveza.activity.viewport;

final class LayoutRequestRunnable implements Runnable {

    final HorizontialListView listView;
    LayoutRequestRunnable(HorizontialListView horizontialListView) {
        listView = horizontialListView;
    }
    @Override
    public final void run() {
        listView.requestLayout();
    }
}
