package com.norveza.activity;

import com.cc.asyncTask.AsyncTaskFailReason;
import com.cc.asyncTask.SimpleAsyncTaskListener;

/**
 * 异步任务监听器
 */
final class CoverTaskListener extends SimpleAsyncTaskListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造异步任务监听器
	 * @param act 持有activity
	 */
	CoverTaskListener(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 异步任务完成
	 * @param result 结果
	 */
	@Override
	public final void onAsyncTaskComplete(Object result) {
		// Both outcomes hide the same loading view, posted with runOnUiThread so the view is
		// changed on the UI thread.
		activity.runOnUiThread(new CoverLoadingHider(this));
	}

	/**
	 * 任务发生失败
	 * @param reason 失败原因
	 */
	@Override
	public final void onAsyncTaskFailed(final AsyncTaskFailReason reason) {
		activity.runOnUiThread(new CoverHideLoadingRunnable(this));
	}
}
