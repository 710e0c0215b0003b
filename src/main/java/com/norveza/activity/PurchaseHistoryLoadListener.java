/*
 * Paging callbacks for the purchase history list: both retry and load-more only call loadData and
 * never touch the footer.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

/**
 * 已购记录加载更多目录加载更多接口实现类
 */
final class PurchaseHistoryLoadListener implements LoadMoreListener {

	final PurchaseHistoryActivity activity;

	/**
	 * 构造器
	 * @param activity activity宿主
	 */
	PurchaseHistoryLoadListener(PurchaseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.loadData();// 网络异常重试点击事件
	}

	@Override
	public final void onLoadMore() {
		activity.loadData();// 加载更多
	}

	@Override
	public final boolean hasMore() {
		// Paging stops when books is null or empty, or when pageIndex exceeds pageCount, e.g.
		// pageIndex 5 with pageCount 4.
		return (activity.books != null) && (activity.books.size() != 0)
				&& (activity.pageCount >= activity.pageIndex);
	}
}
