/*
 * Completion callback that opens BookDetailsActivity for one book id through ActivityNavigator's
 * startActivityLimited, not by starting the activity directly.
 */
package com.norveza.activity;

import android.app.Activity;
import android.content.Intent;

import com.norveza.callback.OnCompleteListener;

/**
 * 打开详情页面的操作
 */
final class BookDetailsNewTaskAction implements OnCompleteListener {

	/**
	 * 关联的activity
	 */
	private final Activity activity;

	/**
	 * 书本id
	 */
	private final String bookId;

	/**
	 * 构造函数
	 * 
	 * @param act
	 *            activity
	 * @param id
	 *            书籍id
	 */
	BookDetailsNewTaskAction(Activity act, String id) {
		this.activity = act;
		this.bookId = id;
	}

	/**
	 * 打开某本书的书籍详情
	 */
	@Override
	public final void onComplete() {
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		// The id is sent under the extra key "bookId", the same key BookDetailsOpenAction uses.
		intent.putExtra("bookId", bookId);
		ActivityNavigator.getInstance().startActivityLimited(intent,
				activity);
	}

}
