package com.norveza.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入法搜索键的搜索触发器
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	/**
	 * 关联的activity
	 */
	final BookSearchParentActivity activity;

	/**
	 * 构造监听器
	 * @param act BookSearchParentActivity
	 */
	SearchEditorActionListener(BookSearchParentActivity act) {
		this.activity = act;
	}

	/**
	 * 输入法动作
	 * @param v 控件
	 * @param actionId id
	 * @param event 事件
	 * @return 是否触发
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action is consumed; false leaves other actions to the default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			return true;
		}
		return false;
	}
}
