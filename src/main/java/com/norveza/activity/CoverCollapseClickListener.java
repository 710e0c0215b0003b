/*
 * Click handler that logs analytics event "51" and collapses the book detail section on the cover
 * screen.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 关闭书籍详情
 */
final class CoverCollapseClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造折叠的点击监听器
	 * @param act BookCoverActivity
	 */
	CoverCollapseClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 执行关闭行为
	 */
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "51");
		// Passing false collapses the section, and CoverExpandClickListener passes true to expand
		// it.
		activity.setDetailExpanded(false);
	}
}
