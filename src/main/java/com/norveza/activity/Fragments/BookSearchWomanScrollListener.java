/*
 * Arms the footer for paging. Whenever the scroll state changes while the last row is visible, the
 * footer gets a click listener that loads the next page.
 */
package com.norveza.activity.Fragments;

import android.widget.AbsListView;

final class BookSearchWomanScrollListener implements AbsListView.OnScrollListener {

    final BookSearchWomanFragment fragment;

    BookSearchWomanScrollListener(BookSearchWomanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // 滚动到最后一行时,给底部视图设置加载下一页的点击事件
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            // Each such change sets a new listener, which replaces the earlier one, e.g. at count
            // 21 with position 20 visible.
            fragment.footerView.setOnClickListener(new BookSearchWomanFooterClickListener(this));
        }
    }

}
