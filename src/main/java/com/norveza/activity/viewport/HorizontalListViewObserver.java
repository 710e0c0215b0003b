/*
 * Adapter observer for HorizontialListView: a change runs handleDataChanged under the list's lock,
 * an invalidation calls reset, and both then redraw and request a new layout.
 */
package com.norveza.activity.viewport;

import android.database.DataSetObserver;

/**
    listview观察者
 */
final class HorizontalListViewObserver extends DataSetObserver {
    final HorizontialListView listView;
    HorizontalListViewObserver(HorizontialListView horizontialListView) {
        listView = horizontialListView;
    }

    @Override
    public final void onChanged() {
        synchronized (listView) {
            listView.handleDataChanged();
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
