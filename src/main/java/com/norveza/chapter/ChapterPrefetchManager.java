/*
 * Runs at most one chapter prefetch at a time. A lazily created singleton keeps the latest
 * ChapterPrefetchTask, and tasks are queued on a single-thread executor, so they never overlap.
 */
package com.norveza.chapter;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 章节预取管理类
 */
public final class ChapterPrefetchManager {

	// 单例
	private static ChapterPrefetchManager instance;
	// 当前预取任务
	private ChapterPrefetchTask currentTask;
	// 任务管理线程池
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized ChapterPrefetchManager getInstance() {
		if (instance == null) {
			instance = new ChapterPrefetchManager();
		}
		return instance;
	}

	private ChapterPrefetchManager() {
	}

	/**
	 * 执行预取任务
	 * 
	 * @param sourceId
	 *            小说来源
	 * @param bookId
	 *            小说id
	 * @param userId
	 *            用户id
	 * @param chapterIds
	 *            需要预取的章节id列表
	 */
	public final synchronized void prefetch(String sourceId, String bookId,
			String userId, HashSet<String> chapterIds) {
		// 停止之前的任务
		if (currentTask != null) {
			// Cancelling only clears the old task's flag, which it checks between chapters, and
			// the new task waits in the executor until the old one returns.
			currentTask.cancel();
		}
		// 执行新任务
		currentTask = new ChapterPrefetchTask(this, sourceId, bookId, userId,
				chapterIds);
		executor.execute(currentTask);
	}
}
