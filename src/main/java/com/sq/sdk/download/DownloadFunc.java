/*
 * Declares the callbacks the download engine relies on: loading and saving the task list, the
 * concurrency cap, status updates and deletion.
 */
package com.sq.sdk.download;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

// 下载实现接口
public interface DownloadFunc {
	
	// 下载列表__初始化
	public List<? extends DownloadTaskInfo> initDownloadTaskInfos();
	
	// 下载列表__保存
	public void insertDownloadTaskInfo(DownloadTaskInfo downloadTaskInfo);
	
	// 检测下载列表
	public List<? extends DownloadTaskInfo> checkInfos();
	
	public HttpURLConnection getHttpURLConnectionFromURL(URL baseUrl) throws MalformedURLException,
			IOException;
	
	/**
	 * Read on each start attempt; tasks beyond this count stay queued with status 0.
	 */
	public int getMaxTaskCount();
	
	public int getTotalCount();
	
	public void setDownloadTaskInfoTotalSize(DownloadTaskInfo downloadTaskInfo);
	
	public void updateDownloadedSize(DownloadTaskInfo downloadTaskInfo, int downloaded_size);
	
	/**
	 * Called by the worker with 1 after a complete download and 2 once retries run out.
	 */
	public void updateDownloadStatus(DownloadTaskInfo downloadTaskInfo, int status);
	
	public boolean deleteDownload(DownloadTaskInfo downloadTaskInfo, Activity activity);
}
