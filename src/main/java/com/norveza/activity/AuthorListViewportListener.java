/*
 * Pages the author's book list: retry and load-more both pass 0, authorName and the current
 * pageIndex to dataLoader.load, then switch the footer to its loading state.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

final class AuthorListViewportListener implements LoadMoreListener {

    final AuthorListActivity activity;

    AuthorListViewportListener(AuthorListActivity authorListActivity) {
        this.activity = authorListActivity;
    }

    @Override
    public final void onRetry() {
        this.activity.dataLoader.load(0, this.activity.authorName, Integer.valueOf(this.activity.pageIndex));
        this.activity.footerView.showLoading();
    }

    @Override
    public final void onLoadMore() {
        this.activity.dataLoader.load(0, this.activity.authorName, Integer.valueOf(this.activity.pageIndex));
        this.activity.footerView.showLoading();
    }

    @Override
    public final boolean hasMore() {
        // More pages exist while fewer books are held than totalCount, or while a list exists but
        // pageResult is still null. For example, 20 books of 45 gives true, and a null list always
        // gives false.
        return (this.activity.authorBookList != null) && ((this.activity.authorBookList.size() < this.activity.totalCount) || ((this.activity.authorBookList != null) && (this.activity.pageResult == null)));
    }

}
