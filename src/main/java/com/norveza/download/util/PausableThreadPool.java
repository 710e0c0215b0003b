/*
 * Thread pool executor that can hold workers before each task: beforeExecute waits on
 * pauseCondition, under pauseLock, while paused is true.
 */
package com.norveza.download.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class PausableThreadPool extends ThreadPoolExecutor {

	private boolean paused;
	private ReentrantLock pauseLock;
	private Condition pauseCondition;
	
	/**
	 * Core and maximum sizes are both 3, and idle keep-alive is 3 units of the given TimeUnit.
	 */
	public PausableThreadPool(TimeUnit _TimeUnit, BlockingQueue<Runnable> _BlockingQueue, RejectedExecutionHandler _RejectedExecutionHandler) {
		// 初始化线程为3
		super(3, 3, 3, _TimeUnit, _BlockingQueue, _RejectedExecutionHandler);
		pauseLock = new ReentrantLock();
		pauseCondition = pauseLock.newCondition();
	}
	
	@Override
	protected final void afterExecute(Runnable r, Throwable t){
		super.afterExecute(r, t);
	}
	
	@Override
    protected final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Waiting on a condition of the held pauseLock releases the lock during the wait and
        // reacquires it before paused is rechecked.
        pauseLock.lock();
        try {
            while (paused) pauseCondition.await();
        } catch (InterruptedException ie) {
            // An interrupt during the wait re-flags the worker thread and lets the task run.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }
    
    @Override
    protected final void terminated(){
    	super.terminated();
    }
}
