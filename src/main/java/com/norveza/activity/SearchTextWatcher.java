package com.norveza.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入文本监听器
 */
final class SearchTextWatcher implements TextWatcher {
	/**
	 * 关联的activity
	 */
	final BookSearchParentActivity activity;

	/**
	 * 清除按钮
	 */
	private final View clearButton;

	/**
	 * 构造监听器
	 * @param act BookSearchParentActivity
	 * @param btn 清除按钮
	 */
	SearchTextWatcher(BookSearchParentActivity act, View btn) {
		this.activity = act;
		this.clearButton = btn;
	}

	/**
	 * 不做处理
	 * @param s 文本
	 */
	@Override
	public final void afterTextChanged(Editable s) {
	}

	/**
	 * 不做处理
	 * @param s 文本
	 * @param start 起始点
	 * @param count 影响数量
	 * @param after 之后数量
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 文本变更了
	 * @param s 文本
	 * @param start 起始点
	 * @param before 之前的数量
	 * @param count 受影响的数量
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// Clearing the text hides the clear button and refreshes with null results instead of
		// searching.
		if (TextUtils.isEmpty(s)) {
			clearButton
					.setVisibility(View.GONE);
			activity.searchResult.refresh(activity,
					s.toString(), activity.searchType, null);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			// Every non-empty change starts a new search, so each keystroke triggers one; keyword
			// is set after the start.
			activity.searchTask
					.start(new Object[] {
							s.toString(), "other" });
			activity.keyword = s.toString();
		}
	}
}
