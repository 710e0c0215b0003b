/*
 * Click handler that logs analytics event "48" and then starts reading. Its body matches
 * CoverAddShelfClickListener.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 封面按钮点击监听
 */
final class CoverSubscribeClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造函数
	 * @param act BookCoverActivity
	 */
	CoverSubscribeClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 统计点击后开始阅读
	 */
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "48");
		activity.startReading();
	}
}
