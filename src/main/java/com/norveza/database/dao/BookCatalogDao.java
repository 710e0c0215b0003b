/*
 * Reads and writes chapter catalog rows (BookCataLog) through one ORMLite RuntimeExceptionDao,
 * most of them filtered by book id, source id and user id. A null or empty source id is matched as
 * the empty string. Several reads ask BookCatalogCache first and query the database only when the
 * cache returns null. setChapterPaid, setAllChaptersPaid, setChapterDownloaded and catalog
 * replacement report the changed book to the single registered CatalogChangeListener.
 * replaceCatalog hands its delete-and-insert to CatalogReplaceTask inside a transaction.
 * SQLException is printed and turned into null, 0 or -1 rather than thrown.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.application.BookCatalogCache;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.Logger;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.BookCataLog;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

/** 章节目录表的数据库操作 */
public final class BookCatalogDao extends BaseDao {
	//~ Static fields/initializers =============================================

	private static BookCatalogDao instance;

	//~ Instance fields ========================================================

	/** 目录表的操作dao */
	RuntimeExceptionDao<BookCataLog, Integer> dao;
	/** 目录表变更监听，比如目录更新和批量订阅等 */
	private CatalogChangeListener listener;

	//~ Constructors ===========================================================

	/** 构造函数 */
	private BookCatalogDao() {
		// Fetched once from the database helper singleton. The field is package-private so
		// CatalogReplaceTask can reach it as dao.dao.
		dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()).getRuntimeExceptionDao(BookCataLog.class);
	}

	//~ Methods ================================================================

	/** 获取单例 */
	public static synchronized BookCatalogDao getInstance() {
		// Lazy creation inside a static synchronized method, so concurrent first callers still
		// share one instance.
		if (instance == null) {
			NorvezaApplication.getContext();
			instance = new BookCatalogDao();
		}
		return instance;
	}

	/** 通知监听者目录已变更 */
	final void notifyListener(String bookId, String sourceId, String userId) {
		// Only one listener is held, because setListener replaces it and clearListener drops it.
		// With none set, the change is ignored.
		if (listener != null) {
			listener.onCatalogChanged(bookId, sourceId, userId);
		}
	}

	/** 根据索引获取一章目录信息 */
	public final BookCataLog queryChapterAt(String userId, String bookId, String sourceId, int index) {
	    // The index is 1-based. 0 is treated as 1, so both 0 and 1 return the first purchased
	    // chapter.
	    if (index == 0)
	        index = 1;
		final List<BookCataLog> catalogs;
		final QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			if (TextUtils.isEmpty(sourceId)) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("user_id", userId);
			//只查询已购买章节
			where.and().eq("chapter_state", 1);
			// Ascending _id order makes the offset land on the same row on every call.
			builder.orderBy("_id", true);

			builder.limit(1L);
			// Example: index 3 gives limit 1 and offset 2, which returns the third row with
			// chapter_state 1 in _id order.
			builder.offset((long)(index - 1));
			catalogs = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			// A query failure returns null, the same as having no row at that position.
			return null;
		}
		if (catalogs != null && catalogs.size() > 0) {
			return catalogs.get(0);
		}
		return null;
	}

	/** 查询指定章节中未下载的章节id，优先从缓存获取 */
	public final HashSet<String> getUndownloadedChapterIds(String userId, String st, String bookId, HashSet<String> chapters) {
		// A null or empty input set returns null, not an empty set.
		if (chapters == null || chapters.size() <= 0) {
			return null;
		}
		HashSet<String> undownloads = BookCatalogCache.getInstance().getUndownloadedChapterIds(userId, st, bookId, chapters);
		// Any non-null cache result, even an empty set, is returned without touching the database.
		if (undownloads != null) {
			return undownloads;
		}
		QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("user_id", userId);
			// Only null is mapped to the empty string here. An empty st already equals that value.
			if (st == null) {
				where.and().eq("source_id", "");
			} else {
				where.and().eq("source_id", st);
			}
			where.and().eq("download_state", 0);
			where.and().in("chapter_id", chapters);
			List<BookCataLog> catalogs = builder.query();
			// No matching row falls through to null, so the database path never returns an empty
			// set.
			if (catalogs != null && catalogs.size() > 0) {
				undownloads = new HashSet<String>();
				for (BookCataLog catalog : catalogs) {
					undownloads.add(catalog.getChapterId());
				}
				return undownloads;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 查询目录 */
	public final List<BookCataLog> queryCatalog(String userId, String bookId, String sourceId) {
		final QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		List<BookCataLog> catalogs = null;
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			// A null or empty sourceId both become the empty string before filtering.
			if (TextUtils.isEmpty(sourceId)) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("user_id", userId);
			builder.orderBy("_id", true);
			catalogs = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null only after a failure. Otherwise this is the query's list, which may be empty.
		return catalogs;
	}

	/**
	 * 从minOid开始分页查询目录，优先从缓存获取
	 */
	public final List<BookCataLog> queryCatalogPage(String userId, String bookId, String sourceId, int minOid, int size) {
		// The cache gets the raw sourceId, before the empty-string normalisation below.
		List<BookCataLog> catalogs = BookCatalogCache.getInstance().getChapters(userId, bookId, sourceId, minOid, size);
		if (catalogs != null) {
			return catalogs;
		}
		final QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			if (TextUtils.isEmpty(sourceId)) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("user_id", userId);
			where.and().ge("oid", minOid);

			builder.orderBy("_id", true);
			// Example: minOid 10 and size 20 return up to 20 rows with oid at least 10, in _id
			// order.
			builder.limit((long)size);
			catalogs = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// An empty result becomes null, so callers see null both for no rows and for a failed
		// query.
		if (catalogs == null || catalogs.size() <= 0) {
			return null;
		}
		return catalogs;
	}

	/** 设置目录变更的监听 */
	public final void setListener(CatalogChangeListener listener) {
		this.listener = listener;
	}

	/** 设置所有章节为已购买 */
	public final void setAllChaptersPaid(String bookId, String userId) {
		UpdateBuilder<BookCataLog, Integer> builder = dao.updateBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("user_id", userId);
			where.and().eq("source_id", "");
			// Only rows with source id "" are marked paid, so other sources of the same book keep
			// their pay_state.
			builder.updateColumnValue("pay_state", 1);
			builder.update();
			// Inside the try block, so the listener is called only when the update did not throw.
			notifyListener(bookId, "", userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/** 设置指定章节为已购买状态 */
	public final void setChapterPaid(String bookId, String sourceId, String userId, String chapterId) {
		UpdateBuilder<BookCataLog, Integer> builder = dao.updateBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("user_id", userId);
			// After this step the listener below receives "" rather than null.
			if (sourceId == null) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("chapter_id", chapterId);
			builder.updateColumnValue("pay_state", 1);
			builder.update();
			notifyListener(bookId, sourceId, userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 事务方式更新目录 */
	public final void replaceCatalog(
					final String userId,
					final String bookId,
					final String sourceId,
					final List<BookCataLog> catalogs) {
		try {
			// The helper and a CatalogReplaceTask are passed to openTransactionManager from
			// BaseDao. The task deletes the old rows, inserts the new ones and notifies the
			// listener.
			openTransactionManager(NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()),
					new CatalogReplaceTask(BookCatalogDao.this, bookId, sourceId, userId, catalogs));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 删除目录 */
	public final int deleteCatalog(String bookId, String sourceId, String userId) {
		final DeleteBuilder<BookCataLog, Integer> builder = dao.deleteBuilder();
		final Where<BookCataLog, Integer> where = builder.where();
		// Stays -1 if any exception is caught, since the catch block is empty. Otherwise it holds
		// the number of deleted rows. No listener is notified.
		int num = -1;
		try {
			where.eq("book_id", bookId);
			if (sourceId == null) {
				where.and().eq("source_id", "");
			} else {
				where.and().eq("source_id", sourceId);
			}
			where.and().eq("user_id", userId);
			num = builder.delete();
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * 获取购买的章节数目
	 */
	public final long countPurchasedChapters(String userId, String bookId) {
		long num = 0;
		QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("source_id", "");
			where.and().eq("user_id", userId);
			where.and().eq("chapter_state", 1);
			// Counts only rows with source id "" and chapter_state 1. A failure returns 0, the
			// same as having none.
			num = builder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * remove catalog change listener
	 */
	public final void clearListener() {
		listener = null;
	}

	/** 改变章节的下载状态为已下载 */
	public final void setChapterDownloaded(String bookId, String sourceId, String userId, String chapterId) {
		UpdateBuilder<BookCataLog, Integer> builder = dao.updateBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("user_id", userId);
			if (sourceId == null) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("chapter_id", chapterId);
			builder.updateColumnValue("download_state", 1);
			builder.update();
			notifyListener(bookId, sourceId, userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把已购买的章节全部更新为已下载状态
	 */
	public final int setAllChaptersDownloading(String bookId, String userId) {
		// Sets download_state to 1 on the purchased rows with source id "". Returns the number of
		// updated rows, or -1 on failure, and does not notify the listener.
		UpdateBuilder<BookCataLog, Integer> builder = dao.updateBuilder();
		int num = -1;
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("user_id", userId);
			where.and().eq("source_id", "");
			where.and().eq("chapter_state", 1);//已经购买的章节，全部更新为已下载

			builder.updateColumnValue("download_state", 1);
			num = builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs whether or not the update failed, so the logged num is -1 after an exception.
		Logger.log("BookCatalogDao"  ,"updateAllCatalogToDown() bookId=" + bookId + " uid=" + userId + " num = " + num);
		return num;
	}

	/**
	 * 查询某章节信息，优先从缓存获取.
	 */
	public final BookCataLog getChapter(String userId, String bookId, String sourceId, String chapterId) {
		BookCataLog catalog = null;
		// An empty chapterId returns null before the cache is consulted.
		if (TextUtils.isEmpty(chapterId)) {
			return catalog;
		}
		// The cache gets the unnormalised sourceId, as in queryCatalogPage.
		catalog = BookCatalogCache.getInstance().findChapter(userId, bookId, sourceId, chapterId);
		if (catalog != null) {
			return catalog;
		}
		final QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		List<BookCataLog> catalogs = null;
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			if (TextUtils.isEmpty(sourceId)) {
				sourceId = "";
			}
			where.and().eq("source_id", sourceId);
			where.and().eq("user_id", userId);
			where.and().eq("chapter_id", chapterId);
			catalogs = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (catalogs != null && catalogs.size() > 0) {
			// If several rows match, the first returned row wins.
			catalog = catalogs.get(0);
		}
		return catalog;
	}

	/**
	 * 返回某本书下载过的章节数，即章节列表中download_state为已下载的数目。
	 * @param bookId 书籍id
	 * @return 已下载的章节数目
	 */
	public final long countDownloadedChapters(String userId, String bookId) {
		long num = 0;
		QueryBuilder<BookCataLog, Integer> builder = dao.queryBuilder();
		try {
			Where<BookCataLog, Integer> where = builder.where();
			where.eq("book_id", bookId);
			where.and().eq("source_id", "");
			where.and().eq("user_id", userId);
			where.and().eq("download_state", 1);
			// Counts only rows with source id "" and download_state 1. Errors yield 0.
			num = builder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}
}
