/*
 * Handler for search messages that turns message codes into calls on BookSearchParentActivity, run
 * on the thread whose looper the handler was bound to.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 搜索消息处理器
 */
final class SearchHandler extends Handler {
	/**
	 * 关联的activity
	 */
	final BookSearchParentActivity activity;

	/**
	 * 构造搜索消息处理器
	 * @param parentActivity 以父activity作为参数
	 */
	SearchHandler(BookSearchParentActivity parentActivity) {
		this.activity = parentActivity;
	}

	/**
	 * 处理各种情况
	 * @param msg 消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Code 0 reports failure, 1 refreshes the results, 2 reports an error, and other codes are
		// ignored. For code 1, keyword, searchType and results are read from the activity at
		// handling time, so they must be set before the message is sent.
		switch (msg.what) {
		case 0:
			activity.onSearchFailed();
			break;
		case 1:
			// 根据搜索的名字，返回相应的搜索结果，并刷新界面
			activity.searchResult.refresh(
					activity,
					activity.keyword,
					activity.searchType,
					activity.results);
			break;
		case 2:
			activity.onSearchError();
			break;
		default:
		}
	}
}
