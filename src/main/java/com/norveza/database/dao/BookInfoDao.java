/*
 * Stores and queries shelf rows (BookInfo), identified by book id, source id and user id, through
 * one ORMLite RuntimeExceptionDao from the shared database helper. saveBookInfo is an upsert. It
 * finds the existing row with queryBookInfo and copies over only the fields the new object sets,
 * treating -1, null or empty as unset; if there is no row, it creates one. The other methods are
 * single filtered queries or column updates on shelf flags: history, auto-buy, catalog-update and
 * download counters. SQLException is printed and yields null, -1 or false.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.application.NorvezaApplication;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.BookInfo;

import java.sql.SQLException;
import java.util.List;

/** 书架表的数据库操作  */
public final class BookInfoDao extends BaseDao {
	//~ Static fields/initializers =============================================

	private static BookInfoDao instance;

	//~ Instance fields ========================================================

	/** 书籍信息表的操作dao */
	private RuntimeExceptionDao<BookInfo, Integer> bookDao;

	//~ Constructors ===========================================================

	/** 构造函数 */
	private BookInfoDao() {
		// The dao is looked up once when the singleton is built.
		bookDao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()).getRuntimeExceptionDao(BookInfo.class);
	}

	//~ Methods ================================================================

	/** 获取单例 */
	public static synchronized BookInfoDao getInstance() {
		if (instance == null) {
			NorvezaApplication.getContext();
			instance = new BookInfoDao();
		}
		return instance;
	}

	/**
	 * 保存书籍到数据库，如果已经存在，则进行更新
	 */
	public final int saveBookInfo(BookInfo newBook) {
		int num = -1;
		if (newBook == null) {
			return num;
		}
		if (TextUtils.isEmpty(newBook.getUserId())) {
			// A missing user id is replaced by a fixed default id before the lookup, so books
			// saved without a user are stored under that one id.
			newBook.setUserId("8000000");
		}
		BookInfo old = null;
		String bId = newBook.getBookId();
		// An empty source id is stored as "", so this row matches queries that filter on source id
		// "".
		if (TextUtils.isEmpty(newBook.getSourceId())) {
			newBook.setSourceId("");
		}
		String sId = newBook.getSourceId();
		String uid = newBook.getUserId();
		// An empty book id returns -1 without reading or writing.
		if (!TextUtils.isEmpty(bId) && !TextUtils.isEmpty(uid)) {
			old = queryBookInfo(sId, bId, uid);
		} else {
			return num;
		}

		if (old != null) {
			if (!TextUtils.isEmpty(newBook.getBookAuthorName())) {
				old.setBookAuthorName(newBook.getBookAuthorName());
			}

			if (!TextUtils.isEmpty(newBook.getBookCoverImgUrl())) {
				old.setBookCoverImgUrl(newBook.getBookCoverImgUrl());
			}

			if (!TextUtils.isEmpty(newBook.getBookHideState())) {
				old.setBookHideState(newBook.getBookHideState());
			}

			// 新数据如果不大于本地最新章节则不覆盖本地最新章节
			if (newBook.getBookMaxOid() > old.getBookMaxOid()) {
				// Example: stored max oid 120 with incoming 100 keeps 120. Incoming 130 replaces
				// it.
				old.setBookMaxOid(newBook.getBookMaxOid());
			}

			if (!TextUtils.isEmpty(newBook.getBookName())) {
				old.setBookName(newBook.getBookName());
			}

			// -1 marks the field as not supplied. For example, an incoming pay mode of 0
			// overwrites the stored value, while -1 keeps it.
			if (newBook.getBookPayMode() != -1) {
				old.setBookPayMode(newBook.getBookPayMode());
			}

			// The price is compared exactly against the -1.0f sentinel.
			if (newBook.getBookPrice() != -1.0f) {
				old.setBookPrice(newBook.getBookPrice());
			}

			if (newBook.getBookPayState() != -1) {
				old.setBookPayState(newBook.getBookPayState());
			}

			if (newBook.getBookStatus() != null) {
				old.setBookStatus(newBook.getBookStatus());
			}

			// Always refreshed on update. queryHistoryBooks sorts on this column.
			old.setBookUpdateTime(System.currentTimeMillis());

			if (!TextUtils.isEmpty(newBook.getBookWordCount())) {
				old.setBookWordCount(newBook.getBookWordCount());
			}

			if (newBook.getCoverHideState() != -1) {
				old.setCoverHideState(newBook.getCoverHideState());
			}

			if (newBook.getReadHideState() != -1) {
				old.setReadHideState(newBook.getReadHideState());
			}
			if (newBook.getBookHistoryState() != -1) {
				old.setBookHistoryState(newBook.getBookHistoryState());
			}
			if (-1 != newBook.getSourceType()) {
				old.setSourceType(newBook.getSourceType());
			}
			// This flag is not merged. Any value other than 1 resets it to 0, so a save clears a
			// flag set by updateCatalogFlag unless the incoming book also carries 1.
			if (newBook.getUpdateCatalog() == 1) {
				old.setUpdateCatalog(newBook.getUpdateCatalog());
			} else {
				old.setUpdateCatalog(0);
			}
			// Returns the count reported by the ORMLite update. The create branch returns the
			// create count.
			num = bookDao.update(old);
		} else {
			// A new book is inserted with its defaulted user id and source id.
			num = bookDao.create(newBook);
		}
		return num;
	}

	/**
	 * 设置哪些批量订阅书籍需要更新
	 */
	public final int updateCatalogFlag(String uid, List<String> bookIds, boolean isOnline) {
		int num = -1;
		// A missing user or an empty id list returns -1 without running the update.
		if (TextUtils.isEmpty(uid) || bookIds == null || bookIds.size() <= 0) {
			return num;
		}
		try {
			UpdateBuilder<BookInfo, Integer> builder = bookDao.updateBuilder();
			Where<BookInfo, Integer> where = builder.where();
			where.in("book_id", bookIds);
			where.and().eq("user_id", uid);
			where.and().eq("source_type", isOnline ? 1 : 2);
			builder.updateColumnValue("update_catalog", 1);
			num = builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 用用户ID、图书ID从数据库查询图书信息
	 */
	public final BookInfo queryBookInfo(String sId, String bookId, String userId) {
		BookInfo book = null;
		// Both ids are required. The source id may be empty and is matched as "".
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
			return book;
		}
		List<BookInfo> books = null;
		QueryBuilder<BookInfo, Integer> builder = bookDao.queryBuilder();
		try {
			Where<BookInfo, Integer> where = builder.where();
			where.eq("book_id", bookId);
			if (TextUtils.isEmpty(sId)) {
				sId = "";
			}
			where.and().eq("source_id", sId);
			where.and().eq("user_id", userId);
			books = builder.query();
			if (books != null && books.size() > 0 ) {
				// With duplicate rows, the first returned row is used.
				book = books.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return book;
	}

	/**
	 * 查询历史书架书籍
	 */
	public final List<BookInfo> queryHistoryBooks(String userId) {
		List<BookInfo> historyBooks = null;
		if (TextUtils.isEmpty(userId)) {
			return historyBooks;
		}
		QueryBuilder<BookInfo, Integer> builder = bookDao.queryBuilder();
		Where<BookInfo, Integer> where = builder.where();
		try {
			where.eq("book_history_state", 1);
			where.and().eq("user_id", userId);
			// Newest first by book_update_time, which saveBookInfo stamps on every update.
			builder.orderBy("book_update_time", false);
			historyBooks = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return historyBooks;
	}

	/**
	 * 查询在线书籍
	 */
	public final List<BookInfo> queryOnlineBooks(String uid, List<String> bookIds) {
		QueryBuilder<BookInfo, Integer> builder = bookDao.queryBuilder();
		List<BookInfo> books = null;
		try {
			Where<BookInfo, Integer> where = builder.where();
			where.in("book_id", bookIds);
			where.and().eq("source_type", 1);
			where.and().eq("user_id", uid);
			// Matches only rows with source_type 1 for the given user and book ids.
			books = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return books ;
	}

	/**
	 * 修改书籍的自动购买状态
	 */
	public final void setAutoBuyState(String bookId, String uid, int flag) {
		UpdateBuilder<BookInfo, Integer> builder = bookDao.updateBuilder();
		try {
			Where<BookInfo, Integer> where = builder.where();
			where.eq("user_id", uid);
			where.and().eq("source_id", "");
			where.and().eq("book_id", bookId);
			// Only the row with source id "" gets the new flag.
			builder.updateColumnValue("book_auto_buy_state", flag);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 重置书籍的已下载章节数和最新章节序号为0，表示重新下载 */
	public final void resetDownloadState(String bookId, String sourceId, String userId) {
		UpdateBuilder<BookInfo, Integer> builder = bookDao.updateBuilder();
		try {
			Where<BookInfo, Integer> where = builder.where();
			where.eq("user_id", userId);
			if (sourceId == null) {
				where.and().eq("source_id", "");
			} else {
				where.and().eq("source_id", sourceId);
			}
			where.and().eq("book_id", bookId);
			// Both counters are zeroed in the same UPDATE statement.
			builder.updateColumnValue("book_down_count", 0);
			builder.updateColumnValue("book_max_oid", 0);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除所有在最近阅读中的书籍
	 */
	public final boolean clearHistoryState(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return false;
		}
		boolean ret = false;
		int num = -1;
		UpdateBuilder<BookInfo, Integer> builder = bookDao.updateBuilder();
		try {
			Where<BookInfo, Integer> where = builder.where();
			where.eq("user_id", uid);
			builder.updateColumnValue("book_history_state", 0);
			num = builder.update();
			// True only if at least one row changed. A user with no rows gets false, as on
			// failure.
			if (num > 0) {
				ret = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 返回开启了自动购买状态的列表
	 */
	public final List<BookInfo> queryAutoBuyBooks (String uid) {
		List<BookInfo> books = null;
		if (TextUtils.isEmpty(uid)) {
			return books;
		}
		QueryBuilder<BookInfo, Integer> builder = bookDao.queryBuilder();
		Where<BookInfo, Integer> where = builder.where();
		try {
			where.eq("book_auto_buy_state", 1);
			where.and().eq("user_id", uid);
			// Null for an empty uid or a failed query. Otherwise a possibly empty list.
			books = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return books;
	}
}
