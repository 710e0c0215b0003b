/*
 * Starts whole-book downloads: each start checks the purchased-chapter catalog, may record a
 * bookmark at a given chapter, then queues the book with DownloadManager. The catalog check
 * answers at once or hands off to BookCatalogUpdater, and the steps after it never wait for its
 * answer. Both start methods synchronize on the one shared instance.
 */
package com.norveza.chapter;

import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.download.database.DownloadInfo;
import com.norveza.download.task.DownloadManager;

/**
 * 书籍整本下载：先检查目录，再添加书签并加入下载任务
 */
public final class NorvezaBookDownloader {
	/**
	 * Created on the first getInstance call; the private constructor leaves getInstance as the
	 * only way to get one.
	 */
	private static NorvezaBookDownloader instance;
	private final String tag = "DownLoadNorvezaBook";

	public static DownloadInfo getDownloadInfo(String userId, String bookId) {
		return DownloadManager.getInstance().getDownloadInfo2(userId, bookId);
	}

	private NorvezaBookDownloader() {
	}

	public static NorvezaBookDownloader getInstance() {
		if (instance == null) {
			instance = new NorvezaBookDownloader();
		}
		return instance;
	}

	static String getStringById(int resId) {
		return NorvezaApplication.getInstance().getResources().getString(resId);
	}

	/**
	 * @param userId
	 *            用户ID
	 * @param bookId
	 *            书籍ID
	 */
	public final synchronized void startDownBook2(final String userId,
			final String bookId, final DownloadCallback callback) {
		Logger.i(tag, "startDownBook() userId=" + userId + " bookId=" + bookId);
		// With a null chapter id the bookmark step always logs an error and is skipped, so only
		// the catalog check and the queueing happen.
		startDownBookFromChapter(userId, bookId, null, callback);
	}

	/**
	 * 开始下载，并在书签不存在时添加书签
	 * 
	 * @param userId
	 *            用户ID
	 * @param bookId
	 *            书籍ID
	 * @param cid
	 *            书签章节ID
	 */
	public final synchronized void startDownBookFromChapter(String userId,
			String bookId, String cid, DownloadCallback callback) {
		Logger.i(tag, "startDownBook() userId=" + userId + " bookId=" + bookId
				+ " firstChapterId=" + cid);

		checkCatalogAndLoad(userId, bookId, new CatalogCheckListener(
				NorvezaBookDownloader.this, callback));

		// 添加书签
		if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(userId)
				|| TextUtils.isEmpty(cid)) {
			Logger.e(tag, "添加书签失败：数据不完整 bookId=" + bookId + " uid=" + userId
					+ " cid=" + cid);
		} else {
			BookMarkInfo mark = BookMarkDao.getInstance().findBookMark(null,
					bookId, userId, 9);
			BookInfo mBook = BookInfoDao.getInstance().queryBookInfo("",
					bookId, userId);

			// Writes a mark only when none exists or the found one has delete flag 2, and only
			// when queryBookInfo found the book; otherwise the error log below fires.
			if ((mark == null || mark.getDeleteFlag() == 2) && mBook != null) {
				BookMarkInfo newMark = new BookMarkInfo();
				newMark.setBookId(bookId);
				newMark.setUserId(userId);
				newMark.setChapterId(cid);
				if (mBook != null) {
					newMark.setPayMode(mBook.getBookPayMode() + "");
				}
				newMark.setBookType(9);
				// A max ordinal of zero or less is stored as 0, so -1 becomes 0 while 120 stays
				// 120.
				newMark.setTotalChapter(mBook.getBookMaxOid() > 0 ? mBook
						.getBookMaxOid() : 0);
				newMark.setBookCoverImgUrl(mBook.getBookCoverImgUrl());
				newMark.setBookName(mBook.getBookName());
				BookMarkDao.getInstance().softDeleteBookMark(newMark);
				Logger.i(tag, "新添加书签成功");
			} else {
				Logger.e(tag, "已有书签，未添加书签");
			}
		}

		// Runs whether or not a mark was written.
		DownloadManager.getInstance().addTask(userId, bookId);
	}

	private synchronized void checkCatalogAndLoad(final String userId,
			final String bookId,
			final CatalogCheckCallback catalogCheckCallback) {
		long count = BookCatalogDao.getInstance().countPurchasedChapters(userId,
				bookId);
		Logger.i(tag, "userId=" + userId + " bookId=" + bookId
				+ " , catalog count=" + count);
		// More than one purchased chapter counts as a usable catalog: a count of 2 reports true at
		// once, while 0 or 1 goes through BookCatalogUpdater.updateCatalogWithCallback first.
		if (count > 1) {
			catalogCheckCallback.onCatalogChecked(true, userId, bookId);
		} else {
			BookCatalogUpdater.updateCatalogWithCallback(bookId, userId,
					new CatalogCallback(this, catalogCheckCallback, userId,
							bookId));
		}
	}
}
