/*
 * Stores and reads the chapter catalog of each book bag in the BookBagCatalog table, reached
 * through the shared NorvezaDatabaseHelper. Saving hands the chapter list to CatalogSaveTask,
 * which replaces the book's rows inside one transaction. Reading maps rows back into
 * PayChapterInfo objects ordered by chapter id, and deleting removes a book's rows. The instance
 * is a lazily made, synchronized singleton whose DAO is fetched once in the constructor.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.BookBagCatalog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chapter catalog rows for book bags, stored through NorvezaDatabaseHelper.
 */
public final class BookBagCatalogDao extends BaseDao {

    private static BookBagCatalogDao        instance = null;
    /**
     * Package-visible so CatalogSaveTask can use the same DAO.
     */
    RuntimeExceptionDao<BookBagCatalog, Integer> dao;

    private BookBagCatalogDao() {
        dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext())
                .getRuntimeExceptionDao(BookBagCatalog.class);
    }

    public static synchronized BookBagCatalogDao getInstance() {
        if (instance == null) {
            NorvezaApplication.getContext();
            instance = new BookBagCatalogDao();
        }
        return instance;
    }

    /**
     * Returns -1 in every case, whether or not the transaction succeeds; a failed transaction is
     * rolled back and only printed.
     */
    public final int saveCatalogs(List<PayChapterInfo> chapters, String bookId) {
        CatalogSaveTask callable = new CatalogSaveTask(this, bookId, chapters);
        try {
            openTransactionManager(NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()), callable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public final List<PayChapterInfo> getCatalogs(String bookId) {
        List<PayChapterInfo> catalogs = null;
        List<BookBagCatalog> items;
        // An empty or null book id returns null, not an empty list.
        if (TextUtils.isEmpty(bookId)) {
            return catalogs;
        } else {
            QueryBuilder<BookBagCatalog, Integer> queryBuilder = dao.queryBuilder();
            try {
                Where<BookBagCatalog, Integer> where = queryBuilder.where();
                where.eq("book_id", bookId);
                queryBuilder.orderBy("chapter_id", true);
                // If the query fails, catalogs stays null; a book with no rows gives an empty
                // list.
                items = queryBuilder.query();
                catalogs = new ArrayList<PayChapterInfo>();
                for (BookBagCatalog item : items) {
                    PayChapterInfo chapterInfo = new PayChapterInfo();
                    // Fields map back the way CatalogSaveTask wrote them: the file path into
                    // lastOid, the chapter file name into curTitle, and the int chapter id as
                    // text, so 12 becomes "12".
                    chapterInfo.setLastOid(item.getBookBagFilePath());
                    chapterInfo.setBookId(item.getBookId());
                    chapterInfo.setCurChapterId(item.getChapterId() + "");
                    chapterInfo.setCurChapterName(item.getChapterName());
                    chapterInfo.setCurTitle(item.getChapterFileName());
                    catalogs.add(chapterInfo);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return catalogs;
    }

    public final int deleteCatalogs(String bookId) {
        int resultId = -1;
        if (!TextUtils.isEmpty(bookId)) {
            DeleteBuilder<BookBagCatalog, Integer> deleteBuilder = dao.deleteBuilder();
            try {
                Where<BookBagCatalog, Integer> where = deleteBuilder.where();
                where.eq("book_id", bookId);
                // Returns the number of deleted rows; -1 stays for an empty id or a failed delete.
                resultId = deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultId;
    }
}
