/*
 * Completion callback that opens BookDetailsActivity for one book id, with clear-top when asked,
 * and starts it through ActivityNavigator's animated start.
 */
package com.norveza.activity;

import android.app.Activity;
import android.content.Intent;

import com.norveza.callback.OnCompleteListener;

/**
 * 打开书籍详情的动作
 */
final class BookDetailsOpenAction implements OnCompleteListener {

	/**
	 * 关联的activity
	 */
	private final Activity activity;

	/**
	 * 书本id
	 */
	private final String bookId;

	/**
	 * 此时是否需要清空栈
	 */
	private final boolean clearTop;

	/**
	 * 构造函数
	 * 
	 * @param act
	 *            activity
	 * @param id
	 *            书籍id
	 * @param top
	 *            是否需要清空栈
	 */
	BookDetailsOpenAction(Activity act, String id, boolean top) {
		this.activity = act;
		this.bookId = id;
		this.clearTop = top;
	}

	/**
	 * 打开某本书的书籍详情
	 */
	@Override
	public final void onComplete() {
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		intent.putExtra("bookId", bookId);
		if (clearTop) {
			// setFlags replaces any flags on the intent at this point. With clear-top, an existing
			// details screen in the task is brought forward and the activities above it are
			// finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		ActivityNavigator
				.getInstance().startActivityWithAnim(intent, activity);
	}
}
