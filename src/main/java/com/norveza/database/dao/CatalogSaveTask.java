/*
 * Replaces a book's catalog rows in one step: it deletes every row with the given book id, then
 * inserts one row per PayChapterInfo. BookBagCatalogDao runs it inside a transaction, so a failure
 * in the delete rolls the whole save back.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.model.BookBagCatalog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class CatalogSaveTask implements Callable<Object> {

    final        BookBagCatalogDao mOwner;
    private final String              bookId;
    /**
     * A raw list that saveCatalogs casts to PayChapterInfo; an element of another type throws
     * there.
     */
    private final List                chapters;

    CatalogSaveTask(BookBagCatalogDao owner, String bookId, List chapters) {
        mOwner = owner;
        this.bookId = bookId;
        this.chapters = chapters;
    }

    private Void saveCatalogs() throws SQLException {
        DeleteBuilder<BookBagCatalog, Integer> deleteBuilder = mOwner.dao.deleteBuilder();
        Where<BookBagCatalog, Integer> where = deleteBuilder.where();
        where.eq("book_id", bookId);
        deleteBuilder.delete();
        for (PayChapterInfo chapterInfo : (List<PayChapterInfo>) chapters) {
            BookBagCatalog BookBagCatalog = new BookBagCatalog();
            // Each row takes its book id from the chapter, not from the task's bookId.
            BookBagCatalog.setBookId(chapterInfo.getBookId());
            BookBagCatalog.setBookBagFilePath(chapterInfo.getLastOid());
            BookBagCatalog.setChapterName(chapterInfo.getCurChapterName());
            BookBagCatalog.setChapterFileName(chapterInfo.getCurTitle());
            try {
                String chapterId = chapterInfo.getCurChapterId();
                // A chapter id that is null or not a number, such as "abc", skips only that
                // chapter: the exception is caught here, and the other chapters are still
                // inserted.
                BookBagCatalog.setChapterId(Integer.parseInt(chapterId));
                mOwner.dao.create(BookBagCatalog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final Object call() throws SQLException {
        return saveCatalogs();
    }
}
