/*
 * Drives footer paging. Retry and load-more both ask the controller for the fragment's current
 * page with the "game" tag, then put the footer into its loading state.
 */
package com.norveza.activity.Fragments;

import com.norveza.activity.viewport.LoadMoreListener;

final class OfferWallGoodGameViewportListener implements LoadMoreListener {
    final OfferWallGoodGameFragment fragment;

    OfferWallGoodGameViewportListener(OfferWallGoodGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.controller.loadData(new Object[]{Integer.valueOf(fragment.page), "game"});
        fragment.footerView.showLoading();
    }

    @Override
    public void onLoadMore() {
        fragment.controller.loadData(new Object[]{Integer.valueOf(fragment.page), "game"});
        fragment.footerView.showLoading();
    }

    @Override
    public boolean hasMore() {
        // More remains while the list is non-empty and totalCount is at least page, e.g.
        // totalCount 3 allows page 3 but not page 4.
        return fragment.bookList != null && fragment.bookList.size()!=0 && (fragment.totalCount>= fragment.page);
    }

}
