package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.norveza.application.NorvezaApplication;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.TxtDownload;

import java.sql.SQLException;
import java.util.List;

/**
 * Download records are identified by book id together with download URL.
 */
public final class TxtDownloadManager extends BaseDao {

	RuntimeExceptionDao<TxtDownload, Integer> dao;
	private static TxtDownloadManager instance;

	private TxtDownloadManager() {
		this.dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext())
				.getRuntimeExceptionDao(TxtDownload.class);
	}

	public static synchronized TxtDownloadManager getInstance() {
		if (instance == null) {
			// return value is not used
			NorvezaApplication.getContext();
			instance = new TxtDownloadManager();
		}
		return instance;
	}

	/**
	 * Returns the number of rows deleted, or -1 when bookId is empty or the delete fails.
	 */
	public final int deleteDownload(String bookId, String downloadUrl) {
		int i = -1;
		if (!TextUtils.isEmpty(bookId)) {
			DeleteBuilder<TxtDownload, Integer> db = this.dao.deleteBuilder();
			try {
				db.where().eq("book_id", bookId).and()
						.eq("download_url", downloadUrl);
				i = db.delete();
			} catch (SQLException localSQLException) {
				localSQLException.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * A null record, or one with an empty book id or URL, is dropped silently.
	 */
	public final void saveDownload(TxtDownload txtDownload) {
		if (txtDownload == null || TextUtils.isEmpty(txtDownload.getBookId())
				|| TextUtils.isEmpty(txtDownload.getDownloadUrl())) {
		} else {
			// The create time is reset on every save, so getAllDownloads lists the most recently
			// saved record first.
			txtDownload.setCreateTime(System.currentTimeMillis());
			TxtDownloadSaveTask localTxtDownloadSaveTask = new TxtDownloadSaveTask(
					this, txtDownload);
			try {
				openTransactionManager(NorvezaDatabaseHelper
						.getInstance(NorvezaApplication.getContext()),
						localTxtDownloadSaveTask);
			} catch (SQLException localSQLException) {
				localSQLException.printStackTrace();
			}
		}
	}

	/**
	 * Only the status and both size columns are written. Returns the rows updated, or -1 for an
	 * empty book id or a failure.
	 */
	public final int updateDownload(TxtDownload paramTxtDownload) {
		int i = -1;
		if (paramTxtDownload == null
				|| TextUtils.isEmpty(paramTxtDownload.getBookId())) {
		} else {
			UpdateBuilder<TxtDownload, Integer> ub = this.dao.updateBuilder();
			try {
				ub.where().eq("book_id", paramTxtDownload.getBookId()).and()
						.eq("download_url", paramTxtDownload.getDownloadUrl());
				ub.updateColumnValue("download_status",
						paramTxtDownload.getDownloadStatus());
				ub.updateColumnValue("file_totla_size",
						paramTxtDownload.getFileTotalSize());
				ub.updateColumnValue("file_download_size",
						paramTxtDownload.getFileDownloadSize());
				i = ub.update();
			} catch (SQLException localSQLException) {
				localSQLException.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Returns the first matching record, or null when bookId is empty, nothing matches, or the
	 * query fails.
	 */
	public final TxtDownload getDownload(String bookId, String downloadUrl) {
		TxtDownload localTxtDownload = null;
		if (TextUtils.isEmpty(bookId)) {
			return localTxtDownload;
		} else {
			QueryBuilder<TxtDownload, Integer> qb = this.dao.queryBuilder();
			try {
				qb.where().eq("book_id", bookId).and()
						.eq("download_url", downloadUrl);
				List<TxtDownload> localList = qb.query();
				if ((localList != null) && (localList.size() > 0))
					localTxtDownload = localList.get(0);
			} catch (SQLException localSQLException) {
				localSQLException.printStackTrace();
			}
		}
		return localTxtDownload;
	}

	/**
	 * Sorted newest first by create time. Returns null when the query fails.
	 */
	public final List<TxtDownload> getAllDownloads() {
		QueryBuilder<TxtDownload, Integer> qb = this.dao.queryBuilder();
		qb.orderBy("create_time", false);
		List<TxtDownload> localList = null;
		try {
			localList = qb.query();

		} catch (SQLException localSQLException) {
			localSQLException.printStackTrace();
			return localList;
		}
		return localList;
	}
}
