/*
 * Exposes the download engine as static calls: initDownload must succeed first, then tasks are
 * started, resumed, deleted and listed through DownloadCore's shared list.
 */
package com.sq.sdk.download;

import android.app.Activity;
import android.content.Context;

import com.sq.sdk.log.Log4an;

import java.util.List;

// 下载管理
public class DownloadUtil {

	/**
	 * 获取当前下载任务数量
	 */
	public static int getCurrentTaskCount() {
		// Counts every task in the list, whatever its status.
		return DownloadCore.getInfosSize();
	}

	/**
	 * 检测是否全部下载完成
	 */
	public static boolean checkAllFinishedOrFailed() {
		return DownloadCore.checkAllFinishedOrFailed();
	}

	/**
	 * 初始化下载
	 * 
	 * @param downloadFunc
	 *            接口实现
	 */
	public static boolean initDownload(DownloadFunc downloadFunc)
	{
		 // A null callback is rejected so the engine never holds a null DownloadFunc.
		 if (downloadFunc == null)
		 {
		     Log4an.e("download","DownloadFunc is null");
			 return false;
		 }
		DownloadCore.init(downloadFunc);
		return true;
	}

	/**
	 * 检查下载列表
	 */
	public static void checkInfos() {
		DownloadCore.checkInfos();
	}

	/**
	 * 启动一个新的下载任务
	 * 
	 * @param downloadTaskInfo
	 */
	public static void startNewTask(DownloadTaskInfo downloadTaskInfo) {
		// The worker replaces this total with the response's content length on its first full
		// response.
		downloadTaskInfo.setTotalSize(1024 * 1024 * 1024);
		downloadTaskInfo.setDownloadedSize(0);
		downloadTaskInfo.setStatus(0);
		DownloadCore.startNewTask(downloadTaskInfo);
	}

	/**
	 * 重新下载
	 * 
	 * @param downloadTaskInfo
	 */
	public static void resetTask(DownloadTaskInfo downloadTaskInfo) {
		DownloadCore.resetTask(downloadTaskInfo);
	}

	/**
	 * 继续下载
	 * @param downloadTaskInfo
	 * @return 当前下载状态
	 */
	public static int continueTask(DownloadTaskInfo downloadTaskInfo) {
		DownloadCore.continueTask(downloadTaskInfo);
		// Status read right after the start attempt: 3 if a slot was free, 0 if queued, 1 for a
		// finished task.
		return downloadTaskInfo.getStatus();
	}

	/**
	 * 暂停下载
	 * @param downloadTaskInfo
	 * @return 当前下载状态
	 */
	public static int pauseTask(Context context, DownloadTaskInfo downloadTaskInfo) {
		DownloadCore.pauseTask(downloadTaskInfo);
		return downloadTaskInfo.getStatus();
	}
	
	/**
	 * 删除下载
	 * @param downloadTaskInfo
	 * @return 是否删除成功
	 */
	public static boolean deleteTask(DownloadTaskInfo downloadTaskInfo, Activity activity) {
		synchronized (DownloadCore.getDownloadTaskInfos()) {
			// A running task gives back its slot here and is marked 4, which stops its worker's
			// copy loop; the freed slot goes to a waiting task at once.
			if(downloadTaskInfo.getStatus() == 0 || downloadTaskInfo.getStatus() == 3) {
				if (downloadTaskInfo.getStatus() == 3)
					DownloadCore.autoCutCount();
				downloadTaskInfo.setStatus(4);
			}
			DownloadCore.checkWaitToDownload();
		}
		// The task leaves the list only if the callback reports the deletion succeeded.
		if (DownloadCore.getDownloadFunc().deleteDownload(downloadTaskInfo, activity)) {
			DownloadCore.getDownloadTaskInfos().remove(downloadTaskInfo);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * 获取DownloadTaskInfos
	 */
	public static List<? extends DownloadTaskInfo> getDownloadInfos() {
		return DownloadCore.getDownloadTaskInfos();
	}
}
