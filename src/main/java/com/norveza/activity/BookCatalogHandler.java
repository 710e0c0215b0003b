/*
 * Maps catalog messages to the activity. 0 initializes the page; 1 calls access$2400 with false
 * and then refreshes the page; 2 calls access$2400 with true without refreshing. Any other code is
 * ignored.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 书籍目录
 */
final class BookCatalogHandler extends Handler {
	private final BookCatalogActivity activity;

	BookCatalogHandler(BookCatalogActivity bookCatalogActivity) {
		this.activity = bookCatalogActivity;
	}

	/**
	 * 消息处理
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.initPage();
			break;
		case 1:
			BookCatalogActivity.access$2400(this.activity, false);
			this.activity.updatePage();
			break;
		case 2:
			BookCatalogActivity.access$2400(this.activity, true);
			break;
		}
	}

}
