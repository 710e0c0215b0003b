package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.model.TxtCatalog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Replaces every catalog row stored for one file path.
 */
final class TxtCatalogSaveTask implements Callable<Object> {
	private final String filePath;
	final TxtCatalogManager manager;
	private final List<PayChapterInfo> catalogs;

	TxtCatalogSaveTask(TxtCatalogManager txtCatalogManager, String paramString,
			List<PayChapterInfo> paramList) {
		this.manager = txtCatalogManager;
		this.filePath = paramString;
		this.catalogs = paramList;
	}

	@Override
	public final Object call() throws SQLException {
		DeleteBuilder<TxtCatalog, Integer> localDeleteBuilder = this.manager.dao
				.deleteBuilder();
		Where<TxtCatalog, Integer> localWhere = localDeleteBuilder.where();
		localWhere.eq("file_path", this.filePath);
		// Old rows are removed first so re-saving a file does not duplicate its chapters.
		localDeleteBuilder.delete();
		int i = 0;
		for (PayChapterInfo localPayChapterInfo : this.catalogs) {
			TxtCatalog localTxtCatalog = new TxtCatalog();
			// i holds the previous chapter's offset, starting at 0. Offsets 0 then 50000 give a
			// gap of 50000, which exceeds 40960 and sets the flag.
			if (40960 < localPayChapterInfo.getCurLength() - i)
				this.manager.hasLargeGap = true;
			localTxtCatalog.setChapterIndex(localPayChapterInfo.getCurLength());
			localTxtCatalog.setFilePath(this.filePath);
			localTxtCatalog.setChapterName(localPayChapterInfo
					.getCurChapterName());
			this.manager.dao.create(localTxtCatalog);
			i = localPayChapterInfo.getCurLength();
		}
		return null;
	}

}
