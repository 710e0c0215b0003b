/*
 * Click handler that logs analytics event "46" and starts reading, the same calls
 * CoverReadClickListener and CoverStartReadClickListener make.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 继续阅读点击监听
 */
final class CoverContinueClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造函数
	 * @param act BookCoverActivity
	 */
	CoverContinueClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 触发继续阅读事件
	 */
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "46");
		activity.startReading();
	}
}
