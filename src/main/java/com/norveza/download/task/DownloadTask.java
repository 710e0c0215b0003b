/*
 * Runs one user's book download. init sizes a fixed thread pool and must come first. run then
 * reads the total length over a rangeless connection, has DownloadInfoDao supply per-block records
 * and the main record, submits unfinished blocks to DownloadThread workers built with this task,
 * waits for the pool and extracts the finished archive. onProgress, the ProgressListener callback,
 * accumulates the downloaded length and throttles notifications to DownloadManager. Failures are
 * reported with status and percent -1. An existing main record is written back, and a run that has
 * a pool ends by removing the task from DownloadManager.
 */
package com.norveza.download.task;

import static com.norveza.download.util.DownloadUtil.log;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.StoragePaths;
import com.norveza.download.database.DownloadInfo;
import com.norveza.download.database.DownloadInfoDao;
import com.norveza.download.listener.ProgressListener;
import com.norveza.download.util.DownloadPaths;
import com.norveza.download.util.DownloadUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DownloadTask implements ProgressListener, Runnable {
	private String userId;
	private String bookId;
	private String url;
	private DownloadInfo downloadInfo;

	private ExecutorService threadPool = null;
	/**
	 * Number of download threads; it stays 1 unless init accepts the requested pool size.
	 */
	private int threadCount = 1;
	private int contentLength = 0;
	private long lastNotifyTime = 0;
	/**
	 * notifyMode 0 throttles notifications by percentage points and mode 1 by milliseconds since
	 * lastNotifyTime; notifyThreshold is the step in that unit.
	 */
	private int notifyMode = 0;
	private int notifyThreshold = 1;
	private boolean cancelled = false;


	/**
	 * downloadInfo starts as a blank record (id 0) until run replaces it with the stored record;
	 * DownloadManager.getDownloadInfo returns the stored record instead while one exists, else
	 * this blank one, so it never returns null before run.
	 */
	DownloadTask(String userId, String bookId) {
		this.userId = userId;
		this.bookId = bookId;

		downloadInfo = new DownloadInfo();
		downloadInfo.setUserId(userId);
		downloadInfo.setBookId(bookId);
	}
	
	protected final DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	/**
	 * Synchronized so that concurrent callers don't lose increments to downLength. The stored
	 * percent only changes when a notification fires, so the threshold is measured from the last
	 * reported value. With contentLength 1000, a 15-byte call gives 1.5 and notifies; a further 5
	 * bytes gives 2.0, only 0.5 above, and doesn't. Reaching contentLength always notifies.
	 */
	@Override
	public final synchronized void onProgress(int downLength) {
		downloadInfo.setDownLength(downloadInfo.getDownLength() + downLength);
		float percent = DownloadUtil.calcPercent(downloadInfo.getDownLength(), contentLength);
		long currentTime = System.currentTimeMillis();
		if (notifyMode == 0 && percent - downloadInfo.getDownloadPercent() >= notifyThreshold || 
				notifyMode == 1 && currentTime - lastNotifyTime >= notifyThreshold ||
				downloadInfo.getDownLength() >= contentLength) {
			// 100 is held back as 99.99, so 100 is only set after extraction succeeds in run.
			downloadInfo.setDownloadPercent(percent == 100 ? 99.99f : percent);
			lastNotifyTime = currentTime;
			DownloadManager.getInstance().notifyState(userId, bookId, downloadInfo.getDownloadStatus(), downloadInfo.getDownloadPercent());
		}
	}

	/**
	 * threadCount is raised to poolSize only when the string from StoragePaths.getStorageDir is
	 * "wifi" or "3gnet" (any case) and poolSize is 1 to 5; poolSize 8 on wifi leaves one thread.
	 */
	protected final void init(String netAddress, int poolSize) {
		url = netAddress;
		String netType = StoragePaths.getStorageDir(NorvezaApplication.b());
		boolean isG3Net = netType != null && (netType.equalsIgnoreCase("wifi") || netType.equalsIgnoreCase("3gnet"));
		if (isG3Net && poolSize > 0 && poolSize <= 5) {
			threadCount = poolSize;
		}
		notifyMode = 0;
		if (notifyMode != 0) {
			notifyThreshold = 1000;
		}
		threadPool = Executors.newFixedThreadPool(threadCount);
	}
	
	/** True once init has run, until stop. */
	final boolean isActive() {
		return threadPool != null && !cancelled;
	}

	/**
	 * Setting cancelled makes run's final notification carry the real status instead of -1;
	 * shutdownNow also interrupts running download threads.
	 */
	public final void stop() {
		cancelled = true;
		if (threadPool != null && !threadPool.isTerminated()) {
			// 停止下载线程
			threadPool.shutdownNow();
			log("停止下载线程");
		}
	}

	@Override
	public final void run() {
		// Without init there is no pool, so run returns without notifying or removing the task
		// from DownloadManager.
		if (threadPool == null) {
			log("下载线程池不存在（可能未调用init()方法进行初始化）");
			return;
		}

		long startTime = System.currentTimeMillis();
		log("<<<运行文件下载线程（" + url + "）");

		// No range is requested, so a 200 response is expected; this connection is used here only
		// to read the total length.
		HttpURLConnection conn = DownloadUtil.connectWithRetry(url, null);
		if (conn != null) {
			try {
				// 获取数据大小
				contentLength = conn.getContentLength();
				log("接收总数据大小（" + contentLength + "）");
				if (contentLength <= 0) {
					throw new Exception("接收数据大小异常");
				}

				// 获取文件下载描述（数据库）
				String cacheFilePath = DownloadPaths.downloadDir + "/" + DownloadUtil.getCacheFileName(userId, bookId);
				List<DownloadInfo> downloadThreadInfos = DownloadInfoDao.getInstance().getAllDownloadThreadInfo(userId, bookId, url, contentLength, threadCount, cacheFilePath);

				// 获取文件下载主状态
				downloadInfo = DownloadInfoDao.getInstance().getDownloadInfo(userId, bookId);
				if (downloadInfo != null) {
					try {
						log("已恢复文件原下载状态（" + downloadInfo + "）");
						// Only status 0 or 2 downloads. Any other stored status skips to
						// notification, and 3 or 4 go straight to extraction, so a failed
						// extraction is retried without downloading again.
						if (downloadInfo.getDownloadStatus() == 0 || downloadInfo.getDownloadStatus() == 2) {
							// 若下载线程描述已存在则继续下载
							if (downloadThreadInfos != null && downloadThreadInfos.size() > 0) {
								downloadInfo.setDownloadStatus(1);
								for (DownloadInfo threadInfo : downloadThreadInfos) {
									if (threadInfo.getDownloadStatus() != 1) {
										log("下载线程数据块（" + threadInfo.getPosStart() + "-" + threadInfo.getPosEnd() + "）");
										DownloadThread runnable = new DownloadThread(this, threadInfo);
										threadPool.execute(runnable);
									}
								}
							}

							// 等待下载完成
							threadPool.shutdown();
							threadPool.awaitTermination(86400, TimeUnit.SECONDS);

							log("文件下载结束（已下载：" + downloadInfo.getDownLength() + "，总大小：" + contentLength + "，百分比：" + downloadInfo.getDownloadPercent() + "）");

							// 设置下载状态
							if (downloadInfo.getDownLength() >= contentLength) {
								downloadInfo.setDownloadStatus(3);
							} else {
								downloadInfo.setDownloadStatus(2);
							}
						}

						// 通知下载状态
						DownloadManager.getInstance().notifyState(userId, bookId, downloadInfo.getDownloadStatus(), downloadInfo.getDownloadPercent());

						if (downloadInfo.getDownloadStatus() == 3 || downloadInfo.getDownloadStatus() == 4) {
							// 解压文件（下载完成/解压失败）
							log("开始解压文件");
							String targetDir = DownloadPaths.unzipDir + "/" + userId + "/" + bookId + "/";
							boolean flag = DownloadUtil.unzipWithRetry(cacheFilePath, targetDir);
							if (flag) {
								log("文件解压完成");
								downloadInfo.setDownloadPercent(100f);
								downloadInfo.setDownloadStatus(5);
							} else {
								log("文件解压失败");
								downloadInfo.setDownloadStatus(4);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						// An exception mid-download turns status 1 into the resumable status 2;
						// other statuses are kept.
						if (downloadInfo.getDownloadStatus() == 1) {
							downloadInfo.setDownloadStatus(2);
						}
					} finally {
						// 写入文件下载信息
						if (cancelled || downloadInfo.getDownloadStatus() != 2) {
							DownloadManager.getInstance().notifyState(userId, bookId, downloadInfo.getDownloadStatus(), downloadInfo.getDownloadPercent());
						} else {
							DownloadManager.getInstance().notifyState(userId, bookId, -1, -1.0f);
						}
						DownloadInfoDao.getInstance().update(downloadInfo);
						log("将文件下载状态写入数据库（" + downloadInfo + "）");
					}
				} else {
					// 文件下载信息不存在
					log("读取文件下载信息为空（uid:" + userId + ",bid:" + bookId + "）");
					DownloadManager.getInstance().notifyState(userId, bookId, -1, -1.0f);
				}
			} catch (Exception ex) {
				log("下载文件发生异常（" + ex.getMessage() + "）");
				DownloadManager.getInstance().notifyState(userId, bookId, -1, -1.0f);
				ex.printStackTrace();
			} finally {
				// The connection from connectWithRetry is released here whatever happened above.
				conn.disconnect();
			}
		} else {
			log("下载文件网络连接获取失败（" + url + "）");
			DownloadManager.getInstance().notifyState(userId, bookId, -1, -1.0f);
		}

		long endTime = System.currentTimeMillis();
		// Math.max avoids division by zero. For example, 2,000,000 bytes in 4000 ms gives 500,000.
		// contentLength is still 0 when no connection was obtained.
		long bps = contentLength * 1000L / Math.max(1, endTime - startTime);// 计算下载速率：字节/秒
		log("文件下载线程执行完毕（大小：" + contentLength + "字节，耗时：" + (endTime - startTime) + "毫秒，平均速度：" + bps + "字节/秒" + url + "）>>>");

		// 移除当前下载任务
		DownloadManager.getInstance().removeTaskByKey(userId + "_" + bookId);
	}
}
