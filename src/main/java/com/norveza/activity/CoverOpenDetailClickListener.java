/*
 * Click handler that expands the book detail section, as CoverExpandClickListener and
 * CoverShowDetailClickListener do, and logs no analytics event.
 */
package com.norveza.activity;

import android.view.View;

/**
 * 打开更多细节的点击事件监听器
 */
final class CoverOpenDetailClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造打开细节的点击监听器
	 * @param act BookCoverActivity
	 */
	CoverOpenDetailClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 打开书籍详情
	 */
	@Override
	public final void onClick(View v) {
		activity.setDetailExpanded(true);
	}
}
