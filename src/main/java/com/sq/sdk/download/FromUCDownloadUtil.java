/*
 * Public static entry points to the download core. initDownload must run first with a non-null
 * DownloadFunc, because every other call reads the core's static function and task list. The task
 * methods delegate to the core; deleteTask also manages the slot count under the shared list lock.
 */
package com.sq.sdk.download;

import android.app.Activity;
import android.content.Context;

import com.sq.sdk.log.Log4an;

import java.util.List;

/**
 * 数阅UC下载执行类
 */
public class FromUCDownloadUtil {
	
	//*******向外提供的接口***************
	
	/**获得当前任务数量*/
	public static int getCurrentTaskCount() {
		return FromUCDownloadCore.getInfosSize();
	}
	
	/**
	 * 检查是否任务全部下载完成或者下载失败
	 */
	public static boolean checkAllFinishedOrFailed() {
		return FromUCDownloadCore.checkAllFinishedOrFailed();
	}
	
	/**首次初始化，需要传入DownloadFunc类*/
	public static boolean initDownload(DownloadFunc df) {
		if( df == null ) {
			Log4an.e("download","DownloadFunc is null");
			return false;
		}
		
		FromUCDownloadCore.init(df);
		return true;	
	}
	
	/**
	 * 从DownloadFunc重新检查任务列表
	 */
	public static void checkInfos() {
		FromUCDownloadCore.checkInfos();
	}
	
	/**开始一个新任务
	 * @param info
	 */
	public static void startNewTask(DownloadTaskInfo info) {
		// Cleared to zero and set to waiting, so the core either starts the task (3) or keeps it
		// queued (0).
		info.setDownloadedSize(0);
		// 0-等待
		info.setStatus(0);
		FromUCDownloadCore.startNewTask(info);
	}
	
	/**重新开始某个已有任务
	 * @param info
	 */
	public static void resetTask(DownloadTaskInfo info) {
		FromUCDownloadCore.resetTask(info);
	}
	
	/**继续某个已有任务
	 * @param info
	 * @return 任务状态
	 */
	public static int continueTask(DownloadTaskInfo info) {
		FromUCDownloadCore.continueTask(info);
		// Returns 3 if a thread was started, 0 if the task was queued, or an unchanged 1 for a
		// finished task.
		return info.getStatus();
	}
	
	/**暂停某个任务
	 * @param info
	 * @return 任务状态
	 */
	public static int pauseTask(Context context, DownloadTaskInfo info) {
		FromUCDownloadCore.pauseTask(info);
		return info.getStatus();
	}
	
	/**删除某个任务
	 * @param info
	 * @return true-成功
	 */
	public static boolean deleteTask(DownloadTaskInfo info,Activity act) {
		// This is the same lock used by startTask and by the worker's cleanup. Marking a running
		// task deleted, returning its slot and starting a waiting task therefore happen as one
		// step, and the worker sees status 4 and stops writing.
		synchronized( FromUCDownloadCore.getDownloadTaskInfos() ) {
			// 0-等待，3-下载中，4-已删除
			if( info.getStatus() == 0 || 
					info.getStatus() == 3 ) {
				if( info.getStatus() == 3 ) {
					FromUCDownloadCore.autoCutCount();
				}				
				info.setStatus(4);
			}			
			FromUCDownloadCore.checkWaitToDownload();			
		}
				
		// The task leaves the list only if DownloadFunc reports that the delete succeeded.
		// Otherwise it stays, marked 4 if it was waiting or running.
		if( FromUCDownloadCore.getDownloadFunc().deleteDownload(info,act) ) {
			FromUCDownloadCore.getDownloadTaskInfos().remove(info);
			return true;
		} else {
			return false;
		}
	}
	
	/**获得下载List*/
	public static List<? extends DownloadTaskInfo> getDownloadInfos() {
		return FromUCDownloadCore.getDownloadTaskInfos();
	}
	
}
