/*
 * Wraps another scroll listener so SearchListView can know whether it is being scrolled.
 */
package com.norveza.activity.viewport;

import android.widget.AbsListView;

final class SearchListScrollListener implements AbsListView.OnScrollListener {
    final SearchListView listView;
    
    private final AbsListView.OnScrollListener scrollListener;

    SearchListScrollListener(
        SearchListView listView,
        AbsListView.OnScrollListener scrollListener 
    ) {
        this.listView = listView;
        this.scrollListener = scrollListener;
    }
    
    @Override
    public final void onScroll(
        AbsListView view,
        int firstVisibleItem,
        int visibleItemCount,
        int totalItemCount
    ) {
        // Passes every scroll callback through; the wrapped listener must not be null.
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and fling set the flag; idle clears it, and the flag is set before
        // forwarding so the wrapped listener sees the current value.
        if ((SCROLL_STATE_TOUCH_SCROLL == scrollState) 
            || (SCROLL_STATE_FLING == scrollState)) {
            listView.scrolling = true;
        } else {
            listView.scrolling = false;
        }
        
        scrollListener.onScrollStateChanged(view, scrollState);
    }

}
