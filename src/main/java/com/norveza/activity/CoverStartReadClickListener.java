/*
 * Click handler that logs analytics event "46" and starts reading, the same pair of calls as
 * CoverReadClickListener and CoverContinueClickListener.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 开始阅读点击监听器
 */
final class CoverStartReadClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造函数
	 * @param act BookCoverActivity
	 */
	CoverStartReadClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 开始阅读书籍
	 */
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "46");
		activity.startReading();

	}
}
