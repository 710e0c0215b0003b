/*
 * Holds the state of one download: the status code, total and downloaded sizes, source url, file
 * name and path, and listeners kept by string key. All fields are plain get/set values with no
 * checks; only the setter of the listener map takes a lock.
 */
package com.sq.sdk.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务信息
 */
public class DownloadTaskInfo {

	// 0等待，1完成，2失败，3下载中，4暂停
	private int status;
	private int totalSize;
	private int downloadedSize;
	private String url;
	private String fileName;
	private String filePath;
	/**
	 * Listeners by key, one per key. Callers read and write it under the OnDownloadListener.class
	 * lock.
	 */
	private Map<String, OnDownloadListener> map = new HashMap<String, OnDownloadListener>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Map<String, OnDownloadListener> getMap() {
		return map;
	}

	/**
	 * Locks on the OnDownloadListener class object. A second listener under the same key replaces
	 * the first, and HashMap also accepts a null key or listener.
	 */
	public void setOnDownloadListener(String key, OnDownloadListener listener) {
		synchronized (OnDownloadListener.class) {
			map.put(key, listener);
		}
	}
}
