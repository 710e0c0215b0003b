/*
 * Starts, tracks and cancels text downloads, running each as a DownloadTask on a shared pool of
 * three threads. retryDownload first checks the file on disk, restartDownload first deletes it,
 * and both then hand off to startDownload, which registers the task under its download key,
 * reports status 1 to listeners and queues it. Listeners get 1 for downloading, 3 for an error and
 * 4 for finished, and cancelling sets a task to 0.
 */
package com.norveza.chapter;

import android.text.TextUtils;

import com.norveza.common.StoragePaths;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.TxtDownloadManager;
import com.norveza.database.model.TxtDownload;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

	/**
	 * Keyed by download key. A key present here makes retryDownload and restartDownload return at
	 * once, so the same key is not queued twice through them.
	 */
	Hashtable<String, DownloadTask> downloadTasks; // 存储所有正在下载的任务
	private List<DownloadListener> listeners; // 保存下载状态监听
	private ExecutorService executor;

	private static DownloadManager instance;

	private DownloadManager() {
		listeners = new CopyOnWriteArrayList<DownloadListener>();
		downloadTasks = new Hashtable<String, DownloadTask>();
		// Fixed pool: at most three downloads run at once, and further tasks wait in the
		// executor's queue.
		executor = Executors.newFixedThreadPool(3);
	}

	public synchronized static DownloadManager getInstance() {
		if (null == instance) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** 判断sd卡，文件状态，创建文件等操作 */
	private static int checkFileStatus(TxtDownload download) {
		if (!FileUtils.isSdCardAvailable()) {
			return -1;
		}
		File fileDir = new File(download.getFilePath());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(download.getFilePath(), download.getFileName());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Resumes from what is on disk: the recorded downloaded size becomes the current file
		// length, which is 0 for a newly created file.
		download.setFileDownloadSize(file.length());

		// 已下载完成
		if (download.getFileTotalSize() != 0
				&& file.length() >= download.getFileTotalSize()) {
			// Counts as finished only when the total size is known. A total of 1000 with a
			// 1000-byte file gives 1, while a total of 0 always falls through to 0 and the
			// download starts.
			return 1;
		}

		return 0;
	}

	/** 通知所有监听者下载状态 */
	final synchronized void notifyDownloadState(String downkey, int state,
			long downloadSize, long fileSize, String message) {
		for (DownloadListener observer : listeners) {
			if (observer != null) {
				observer.onDownloadUpdate(downkey, state, downloadSize,
						fileSize, message);
			}
		}
	}

	private void startDownload(TxtDownload txtDownload) {
		DownloadTask downloadTask = new DownloadTask(this, txtDownload);
		// Registered before the task is queued, so any later retry or restart for this key is
		// refused until the key leaves the map.
		downloadTasks.put(txtDownload.getDownKey(), downloadTask);
		// 正在下载,开始下载
		downloadTask.setStatus(1);
		notifyDownloadState(txtDownload.getDownKey(), 1,
				txtDownload.getFileDownloadSize(),
				txtDownload.getFileTotalSize(), null);
		executor.execute(downloadTask);
	}

	/**
	 * 重试下载
	 * 
	 * @param txtDownload
	 *            TxtDownload
	 */
	public synchronized void retryDownload(TxtDownload txtDownload) {
		if (txtDownload == null || txtDownload.getDownKey() == null
				|| TextUtils.isEmpty(txtDownload.getDownloadUrl())
				|| downloadTasks.containsKey(txtDownload.getDownKey())) {
			return;
		}

		final int isFileExist = checkFileStatus(txtDownload);
		Logger.debug("retryDownload", "isDownload(bookInfo)=" + isFileExist);
		// 已经下载完成,直接显示下载成功
		if (isFileExist == 1) {
			notifyDownloadState(txtDownload.getDownKey(),
					4,
					txtDownload.getFileDownloadSize(),
					txtDownload.getFileTotalSize(), null);
			txtDownload.setDownloadStatus(4);
			TxtDownloadManager.getInstance().updateDownload(txtDownload);
		} else if (isFileExist == 0) {
			startDownload(txtDownload);
		} else if (isFileExist == -1) {
			// 显示错误信息
			notifyDownloadState(txtDownload.getDownKey(),
					3,
					txtDownload.getFileDownloadSize(),
					txtDownload.getFileTotalSize(), "SD卡不可用,请检查...");
		}
	}

	/**
	 * 添加下载状态监听
	 * 
	 * @param listener
	 *            DownloadListener
	 */
	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 取消下载任务 有的时候，可能正在请求章节列表 并没有下载任务，所以downloadTasks.remove(downKey)可能为null
	 * 
	 * @param downKey
	 *            下载任务的标识
	 * @param fileName
	 *            要删除的文件名
	 */
	public synchronized void cancelDownload(String downKey, String fileName) {
		// The key may have no task, and then only the file is removed. Otherwise the task is
		// dropped from the map and set to status 0.
		DownloadTask downloadTask = downloadTasks.remove(downKey);
		if (downloadTask != null) {
			downloadTask.setStatus(0);
		}
		// 删除已下载的文件
		try {
			// Sleeps 200 ms while holding the manager's lock, so other synchronized calls on the
			// manager wait that long too.
			Thread.sleep(200);
			File mFile = new File(StoragePaths.yisouDownloadDir, fileName);
			if (mFile.exists()) {
				mFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止所有下载任务
	 */
	public void stopAllTasks() {
		// Calls cancel on every task. Unlike cancelDownload, it neither removes entries from
		// downloadTasks nor deletes any file.
		if (downloadTasks != null) {
			for (DownloadTask downloadTask : downloadTasks.values()) {
				if (downloadTask != null) {
					downloadTask.cancel();
				}
			}
		}
	}

	public synchronized void restartDownload(TxtDownload txtDownload) {
		if (txtDownload == null || txtDownload.getDownKey() == null
				|| TextUtils.isEmpty(txtDownload.getDownloadUrl())) {
			return;
		}

		final String downKey = txtDownload.getDownKey();
		if (downloadTasks.containsKey(downKey)) {
			return;
		}

		// Reached only when no task exists for the key, so this call just deletes the file named
		// by the download.
		cancelDownload(downKey, txtDownload.getFileName());

		// 数据库更新状态
		txtDownload.setDownloadStatus(1);
		TxtDownloadManager.getInstance().saveDownload(txtDownload);
		startDownload(txtDownload);
	}

	/**
	 * 移除下载状态监听
	 * 
	 * @param l
	 *            DownloadListener
	 */
	public void removeListener(DownloadListener l) {
		listeners.remove(l);
	}
}
