/*
 * Links a view holder, keyed by its hash code string, to the download task it shows, using one
 * static map. isMine tells whether that holder is still bound to the given task object, compared
 * by identity.
 */
package com.sq.sdk.download;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 数阅BookItem文本下载holder类
 */
public class TaskHandler {
	private static final HashMap<String,TaskHandler> map = new HashMap<String,TaskHandler>();
	
	/**
	 * Held weakly, so a dropped task can be collected; isMine then returns false.
	 */
	public WeakReference<DownloadTaskInfo> wrDInfo;
	
	/**viewObj的holder，bHolderHashCode*/
	public String bHolderHashCode;
	
	public TaskHandler(DownloadTaskInfo dInfo,String bHolderHashCode) {
		wrDInfo = new WeakReference<DownloadTaskInfo>(dInfo);
		this.bHolderHashCode = bHolderHashCode;
	}
		
	public void addSelf() {
		// A later handler with the same code replaces the earlier one.
		map.put(bHolderHashCode,this);
	}
	
	public static boolean isMine(DownloadTaskInfo dInfo,String bHolderHashCode) {
		TaskHandler handler = map.get(bHolderHashCode);
		if( handler != null &&
		    handler.wrDInfo.get() == dInfo ) return true;
		else return false;
	}
	
	public static void clear() {
		map.clear();
	}
}
