/*
 * Search button handler that starts the search task with the typed text and records it as the
 * current keyword.
 */
package com.norveza.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 搜索按钮的点击监听器
 */
final class SearchClickListener implements View.OnClickListener {
	/**
	 * 关联的activity
	 */
	final BookSearchParentActivity activity;

	/**
	 * 构造触发监听器
	 * @param act BookSearchParentActivity
	 */
	SearchClickListener(BookSearchParentActivity act) {
		this.activity = act;
	}

	/**
	 * 触发点击事件
	 */
	@Override
	public final void onClick(View v) {
		// Empty input starts no search, and the field is just set to an empty string.
		if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
			activity.searchEdit.setText("");
		} else {
			// The task gets the query and the fixed type "other". The keyword is saved so that
			// SearchHandler can refresh the results with it.
			activity.searchTask.start(new Object[] {
					activity.searchEdit.getText().toString(), "other" });
			activity.keyword = activity.searchEdit.getText().toString();
		}
	}
}
