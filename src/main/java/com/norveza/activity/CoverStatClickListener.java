/*
 * Click handler that only closes the cover activity's favorite popup through BookStatHelper.
 * Unlike CoverFavoritClickListener, it does not open the favorites screen.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.common.util.BookStatHelper;

/**
 * 关闭收藏弹窗的点击监听器
 */
final class CoverStatClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造点击监听器
	 * @param act BookCoverActivity
	 */
	CoverStatClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 关闭弹窗
	 */
	@Override
	public final void onClick(View v) {
		BookStatHelper.dismiss(activity.favoritePopup);
	}
}
