/*
 * Click handler that expands the book detail section of the cover screen and logs no analytics
 * event.
 */
package com.norveza.activity;

import android.view.View;

/**
 * 展示书籍详情
 */
final class CoverShowDetailClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造展示细节点击监听器
	 * @param act BookCoverActivity
	 */
	CoverShowDetailClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 显示书籍详情
	 */
	@Override
	public final void onClick(View v) {
		activity.setDetailExpanded(true);
	}
}
