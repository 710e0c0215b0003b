/*
 * Keeps the download list for books stored through FromUCBookHelper, so that a download engine can
 * load, add, update and delete the records and their files. Every database call locks on
 * BookBagHelper.class, the same lock MyDownloadFunc uses, so work on both lists runs one call at a
 * time. A load that yields null sets getInfoError, and checkInfos reloads only while that flag is
 * up. Deleting removes the database row first and, only if a row went away, then the related
 * bookmark and the .txt file.
 */
package com.norveza.download;

import android.app.Activity;
import android.content.Context;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.FromUCInfo;
import com.norveza.common.Config;
import com.norveza.database.BookBagHelper;
import com.norveza.database.BookMarkHelper;
import com.norveza.database.FromUCBookHelper;
import com.norveza.refactoring.http.HttpManager;
import com.sq.sdk.download.DownloadFunc;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FromUCFunc implements DownloadFunc {
	public static final String TAG = "zp.FromUCFunc";
	private Context context;
	/**
	 * Set when the last load returned null and cleared by any later load that returns a list.
	 */
	private boolean getInfoError = false;

	public Context getContext() {
		return this.context;
	}

	public FromUCFunc (Context context) {
		this.context = context;
	}

	/**
	 * Returns null unless the previous load failed; it then lowers the flag and reloads, and that
	 * reload raises it again if it also fails.
	 */
	@Override
	public List<? extends DownloadTaskInfo> checkInfos() {
		List<? extends DownloadTaskInfo> list = null;
		if (getInfoError) {
			getInfoError = false;
			list = initDownloadTaskInfos();
		}
		return list;
	}

	@Override
	public int getTotalCount() {
		return 0;
	}

	@Override
	public int getMaxTaskCount() {
		return 1;
	}

	@Override
	public List<? extends DownloadTaskInfo> initDownloadTaskInfos() {
		// Shared with MyDownloadFunc, so inserts, updates and reads on either list never overlap.
		synchronized (BookBagHelper.class) {
			List<FromUCInfo> list = FromUCBookHelper.selectUCBook(context);
			if (list == null)
				getInfoError = true;
			else {
				getInfoError = false;
			}
			return list;
		}
	}

	public void insertDownloadTaskInfo(DownloadTaskInfo info) {
		synchronized (BookBagHelper.class) {
			FromUCBookHelper.addUCBook(context, (FromUCInfo) info, false);
		}
	}

	public void updateDownloadedSize(DownloadTaskInfo info, int downloaded_size) {
		synchronized (BookBagHelper.class) {
			((FromUCInfo) info).setDownloadedSize(downloaded_size);
			FromUCBookHelper
					.updateUCBook(context, (FromUCInfo) info, false);
		}
	}

	public void updateDownloadStatus(DownloadTaskInfo info, int status) {
		synchronized (BookBagHelper.class) {
			info.setStatus(status);
			FromUCBookHelper
					.updateUCBook(context, (FromUCInfo) info, false);
		}
	}

	/**
	 * Returns false only when delUCBook removed no row, and in that case no bookmark or file is
	 * touched; any failure after that is swallowed and true is returned.
	 */
	public boolean deleteDownload(DownloadTaskInfo info, Activity activity) {
		synchronized (BookBagHelper.class) {
			int num = FromUCBookHelper.delUCBook(activity, (FromUCInfo) info);

			if (num == 0) {
				return false;
			}
		}
		try {
			FromUCInfo fromUCInfo = (FromUCInfo) info;
			File sourceFile = new File(Config.BOOK_UC_PATH + "/"
					+ fromUCInfo.getBookName() + ".txt");

			// Bookmarks of type "4" are matched by full path, so the path must be built the same
			// way it was when the bookmark was saved.
			BookMarkInfo oldMark = new BookMarkInfo();
			oldMark.setType("4");
			if (!sourceFile.exists()) {// txt不存在时按原文件名删除书签
				try {
					oldMark.setFileName(Config.BOOK_UC_PATH + "/"
							+ fromUCInfo.getFileName());
				} catch (Exception e) {
					Log4an.e(TAG, e.getMessage());
				}

			} else {
				// For example, book name "A" gives BOOK_UC_PATH + "/A.txt".
				oldMark.setFileName(Config.BOOK_UC_PATH + "/"
						+ fromUCInfo.getBookName() + ".txt");
			}
			BookMarkHelper.deleteOneBookMark(activity, oldMark);
			
			if (sourceFile.exists()) {
				boolean result = sourceFile.delete();
				if (!result) {
					Log4an.e(TAG, "删除UC书籍文件失败"+sourceFile.getName());
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Opens a direct connection, not one from HttpManager, and stores its Content-Length; a
	 * missing header gives -1, which is stored as it is, and any exception leaves the old total
	 * unchanged.
	 */
	public void setDownloadTaskInfoTotalSize(DownloadTaskInfo info) {
		try {
			URL url = new URL(info.getUrl());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int fileSize = connection.getContentLength();
			info.setTotalSize(fileSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds connections through HttpManager with the context passed to the constructor.
	 */
	@Override
	public HttpURLConnection getHttpURLConnectionFromURL(URL url) throws MalformedURLException,
			IOException {
		return HttpManager.getHttpURLConnectionFromURL(url, context);
	}

}
