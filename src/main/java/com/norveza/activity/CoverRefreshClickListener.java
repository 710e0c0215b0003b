/*
 * Click handler that only calls startReading on the cover screen and logs no analytics event.
 */
package com.norveza.activity;

import android.view.View;

/**
 * 封面的阅读点击监听器
 */
final class CoverRefreshClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造点击监听器
	 * @param act BookCoverActivity
	 */
	CoverRefreshClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 开始阅读
	 */
	@Override
	public final void onClick(View v) {
		activity.startReading();
	}
}
