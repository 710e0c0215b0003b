/*
 * Click handler inside the favorite popup that closes the popup through BookStatHelper and then
 * opens MyFavoritActivity with an animated start.
 */
package com.norveza.activity;

import android.content.Intent;
import android.view.View;

import com.norveza.common.util.BookStatHelper;

/**
 * 封面关联的收藏夹的点击监听器
 */
final class CoverFavoritClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造收藏夹的点击监听器
	 * @param act BookCoverActivity
	 */
	CoverFavoritClickListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 关闭弹窗并打开收藏夹
	 */
	@Override
	public final void onClick(View v) {
		BookStatHelper.dismiss(activity.favoritePopup);
		Intent intent = new Intent(activity, MyFavoritActivity.class);
		// Clear-top brings an existing favorites screen in the task forward and finishes the
		// screens above it, so no second copy is stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityNavigator.getInstance().startActivityWithAnim(intent, activity);
	}
}
