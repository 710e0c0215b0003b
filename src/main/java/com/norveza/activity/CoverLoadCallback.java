package com.norveza.activity;

import com.norveza.chapter.DownloadCallback;

/**
 * 书籍封面加载结果的回调
 */
final class CoverLoadCallback implements DownloadCallback {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造书籍封面加载回调
	 * @param act BookCoverActivity
	 */
	CoverLoadCallback(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 加载完成了
	 * @param result true表示成功获取
	 * @param msg 错误信息
	 */
	@Override
	public final void onDownloadResult(boolean result, String msg) {
		// Only failure is handled: the message is shown and the existing bookInfo is displayed
		// again.
		if (!result) {
			activity.showMessage(msg);
			activity.showBookInfo(activity.bookInfo);
		}
	}
	
}
