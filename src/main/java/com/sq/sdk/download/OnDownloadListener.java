/*
 * Callbacks the download core fires for a task's start, progress, failure and finish, called while
 * it holds the OnDownloadListener class lock.
 */
package com.sq.sdk.download;

public interface OnDownloadListener {
	public void onStart(DownloadTaskInfo info);
	public void onChange(DownloadTaskInfo info,int sumSize,int nowSize);
	public void onFailed(DownloadTaskInfo info);
	public void onFinish(DownloadTaskInfo info);
	
	/**任务暂停回调*/
	public void onPause(DownloadTaskInfo info);
}
