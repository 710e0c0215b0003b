/*
 * Drives paging of the hot-app offer wall list: retry and load-more both ask the fragment's
 * controller for the page held in the fragment's page field, with the type "app", and switch the
 * footer to its loading state.
 */
package com.norveza.activity.Fragments;

import com.norveza.activity.viewport.LoadMoreListener;

final class OfferWallHotAppListener implements LoadMoreListener {
    final OfferWallHotAppFragment fragment;

    OfferWallHotAppListener(OfferWallHotAppFragment offerWallHotAppFragment) {
        this.fragment = offerWallHotAppFragment;
    }

    @Override
    public final void onRetry() {
        this.fragment.controller.loadData(new Object[]{Integer.valueOf(this.fragment.page), "app"});
        this.fragment.footerView.showLoading();
    }

    @Override
    public final void onLoadMore() {
        this.fragment.controller.loadData(new Object[]{Integer.valueOf(this.fragment.page), "app"});
        this.fragment.footerView.showLoading();
    }

    @Override
    public final boolean hasMore() {
        // There are no more pages when the list is null or empty or page has passed totalPages;
        // with totalPages 3, page 3 still loads and page 4 stops.
        return (this.fragment.appList == null || this.fragment.appList.size() == 0 || this.fragment.totalPages < this.fragment.page) ? false : true;
    }
}
