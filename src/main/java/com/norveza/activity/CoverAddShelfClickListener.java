/*
 * Click handler that logs analytics event "48" and then calls startReading on the cover screen.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 封面按钮点击监听器
 */
final class CoverAddShelfClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造点击监听器
	 * @param act BookCoverActivity
	 */
	CoverAddShelfClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 统计点击后开始阅读
	 */
	@Override
	public final void onClick(View arg0) {
		// The event is sent first, so it is logged before startReading does any work.
		MobclickAgent.onEvent(activity, "48");
		activity.startReading();

	}
}
