/*
 * A Callable that BookCatalogDao.replaceCatalog runs inside a transaction. It deletes the catalog
 * rows for one book, source and user, inserts each given row through the same DAO, and then
 * notifies that DAO's listener. SQLException is not caught here, so it leaves call to the caller
 * running the transaction.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.database.model.BookCataLog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 事务方式增加目录任务
 */
final class CatalogReplaceTask implements Callable {
	//~ Instance fields ========================================================

	final BookCatalogDao dao;
	private final String sourceId;
	private final String bookId;
	private final String userId;
	private final List catalogs;

	//~ Constructors ===========================================================

	CatalogReplaceTask(final BookCatalogDao dao,
					   final String newBookId,
					   final String newSourceId,
					   final String uid,
					   final List newCatalogs) {
		this.dao = dao;
		bookId = newBookId;
		sourceId = newSourceId;
		userId = uid;
		catalogs = newCatalogs;
	}

	//~ Methods ================================================================

	@Override
	public final Object call() throws SQLException {
		// 先删除原来的目录
		DeleteBuilder<BookCataLog, Integer> builder = dao.dao.deleteBuilder();
		Where<BookCataLog, Integer> where = builder.where();
		where.eq("book_id", bookId);
		// A null or empty source id deletes the rows stored under "".
		if (TextUtils.isEmpty(sourceId)) {
			where.and().eq("source_id", "");
		} else {
			where.and().eq("source_id", sourceId);
		}
		where.and().eq("user_id", userId);
		builder.delete();

		// 再批量更新目录，处理sourceId的空值
		for (BookCataLog catalog : (List<BookCataLog>) catalogs) {
			// Each row's own source id is kept, with empty values stored as "" so later queries on
			// "" find them.
			if (TextUtils.isEmpty(catalog.getSourceId())) {
				catalog.setSourceId("");
			}
			dao.dao.create(catalog);
		}
		// Called only after every insert succeeded. The listener gets the task's sourceId
		// unchanged, possibly null.
		dao.notifyListener(bookId, sourceId, userId);

		return null;
	}
}
