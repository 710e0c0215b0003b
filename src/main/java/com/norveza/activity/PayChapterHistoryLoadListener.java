/*
 * Paging callbacks for the chapter history list: both retry and load-more call loadData and then
 * put the footer into its loading state.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

/**
 * 分页接口
 */
final class PayChapterHistoryLoadListener implements LoadMoreListener {

	/**
	 * 强引用 Activity实例
	 */
	final PayChapterHistoryActivity activity;

	/**
	 * 强引用 PayChapterHistoryActivity实例
	 */
	PayChapterHistoryLoadListener(PayChapterHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.loadData();
		activity.footerView.showLoading();
	}

	@Override
	public final void onLoadMore() {
		activity.loadData();
		activity.footerView.showLoading();
	}

	@Override
	public final boolean hasMore() {
		// More pages exist only while records is non-null and non-empty and pageIndex has not
		// passed pageCount. For example, with pageCount 3, pageIndex 3 still loads but pageIndex 4
		// stops.
		return (activity.records != null) && activity.records.size() != 0 && activity.pageCount >= activity.pageIndex;
	}
}
