/*
 * Click handler that expands the book detail section on the cover screen and logs no analytics
 * event.
 */
package com.norveza.activity;

import android.view.View;

/**
 * 展开书籍详情
 */
final class CoverExpandClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造展开的点击监听器
	 * @param act BookCoverActivity
	 */
	CoverExpandClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 执行展开
	 */
	@Override
	public final void onClick(View v) {
		activity.setDetailExpanded(true);
	}
}
