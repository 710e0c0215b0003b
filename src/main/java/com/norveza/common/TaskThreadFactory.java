/*
 * Creates threads named "TaskExecutor #1", "TaskExecutor #2" and so on. The atomic counter keeps
 * the numbers unique when threads are created concurrently.
 */
package com.norveza.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of TaskExecutor's pool.
 */
public class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "TaskExecutor #" + count.getAndIncrement());
	}
}
