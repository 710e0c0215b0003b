/*
 * Feeds the footer's load-more control. Retry and load-more both mark another page on the
 * fragment, then put the footer into its loading state.
 */
package com.norveza.activity.Fragments;

import com.norveza.activity.viewport.LoadMoreListener;

final class SortDetailsEndViewportListener implements LoadMoreListener {

    final SortDetailsEndFragment fragment;

    SortDetailsEndViewportListener(SortDetailsEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.markMorePage();
        fragment.footerView.showLoading();
    }

    @Override
    public void onLoadMore() {
        fragment.markMorePage();
        fragment.footerView.showLoading();
    }

    @Override
    public boolean hasMore() {
        // More remains while the result is non-empty and smaller than totalCount, e.g. 20 of 45
        // gives true and 45 of 45 gives false.
        return fragment.result != null && fragment.result.size() != 0 && fragment.result.size() < fragment.totalCount;
    }

}
