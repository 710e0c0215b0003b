/*
 * The transaction body for TxtCatalogManager.saveCatalogs. It deletes every catalog row for the
 * file path, then inserts one row per chapter, in list order, with its start offset and name. It
 * flags the manager when any chapter starts more than 40960 past the one before it.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.model.TxtCatalog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class TxtCatalogSaveTask implements Callable<Object> {
	private final String filePath;
	final TxtCatalogManager manager;
	private final List<PayChapterInfo> catalogs;

	TxtCatalogSaveTask(TxtCatalogManager txtCatalogManager, String filePath,
			List<PayChapterInfo> catalogs) {
		this.manager = txtCatalogManager;
		this.filePath = filePath;
		this.catalogs = catalogs;
	}

	@Override
	public final Object call() throws SQLException {
		DeleteBuilder<TxtCatalog, Integer> deleteBuilder = this.manager.dao
				.deleteBuilder();
		Where<TxtCatalog, Integer> where = deleteBuilder.where();
		where.eq("file_path", this.filePath);
		// Deleting first makes a re-save replace the file's catalog rather than add duplicate
		// rows.
		deleteBuilder.delete();
		int previousOffset = 0;
		for (PayChapterInfo chapter : this.catalogs) {
			TxtCatalog catalog = new TxtCatalog();
			// previousOffset holds the previous chapter's offset, starting at 0. Offsets 0 then 50000
			// give a gap of 50000, which exceeds 40960 and sets the flag.
			if (40960 < chapter.getCurLength() - previousOffset)
				this.manager.hasLargeGap = true;
			catalog.setChapterIndex(chapter.getCurLength());
			catalog.setFilePath(this.filePath);
			catalog.setChapterName(chapter
					.getCurChapterName());
			this.manager.dao.create(catalog);
			// Set after the insert, so the next iteration compares against this chapter's start.
			previousOffset = chapter.getCurLength();
		}
		return null;
	}

}
