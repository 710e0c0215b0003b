/*
 * Click handler that logs analytics event "45" and then opens the book's reviews through the cover
 * activity's openReviews.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 书籍评论的点击监听器
 */
final class CoverReviewClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造点击监听器
	 * @param act BookCoverActivity
	 */
	CoverReviewClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 执行评论动作
	 */
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "45");
		activity.openReviews();
	}
}
