/*
 * Pages the rank detail book list: retry and load-more both set the footer to loading first. Then
 * they ask dataLoader for the current pageIndex of the rankId read from the launching intent.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

final class RankListDetailsViewportListener implements LoadMoreListener {

    final RankListDetailsActivity activity;

    RankListDetailsViewportListener(RankListDetailsActivity rankListDetailsActivity) {
        this.activity = rankListDetailsActivity;
    }

    @Override
    public final void onRetry() {
        this.activity.footerView.showLoading();
        this.activity.dataLoader.load(0, this.activity.getIntent().getStringExtra("rankId"), Integer.valueOf(this.activity.pageIndex));
    }

    @Override
    public final void onLoadMore() {
        this.activity.footerView.showLoading();
        this.activity.dataLoader.load(0, this.activity.getIntent().getStringExtra("rankId"), Integer.valueOf(this.activity.pageIndex));
    }

    @Override
    public final boolean hasMore() {
        // More pages exist only while the held list is shorter than totalCount. For example, 30 of
        // 30 gives false, and a null list gives false.
        return this.activity.bookList != null && this.activity.bookList.size() < this.activity.totalCount;
    }

}
