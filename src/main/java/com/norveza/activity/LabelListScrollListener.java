package com.norveza.activity;

import com.norveza.activity.viewport.LoadMoreListener;

/**
 * Loads more labels when the list asks for them.
 */
final class LabelListScrollListener implements LoadMoreListener {
	
	/** The activity. */
	final LabelListActivity activity;

	/**
	 * Instantiates a new label list scroll listener.
	 *
	 * @param labelListActivity the label list activity
	 */
	LabelListScrollListener(final LabelListActivity labelListActivity) {
		this.activity = labelListActivity;
	}

	@Override
	public final void onRetry() {
		// Retry and load more send the same request, for the current pageIndex.
		activity.dataLoader.load(0, activity.labelName, activity.pageIndex);
		activity.footerView.showLoading();
	}
	

	@Override
	public final void onLoadMore() {
		activity.dataLoader.load(0, activity.labelName, activity.pageIndex);
		activity.footerView.showLoading();
		
	}

	@Override
	public final boolean hasMore() {
		// True while dataList is shorter than totalCount, or when nextPageInfo is null. A null
		// dataList always gives false.
		return ((activity.dataList != null) && (activity.dataList.size() < activity.totalCount))
				|| ((activity.dataList != null)&& (activity.nextPageInfo == null));
	}

}
