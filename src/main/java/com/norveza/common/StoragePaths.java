/*
 * Holds the app's external-storage locations: fixed paths built once from the external storage
 * directory when the class loads, a few settable static paths, and a storage root that is set,
 * read and cleared through static methods. getStorageDir refreshes the root lazily through
 * ConnectionChangeReceiver.update.
 */
package com.norveza.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.norveza.common.util.FileUtils;
import com.norveza.service.ConnectionChangeReceiver;

/**
 * 文件路径管理器
 * <p>
 * 
 */
public final class StoragePaths {
	/** 外存上程序根目录 ，即/sdcard/norveza */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/norveza";
	/**
	 * shareDir, backupDir, tempDir and exportDir get no value here and stay null until some code
	 * assigns them.
	 */
	public static String shareDir;
	public static String backupDir;
	public static String tempDir;
	public static String exportDir;
	/** 外存上存放封面的目录，即/sdcard/norveza/cover/ */
	@Deprecated
	public static final String coverDir = rootDir + "/cover/";
	
	/** 缓存的封底封面 ：/sdcard/norveza/bookindexcover/ */
	@Deprecated
	public static final String bookIndexCoverDir = rootDir + "/bookindexcover/";
	
	/** 启动界面图片：/sdcard/norveza/loadingpic/ */
	public static final String loadingPicDir = rootDir + "/loadingpic/";
	
	/** 缓存的启动界面广告：/sdcard/norveza/loadad/ */
	public static final String loadAdDir = rootDir + "/loadad/";	

	/** 外存上程序下载目录：/sdcard/norveza/download/ */
	public static final String downloadDir = rootDir + "/download/";
	/** 外存上程序书包目录：/sdcard/norveza/bookbag/ */
	public static final String bookBagDir = rootDir + "/bookbag/";
	/** 从易搜下载的书 */
	public static final String yisouDownloadDir = rootDir + "/downfromyisou";

	/** 缓存书籍目录 */
	public final static String downloadCacheDir = rootDir + "/norveza/downloadcache/";
	/** 章节缓存目录 */
	public final static String chapterCacheDir = rootDir + "/norveza/chaptercache/";
	/** 易搜章节缓存目录 */
	public final static String yisouChapterCacheDir = rootDir + "/yisou/chaptercache/";

	public static Boolean isEnabled = true;

    private static String storageDir;

    /**
     * A refresh happens only when storage is available and no root is stored. The field is
     * returned after that call, so the result can still be null.
     */
    public static String getStorageDir(Context c) {
        // 值为空时尝试重新获取
        if (FileUtils.isAvailable(c) && storageDir == null) {
            ConnectionChangeReceiver.update(c);
        }
        return storageDir;
    }

    /** 重置外存根路径的变量（退出软件时） */
    public static void resetStorageDir() {
        // Clearing the root makes the next getStorageDir call try to refresh it.
        storageDir = null;
        Log.e("Config", "退出软件时重置静态变量");
    }

    /** 设置外存根路径的变量 */
    public static void setStorageDir(String storageDir_) {
        // The value is stored as given. Null triggers a refresh on the next getStorageDir call
        // when storage is available.
        storageDir = storageDir_;
    }
}
