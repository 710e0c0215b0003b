/*
 * Tracks text-file downloads through a singleton DAO, naming each record by its pair of book id
 * and download URL. Saving stamps the creation time and runs TxtDownloadSaveTask in a transaction,
 * which replaces any record with the same pair. An update writes the status and size columns in
 * place. Reads fetch one record by the pair, or all records newest first. Operations that take a
 * book id return their default without touching the database when it is null or empty.
 */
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
	 * Returns the number of rows deleted, or -1 when bookId is empty or the delete throws; only
	 * bookId is checked for emptiness, and downloadUrl goes into the filter as given.
	 */
	public final int deleteDownload(String bookId, String downloadUrl) {
		int i = -1;
		if (!TextUtils.isEmpty(bookId)) {
			DeleteBuilder<TxtDownload, Integer> db = this.dao.deleteBuilder();
			try {
				db.where().eq("book_id", bookId).and()
						.eq("download_url", downloadUrl);
				i = db.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * A record without a book id or a download URL is ignored without any message.
	 */
	public final void saveDownload(TxtDownload txtDownload) {
		if (txtDownload == null || TextUtils.isEmpty(txtDownload.getBookId())
				|| TextUtils.isEmpty(txtDownload.getDownloadUrl())) {
		} else {
			// The creation time is overwritten on each save, and it sets the record's place in the
			// getAllDownloads order.
			txtDownload.setCreateTime(System.currentTimeMillis());
			TxtDownloadSaveTask task = new TxtDownloadSaveTask(
					this, txtDownload);
			try {
				openTransactionManager(NorvezaDatabaseHelper
						.getInstance(NorvezaApplication.getContext()),
						task);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the number of rows changed, or -1 when the record or its book id is missing or the
	 * update throws; zero means no stored record matches, and nothing is inserted then.
	 */
	public final int updateDownload(TxtDownload download) {
		int i = -1;
		if (download == null
				|| TextUtils.isEmpty(download.getBookId())) {
		} else {
			UpdateBuilder<TxtDownload, Integer> ub = this.dao.updateBuilder();
			try {
				ub.where().eq("book_id", download.getBookId()).and()
						.eq("download_url", download.getDownloadUrl());
				// Only these three columns are written; other fields of download are left as
				// stored.
				ub.updateColumnValue("download_status",
						download.getDownloadStatus());
				ub.updateColumnValue("file_totla_size",
						download.getFileTotalSize());
				ub.updateColumnValue("file_download_size",
						download.getFileDownloadSize());
				i = ub.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public final TxtDownload getDownload(String bookId, String downloadUrl) {
		TxtDownload download = null;
		if (TextUtils.isEmpty(bookId)) {
			return download;
		} else {
			QueryBuilder<TxtDownload, Integer> qb = this.dao.queryBuilder();
			try {
				qb.where().eq("book_id", bookId).and()
						.eq("download_url", downloadUrl);
				List<TxtDownload> downloads = qb.query();
				// If several rows share the pair, the first one the query returns is used.
				if ((downloads != null) && (downloads.size() > 0))
					download = downloads.get(0);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return download;
	}

	/**
	 * Returns every record, newest create_time first, or null if the query throws.
	 */
	public final List<TxtDownload> getAllDownloads() {
		QueryBuilder<TxtDownload, Integer> qb = this.dao.queryBuilder();
		qb.orderBy("create_time", false);
		List<TxtDownload> downloads = null;
		try {
			downloads = qb.query();

		} catch (SQLException e) {
			e.printStackTrace();
			return downloads;
		}
		return downloads;
	}
}
