/*
 * Runs doInBackground on a shared pool thread, then onPostExecute on the thread that called
 * execute. execute marks the task RUNNING, creates its InternalHandler on the calling thread,
 * calls onPreExecute there and queues the task. run does the work and posts the task to that
 * handler, whose finish call runs onPostExecute and sets FINISHED. Because Handler() binds to the
 * current thread's Looper, execute must be called from a Looper thread. runInBackground submits
 * plain Runnables without this sequence.
 */
package com.norveza.refactoring.http;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.sq.sdk.log.Log4an;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyTask implements Runnable {
	private static final int CORE_POOL_SIZE = 8;
	private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	private static final int KEEP_ALIVE = 30;

	private static final int MESSAGE_POST_RESULT = 1;

	/**
	 * Holds at most 10 waiting tasks. The pool creates threads beyond the 8 core threads only once
	 * the queue is full, and idle extra threads exit after 30 seconds. For example, 25 tasks at
	 * once give 8 core threads, 10 queued tasks and 7 extra threads.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	/**
	 * A single counter shared by all pool threads names them "AsyncTask #1", "AsyncTask #2" and so
	 * on.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sWorkQueue, sThreadFactory);
	/**
	 * Volatile so that getStatus sees updates made on the handler thread.
	 */
	private volatile Status mStatus = Status.PENDING;
	/**
	 * Despite the name this is per instance, created in execute, so run only works after execute.
	 */
	private InternalHandler sHandler;

	/**
	 * With isLTimeOper true a dedicated thread is started and the pool is not used; otherwise the
	 * Runnable competes for pool threads and queue slots.
	 */
	public static void runInBackground(Runnable run, boolean isLTimeOper) {
		if (isLTimeOper) {
			new Thread(run).start();
		} else {
			sExecutor.execute(run);
		}
		Log4an.d("xyz.mytask",
				"threadpool size=" + sExecutor.getActiveCount()
						+ ";sWorkQueue=" + sWorkQueue.size() + ";PoolSize="
						+ sExecutor.getPoolSize());
	}

	public final Status getStatus() {
		return mStatus;
	}

	/** runnable **/
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Log4an.d("xyz.MyTask", "before background");
		doInBackground();
		Log4an.d("xyz.MyTask", "after background");
		Message msg = new Message();
		msg.obj = this;
		msg.what = MESSAGE_POST_RESULT;
		// The message carries the task itself; if doInBackground throws, nothing is posted and the
		// status stays RUNNING.
		boolean sent = sHandler.sendMessage(msg);
		Log4an.d("xyz.MyTask", "before Handler " + sent);
	}

	/**
	 * Runs the task on the thread pool. A task can be executed only once.
	 */
	public final void execute() {
		// Only a PENDING task gets past this check, so each instance can run once.
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			default:
				break;
			}
		}
		mStatus = Status.RUNNING;
		// The handler is created before submission so it exists by the time run posts to it.
		sHandler = new InternalHandler();
		onPreExecute();
		sExecutor.execute(this);

	}

	private void finish() {
		Log4an.d("xyz.MyTask", "do finish");
		// onPostExecute runs before the status flips, so getStatus still reports RUNNING inside
		// it.
		onPostExecute();
		mStatus = Status.FINISHED;

	}

	/**
	 * 描述：子线程在后台完成任务
	 * 
	 * 
	 */
	protected abstract void doInBackground();

	/**
	 * 描述：任务之前在主线程内要做的准备。
	 * 
	 * 
	 */
	protected abstract void onPreExecute();

	/**
	 * 描述:完成任务之后在主线程内要做的处理。
	 * 
	 * 
	 */
	protected abstract void onPostExecute();

	/*
	 * 私有内部类,用于供Excetutor线程完成加载后通知主线程。
	 */
	private static class InternalHandler extends Handler {
		
		public InternalHandler() {
			super();
		}

		@SuppressWarnings({ "unused", "rawtypes" })
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the task that posted the message.
			MyTask result = (MyTask) msg.obj;
			Log4an.d("xyz.MyTask", "do Handler");
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				// There is only one result
				Log4an.d("xyz.MyTask", "start finish");
				result.finish();
				break;
			}
		}
	}

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that onPostExecute has finished.
		 */
		FINISHED,
	}
}
