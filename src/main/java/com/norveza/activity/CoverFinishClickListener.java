/*
 * Click handler that only calls startReading on the cover screen. Unlike the other reading
 * listeners, it logs no analytics event.
 */
package com.norveza.activity;

import android.view.View;

/**
 * 书籍封面的阅读点击事件监听器
 */
final class CoverFinishClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造书籍封面的点击事件监听器
	 * @param act BookCoverActivity
	 */
	CoverFinishClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 开始阅读
	 */
	@Override
	public final void onClick(View arg0) {
		activity.startReading();
	}
}
