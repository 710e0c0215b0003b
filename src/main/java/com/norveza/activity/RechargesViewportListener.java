/*
 * Pages the recharge records: retry and load-more both pass 0 and the current pageIndex, turned
 * into a decimal string, to dataLoader.load. Each then switches the footer to loading.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

final class RechargesViewportListener implements LoadMoreListener {
	private final RechargesActivity activity;

	RechargesViewportListener(RechargesActivity rechargesActivity) {
		this.activity = rechargesActivity;
	}

	@Override
	public final void onRetry() {
		this.activity.dataLoader.load(0, new StringBuilder().append(this.activity.pageIndex).toString());
		this.activity.footerView.showLoading();
	}

	@Override
	public final void onLoadMore() {
		this.activity.dataLoader.load(0, new StringBuilder().append(this.activity.pageIndex).toString());
		this.activity.footerView.showLoading();
	}

	@Override
	public final boolean hasMore() {
		// True while fewer records are held than totalCount, or while a list exists but no
		// pageResult has arrived. For example, 10 held of 25 gives true.
		return (this.activity.rechargeList != null) && ((this.activity.rechargeList.size() < this.activity.totalCount) || ((this.activity.rechargeList != null) && (this.activity.pageResult == null)));
	}

}
