/*
 * Runs a Runnable either on its own new thread or on one shared static pool, then logs the pool's
 * active, queued and total thread counts.
 */
package com.norveza.common;

import com.norveza.common.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行<br>
 *
 */
public abstract class TaskExecutor implements Runnable {
	private static final BlockingQueue<Runnable> workQueue;
	private static final ThreadFactory threadFactory;
	private static final ThreadPoolExecutor executor;
	
	static {
		workQueue = new LinkedBlockingQueue<Runnable>(10);
		threadFactory = new TaskThreadFactory();
		// Until 8 threads exist, each pooled task starts one; then up to 10 wait in the queue, and
		// beyond that extra threads start without limit, ending after 30 idle seconds.
		executor = new ThreadPoolExecutor(8, 
				Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
				workQueue, threadFactory);
	}
	
	public static void execute(Runnable task, boolean isOverDrive) {
		if (isOverDrive) {
			Thread thread = new Thread(task);
			thread.start();
		} else {
			executor.execute(task);
		}
		Logger.log("zyc.mytask", "threadpool size=" + executor.getActiveCount() + ";" +
				"sWorkQueue=" + workQueue.size() + ";" + "PoolSize=" + executor.getPoolSize());
	}
}
