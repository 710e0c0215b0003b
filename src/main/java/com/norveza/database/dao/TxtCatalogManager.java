/*
 * Stores and reads chapter tables of contents for local text files, keyed by file path, through a
 * singleton DAO. Saving runs TxtCatalogSaveTask inside a transaction, which replaces the file's
 * rows and may set hasLargeGap. Reading maps the rows back to PayChapterInfo and fills each
 * entry's word count from the next chapter's start offset.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.TxtCatalog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class TxtCatalogManager extends BaseDao {

	RuntimeExceptionDao<TxtCatalog, Integer> dao;
	/**
	 * TxtCatalogSaveTask sets this to true when consecutive chapter offsets differ by more than
	 * 40960; nothing here sets it back to false after construction.
	 */
	public boolean hasLargeGap;
	private static TxtCatalogManager instance;

	private TxtCatalogManager() {
		this.hasLargeGap = false;
		this.dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext())
				.getRuntimeExceptionDao(TxtCatalog.class);
	}

	public static synchronized TxtCatalogManager getInstance() {
		if (instance == null) {
			// return value is not used
			NorvezaApplication.getContext();
			instance = new TxtCatalogManager();
		}
		return instance;
	}

	public final int saveCatalogs(List<PayChapterInfo> catalogs,
			String filePath) {
		TxtCatalogSaveTask task = new TxtCatalogSaveTask(
				this, filePath, catalogs);
		try {
			openTransactionManager(
					NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()),
					task);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The result is -1 on every path, success or failure.
		return -1;
	}

	public final List<PayChapterInfo> getCatalogs(String bookPath) {
		List<PayChapterInfo> list = null;
		// A null or empty path returns null without a query, as does an SQL error; a path with no
		// rows returns an empty list.
		if (TextUtils.isEmpty(bookPath)) {
			return list;
		}
		QueryBuilder<TxtCatalog, Integer> qb = this.dao.queryBuilder();
		try {
			qb.where().eq("file_path", bookPath);
			List<TxtCatalog> txtCatalogs = qb.query();
			list = new ArrayList<PayChapterInfo>();
			for (TxtCatalog ct : txtCatalogs) {
				PayChapterInfo payChapterInfo = new PayChapterInfo();
				// The file path goes into lastOid and the chapter's start offset into curLength.
				payChapterInfo.setLastOid(ct.getFilePath());
				payChapterInfo.setCurLength(ct.getChapterIndex());
				payChapterInfo.setCurChapterName(ct.getChapterName());
				list.add(payChapterInfo);
			}
			// For offsets 0, 500 and 1200, the first two entries get 500 and 1200; the last entry
			// keeps its default because no chapter follows it.
			for (int i = 0; i < list.size() - 1; i++) {
				list.get(i).setCurWordCount(list.get(i + 1).getCurLength());
			}
		} catch (SQLException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
