/*
 * Runnable that buys the chapter the reader should open and reports the outcome. It picks the
 * last-read chapter, or the first chapter when no read chapter name is set, and calls
 * ChapterPurchase.buyBook. The result is stored on the activity, and then the supplied message is
 * posted with a result code in arg1. For code "13" the message is not posted, and ReadInfoShowTask
 * runs on the UI thread instead.
 */
package com.norveza.activity;

import android.os.Message;
import android.text.TextUtils;

import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;

/**
 * 获取阅读信息的任务
 */
final class ReadInfoFetchTask implements Runnable {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 消息
	 */
	private final Message message;

	/**
	 * 构造任务
	 * @param act BookCoverActivity
	 * @param msg 消息
	 */
	ReadInfoFetchTask(BookCoverActivity act, Message msg) {
		this.activity = act;
		this.message = msg;
	}

	/**
	 * 真实执行任务的代码
	 */
	@Override
	public final void run() {
		try {
			String currentChapterId = null;
			// The test is on the chapter name, not the id: an empty name falls back to the first
			// chapter id.
			if (TextUtils.isEmpty(activity.bookInfo.getReadChapterName())) {
				currentChapterId = activity.bookInfo.getFirstChapterId();
			} else {
				currentChapterId = activity.bookInfo.getReadChapterId();
			}

			activity.buyResult = ChapterPurchase.buyBook(activity, activity.bookInfo.getBookId(),
					activity.bookInfo.getBookName(),
					AccountManager.getCurrentUser(activity).getUserId(),
					currentChapterId);
			// Result codes map to arg1 as follows: "1" gives -108, "10" gives -111 with the
			// message text in obj, and anything else gives -109, including a null result.
			if (activity.buyResult != null && "1".equals(activity.buyResult.getCode()))
			{
				message.arg1 = -108;
			} else if (activity.buyResult != null && "10".equals(activity.buyResult.getCode()))
			{
				message.arg1 = -111;
				message.obj = activity.buyResult.getMessage();
			} else if (activity.buyResult != null && "13".equals(activity.buyResult.getCode())) // 弹出价格变动提示
			{
				// buyResult is stored on the activity before this hand-off because
				// ViewportInfoProvider later reads the new price from it.
				activity.runOnUiThread(new ReadInfoShowTask(this));
				return;
			} else {
				// obj is filled only when a result exists, so a null result arrives with arg1 -109
				// and obj left as supplied.
				message.arg1 = -109;
				if (activity.buyResult != null) {
					message.obj = activity.buyResult.getMessage();
				}
			}
			// Every path except code "13" reaches this send exactly once.
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception no message is sent, and only the loading view is closed when it
			// exists.
			if (activity.loadingView != null) {
				activity.loadingView.dismiss();
			}
		}
	}
}
