/*
 * The transaction body for TxtDownloadManager.saveDownload: it deletes any row with the same book
 * id and download URL, then inserts the given record, so each pair is left with one row.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.norveza.database.model.TxtDownload;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class TxtDownloadSaveTask implements Callable<Object> {
	private final TxtDownload download;
	final TxtDownloadManager manager;

	TxtDownloadSaveTask(TxtDownloadManager manager,
			TxtDownload download) {
		this.manager = manager;
		this.download = download;
	}

	@Override
	public final Object call() throws SQLException {
		DeleteBuilder<TxtDownload, Integer> db = this.manager.dao
				.deleteBuilder();
		db.where().eq("book_id", this.download.getBookId()).and()
				.eq("download_url", this.download.getDownloadUrl());
		db.delete();
		// The inserted object is the one passed in, with the creation time that saveDownload set.
		this.manager.dao.create(this.download);
		return null;
	}
}
