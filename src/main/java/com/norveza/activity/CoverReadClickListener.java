/*
 * Click handler that logs analytics event "46" and then starts reading from the cover screen.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 阅读点击
 */
final class CoverReadClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造点击监听器
	 * @param act BookCoverActivity
	 */
	CoverReadClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 点击了阅读
	 */
	@Override
	public final void onClick(View arg0) {
		MobclickAgent.onEvent(activity, "46");
		// Logging comes first, so the event is sent before startReading runs.
		activity.startReading();
	}
}
