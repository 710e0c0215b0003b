/*
 * Connects the load-more footer to the recommendation screen: both retry and load-more refresh the
 * list before asking the loader to load.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

final class MoreRecommendListener implements LoadMoreListener {
    final MoreRecommengActivity activity;

    MoreRecommendListener(MoreRecommengActivity moreRecommengActivity) {
        this.activity = moreRecommengActivity;
    }

    @Override
    public final void onRetry() {
        this.activity.refreshList();
        this.activity.loader.load();
    }

    @Override
    public final void onLoadMore() {
        this.activity.refreshList();
        this.activity.loader.load();
    }

    @Override
    public final boolean hasMore() {
        // More pages exist only while some items are loaded and fewer than totalCount; 20 of 45
        // gives true, an empty list false.
        return (this.activity.items == null || this.activity.items.size() == 0 || this.activity.items.size() >= this.activity.totalCount) ? false : true;
    }
}
