/*
 * Downloads a set of chapter texts in the background and stores them in the local cache.
 * ChapterPrefetchManager creates each task and may cancel it. run takes ids one at a time, fetches
 * content through BookChapterLoader according to the source, writes the cache file and marks the
 * catalog row downloaded.
 */
package com.norveza.chapter;

import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.BookChapterOssInfo;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.model.BookCataLog;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预抓取任务
 */
final class ChapterPrefetchTask implements Runnable {

	// 来源id，网络来源为null/易搜来源为yiSouSrcId
	private String sourceId;
	// 当前书籍id
	private String bookId;
	// 当前用户id
	private String userId;
	// 章节id
	private Vector<String> pendingIds;
	// 管理类
	final ChapterPrefetchManager manager;

	// 是否停止任务的标识
	private AtomicBoolean running;

	/**
	 * 初始化任务，并将所有需要预取的章节id加入到pendingIds中
	 */
	public ChapterPrefetchTask(ChapterPrefetchManager manager,
			String sourceId, String bookId, String userId, HashSet pendingIds) {

		this.manager = manager;
		this.pendingIds = new Vector<String>();
		this.pendingIds.clear();
		// The ids go into the task's own Vector, so later changes to the caller's set do not
		// affect it; the order follows the HashSet's iteration order.
		this.pendingIds.addAll(pendingIds);
		this.sourceId = sourceId;
		this.bookId = bookId;
		this.userId = userId;
		running = new AtomicBoolean(true);
	}

	/**
	 * 取消任务
	 */
	public final void cancel() {
		running.set(false);
	}

	/**
	 * 执行任务
	 */
	@Override
	public final void run() {

		// The running flag is checked only before each chapter, so a cancelled task finishes the
		// download in progress; a null id ends the loop early.
		while (running.get() && pendingIds.size() > 0) {

			final String chapterId = pendingIds.get(0);
			pendingIds.remove(0);
			if (chapterId == null) {
				break;
			}

			BookCataLog caLog = BookCatalogDao.getInstance().getChapter(userId,
					bookId, sourceId, chapterId);
			String text = null;
			if (caLog != null) {
				if (sourceId == null) {
					List<String> items = BookChapterLoader
							.loadPayChapterContent(
									NorvezaApplication.getContext(),
									caLog.getChapterContentUrl());
					if (items != null && items.size() > 0) {
						text = items.get(0);
					}
				} else {
					BookChapterOssInfo item = BookChapterLoader
							.loadYiSouChapterContent(
									NorvezaApplication.getContext(),
									caLog.getChapterContentUrl());
					if (item != null) {
						text = item.getText();
					}
				}
			}
			// Empty or missing text skips caching and leaves the chapter undownloaded; unlike
			// fillChapterContent, this does not update the book's downloaded count.
			if (!TextUtils.isEmpty(text)) {
				BookChapterLoader.writeChapterFile(sourceId, bookId,
						userId, chapterId, text);
				BookCatalogDao.getInstance().setChapterDownloaded(bookId,
						sourceId, userId, chapterId);
			}
		}
	}
}
