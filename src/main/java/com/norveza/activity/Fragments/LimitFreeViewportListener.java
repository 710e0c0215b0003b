/*
 * Feeds the footer's load-more control. Retry and load-more do the same thing: they mark another
 * page on the fragment and put the footer into its loading state.
 */
package com.norveza.activity.Fragments;

import com.norveza.activity.viewport.LoadMoreListener;

final class LimitFreeViewportListener implements LoadMoreListener {

    final LimitFreeFragment fragment;

    LimitFreeViewportListener(LimitFreeFragment fragment) {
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
        // More remains while fewer books are held than totalCount, e.g. 20 of 45; a null list
        // means nothing more.
        return fragment.bookList != null && (fragment.bookList.size() < fragment.totalCount);
    }

}
