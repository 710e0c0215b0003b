/*
 * Stores and queries reading bookmarks in one ORMLite table through a lazily created singleton,
 * matching rows by book id, user id, source id, file path and a numeric book type. Each
 * single-bookmark write goes through a replace task that deletes the matching rows and creates the
 * new one, passed with the shared database helper to the inherited openTransactionManager. A
 * replace that deleted nothing means the table grew, and that triggers trimming to 300 rows. Most
 * reads keep only rows with delete_flag 1, while removing some types only sets delete_flag to 2,
 * and updateSyncBookMarks later purges those rows. Caught failures are printed, and callers then
 * get -1, null or no effect rather than an exception.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.common.util.Logger;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public final class BookMarkDao extends BaseDao {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still build one instance.
     */
    private static BookMarkDao instance;

    /**
     * Package-private so the task classes in this package can build deletes and creates on the
     * same table. RuntimeExceptionDao rethrows SQL errors from its direct methods as unchecked
     * exceptions.
     */
    RuntimeExceptionDao<BookMarkInfo, Integer> bookMarkDao;

    private BookMarkDao() {
        bookMarkDao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b()).getRuntimeExceptionDao(BookMarkInfo.class);
    }

    public static synchronized BookMarkDao getInstance() {
        if (instance == null) {
            NorvezaApplication.b();
            instance = new BookMarkDao();
        }
        return instance;
    }

    /**
     * Deletes at most one row per call, the one with the oldest update_time, and only when more
     * than 300 rows match. The cap therefore holds only while each one-row growth is followed by a
     * call. Example: with 301 matching rows the count is above 300, the ascending order puts the
     * oldest row first, and deleting it leaves 300. The count ignores delete_flag, so soft-deleted
     * rows take up room too.
     */
    private void trimExcessBookMarks(final String userId) { // 限制书签条数有效
        final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
        // An empty user id or the literal id shares one pool of types 1, 7, 4 and 3 across all
        // users. Any other user counts its own types 1, 7, 9, 8 and 10, plus types 4 and 3 from
        // every user.
        if (TextUtils.isEmpty(userId) || "8000000".equals(userId)) {
            try {
                Where<BookMarkInfo, Integer> where = builder.where();
                where.or(
                        where.eq("book_type", 1),
                        where.eq("book_type", 7),
                        where.eq("book_type", 4),
                        where.eq("book_type", 3));
                // Ascending order makes queryForFirst below return the oldest row.
                builder.orderBy("update_time", true);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                Where<BookMarkInfo, Integer> where = builder.where();
                where.or(
                        where.and(
                                where.or(
                                        where.eq("book_type", 1),
                                        where.eq("book_type", 7),
                                        where.eq("book_type", 9),
                                        where.eq("book_type", 8),
                                        where.eq("book_type", 10)),
                                where.eq("user_id", userId)),
                        where.or(
                                where.eq("book_type", 4),
                                where.eq("book_type", 3)));
                builder.orderBy("update_time", true);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
        }

        try {
            if (builder.countOf() > 300) {
                final BookMarkInfo firstOne = builder.queryForFirst();
                if (firstOne != null) {
                    bookMarkDao.delete(firstOne);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only type-4 bookmarks that have a non-empty file path; otherwise, or when the task
     * throws, it returns -1. On success the result is the number of old rows deleted, which
     * deleteBookMark and deleteBookMarkLocally compare with 0.
     */
    private int replaceLocalBookMark(final BookMarkInfo info) { // 替换本书书签
        int rel = -1;
        if (info != null && info.getBookType() == 4 && !TextUtils.isEmpty(info.getFilePath())) {
            try {
                final ReplaceLocalBookMarkTask replaceLocalBookMarkTask = new ReplaceLocalBookMarkTask(this, info);
                final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
                rel = (Integer) openTransactionManager(norvezaDatabaseHelper, replaceLocalBookMarkTask);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Returns how many rows with this book id and type the task deleted before creating the row
     * again, or -1 for null input or a thrown task.
     */
    private int replaceAudioBookMark(final BookMarkInfo info) {
        int rel = -1;
        if (info != null) {
            try {
                final ReplaceAudioBookMarkTask replaceAudioBookMarkTask = new ReplaceAudioBookMarkTask(this, info);
                final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
                rel = (Integer) openTransactionManager(norvezaDatabaseHelper, replaceAudioBookMarkTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Passes the book type read from info at this point to the task, which widens the delete for
     * type 9. The result follows the same rule as the other replace methods.
     */
    private int replaceUserBookMark(final BookMarkInfo info) {
        int rel = -1;
        if (info != null) {
            final int bookType = info.getBookType();
            try {
                final ReplaceUserBookMarkTask replaceUserBookMarkTask = new ReplaceUserBookMarkTask(this, bookType, info);
                final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
                rel = (Integer) openTransactionManager(norvezaDatabaseHelper, replaceUserBookMarkTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Requires a non-empty book id, because the task matches on it together with the user id.
     */
    private int replaceOnlineBookMark(final BookMarkInfo info) {
        int rel = -1;
        if (info != null && !TextUtils.isEmpty(info.getBookId())) {
            try {
                final ReplaceOnlineBookMarkTask replaceOnlineBookMarkTask = new ReplaceOnlineBookMarkTask(this, info);
                final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
                rel = (Integer) openTransactionManager(norvezaDatabaseHelper, replaceOnlineBookMarkTask);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Creates every bookmark as a new row without first deleting existing matches. Returns the
     * summed created-row count, or -1 for a null or empty list or a failure.
     */
    public final int insertBookMarks(final List<BookMarkInfo> bookMarks) {
        int rel = -1;
        if (!(bookMarks == null || bookMarks.size() == 0)) {
            try {
                final InsertBookMarksTask insertBookMarksTask = new InsertBookMarksTask(this, bookMarks);
                final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
                rel = (Integer) openTransactionManager(norvezaDatabaseHelper, insertBookMarksTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Returns the first live row (delete_flag 1) for this book, type and user, narrowed by source
     * id only when one is given. Returns null when bookId or userId is empty, nothing matches or
     * the query fails. No order is set, so when several rows match, the row returned is whichever
     * the database yields first.
     */
    public final BookMarkInfo findBookMark(final String sourceId, final String bookId,
                                           final String userId, final int bookType) {
        BookMarkInfo rel = null;

        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(userId)) {
            final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
            final Where<BookMarkInfo, Integer> where = builder.where();
            try {
                where.eq("book_id", bookId);
                if (!TextUtils.isEmpty(sourceId)) {
                    where.and().eq("source_id", sourceId);
                }
                where.and().eq("book_type", bookType);
                where.and().eq("user_id", userId);
                where.and().eq("delete_flag", 1);
                final List<BookMarkInfo> bookMarks = builder.query();
                if (bookMarks != null && bookMarks.size() > 0) {
                    rel = bookMarks.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return rel;
    }

    public final List<BookMarkInfo> getBookMarksByType(final String userId, final int cur_type) {
        List<BookMarkInfo> rel = null;
        if (!TextUtils.isEmpty(userId)) {
            final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
            final Where<BookMarkInfo, Integer> where = builder.where();
            // cur_type 100 selects types 1 and 9, and 200 selects types 8 and 10; any other value
            // leaves the result null. Each branch returns at most 50 live rows in no set order.
            if (cur_type == 100) {
                try {
                    where.and(
                            where.eq("user_id", userId),
                            where.or(
                                    where.eq("book_type", 1),
                                    where.eq("book_type", 9)
                            ),
                            where.eq("delete_flag", 1));

                    builder.limit(50L);
                    rel = builder.query();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            } else if (cur_type == 200) {
                try {
                    where.and(
                            where.eq("user_id", userId),
                            where.or(
                                    where.eq("book_type", 8),
                                    where.eq("book_type", 10)
                            ),
                            where.eq("delete_flag", 1));
                    builder.limit(50L);
                    rel = builder.query();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return rel;
    }

    /**
     * Returns this user's rows of types 1, 9, 8 and 10 with update_time strictly after timestamp.
     * Rows soft-deleted with delete_flag 2 are included, since removeBookMark stamps update_time
     * when it flags them. Returns null for an empty or the literal user id, or on failure.
     */
    public final List<BookMarkInfo> getUpdatedBookMarks(final String userId, final long timestamp) {
        List<BookMarkInfo> rel = null;
        if (!TextUtils.isEmpty(userId) && !"8000000".equals(userId)) {
            final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
            try {
                Where<BookMarkInfo, Integer> where = builder.where();
                where.and(
                        where.eq("user_id", userId),
                        where.or(
                                where.eq("book_type", 1),
                                where.eq("book_type", 9),
                                where.eq("book_type", 8),
                                where.eq("book_type", 10)
                        ),
                        where.gt("update_time", timestamp)
                );
                rel = builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Returns the affected row count, or -1 for null input or a failure.
     */
    public final int removeBookMark(final BookMarkInfo info) {
        int rel = -1;
        if (info != null) {
            final int bookType = info.getBookType();
            // These types only get delete_flag 2 and a fresh update_time, so the change appears in
            // getUpdatedBookMarks. The match ignores source id, so every source of the book is
            // flagged for this user.
            if (bookType == 1 || bookType == 9 || bookType == 8 || bookType == 10) {
                //更改状态为已删除
                UpdateBuilder<BookMarkInfo, Integer> updateBuilder = bookMarkDao.updateBuilder();
                final Where<BookMarkInfo, Integer> where = updateBuilder.where();
                try {
                    where.eq("user_id", info.getUserId());
                    where.and().eq("book_type", info.getBookType());
                    where.and().eq("book_id", info.getBookId());

                    updateBuilder.updateColumnValue("delete_flag", 2);
                    updateBuilder.updateColumnValue("update_time", System.currentTimeMillis());

                    rel = updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                //直接删除
                final DeleteBuilder<BookMarkInfo, Integer> builder = bookMarkDao.deleteBuilder();
                final Where<BookMarkInfo, Integer> where = builder.where();
                try {
                    where.eq("book_type", info.getBookType());
                    // Each empty field is left out of the filter, which widens the delete. For
                    // example, a mark holding only type 4 and a file path removes every type-4 row
                    // with that path, for all users.
                    if (!TextUtils.isEmpty(info.getUserId())) {
                        where.and().eq("user_id", info.getUserId());
                    }
                    if (!TextUtils.isEmpty(info.getBookId())) {
                        where.and().eq("book_id", info.getBookId());
                    }
                    if (!TextUtils.isEmpty(info.getSourceId())) {
                        where.and().eq("source_id", info.getSourceId());
                    }
                    if (!TextUtils.isEmpty(info.getFilePath())) {
                        where.and().eq("file_path", info.getFilePath());
                    }
                    rel = builder.delete();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel;
    }

    /**
     * Looks up a live type-3 row by book id for any user and returns the first match, or null.
     */
    public final BookMarkInfo getBookMarkByBookId(String bookId) {
        BookMarkInfo rel = null;
        if (TextUtils.isEmpty(bookId)) {
            return rel;
        }

        final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
        final Where<BookMarkInfo, Integer> where = builder.where();
        try {
            where.eq("book_id", bookId);
            where.and().eq("book_type", 3);
            where.and().eq("delete_flag", 1);

            final List<BookMarkInfo> bookMarks = builder.query();
            if (bookMarks != null && bookMarks.size() > 0) {
                rel = bookMarks.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rel;
    }

    /**
     * Results are newest first. For an empty or the literal user id, live rows of types 1, 7, 4
     * and 3 from all users are returned. Otherwise the result is this user's live rows of types 1,
     * 7, 9, 8 and 10, plus rows of types 4 and 3 from any user with no delete_flag test.
     */
    public final List<BookMarkInfo> getUserBookMarks(final String userId) {
        final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
        List<BookMarkInfo> rel = null;
        if (TextUtils.isEmpty(userId) || "8000000".equals(userId)) {
            try {
                Where<BookMarkInfo, Integer> where = builder.where();
                where.and(
                        where.or(
                                where.eq("book_type", 1),
                                where.eq("book_type", 7),
                                where.eq("book_type", 4),
                                where.eq("book_type", 3)),
                        where.eq("delete_flag", 1)
                );

                builder.orderBy("update_time", false);
                rel = builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else {
            try {
                Where<BookMarkInfo, Integer> where = builder.where();
                where.or(
                        where.and(
                                where.or(
                                        where.eq("book_type", 1),
                                        where.eq("book_type", 7),
                                        where.eq("book_type", 9),
                                        where.eq("book_type", 8),
                                        where.eq("book_type", 10)
                                        ),
                                where.and(
                                        where.eq("user_id", userId),
                                        where.eq("delete_flag", 1)
                                        )),
                        where.or(
                                where.eq("book_type", 4),
                                where.eq("book_type", 3)));
                builder.orderBy("update_time", false);
                rel = builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

    /**
     * Runs RemoveBookMarksTask with the shared helper and ignores its result.
     */
    public final void removeBookMarks(final List<BookMarkInfo> bookMarks) {
        final RemoveBookMarksTask removeBookMarksTask = new RemoveBookMarksTask(this, bookMarks);
        try {
            final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
            openTransactionManager(norvezaDatabaseHelper, removeBookMarksTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs ClearBookMarksTask, whose per-row steps match those of RemoveBookMarksTask.
     */
    public final void clearBookMarks(final List<BookMarkInfo> bookMarks) {
        final ClearBookMarksTask clearBookMarksTask = new ClearBookMarksTask(this, bookMarks);
        try {
            final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
            openTransactionManager(norvezaDatabaseHelper, clearBookMarksTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param info 书签
     * @param updateTime 是否更新修改时间
     */
    public final void deleteBookMarkLocally(BookMarkInfo info,boolean updateTime) {
        // Saves info without filling empty fields from the stored row, unlike deleteBookMark, and
        // stamps update_time only when updateTime is true. delete_flag is set to 1, so the row
        // stays visible to the live-row queries.
        if (info != null) {
            final int bookType = info.getBookType();
            int ret = -1;

            if(updateTime){
                info.setUpdateTime(System.currentTimeMillis());
            }
            info.setDeleteFlag(1);

            // Types not listed here, such as 0, are neither saved nor trimmed, because ret stays
            // -1.
            if (bookType == 10 || bookType == 8) {
                ret = replaceOnlineBookMark(info);
            } else if (bookType == 4) {
                ret = replaceLocalBookMark(info);
            } else if (bookType == 3) {
                ret = replaceAudioBookMark(info);
            } else if (bookType == 9 || bookType == 1 || bookType == 7) {
                ret = replaceUserBookMark(info);
            }

            // A replace that deleted no old row added one, so only then can the cap of 300 be
            // exceeded.
            if (ret == 0) {
                trimExcessBookMarks(info.getUserId());
            }
        }
    }

    public final void softDeleteBookMark(final BookMarkInfo info) {
        // Same as deleteBookMarkLocally, with update_time always stamped.
        deleteBookMarkLocally(info,true);
    }

    public final void deleteBookMark(final BookMarkInfo info) {
        // Stamps update_time, marks the row live and fills empty fields from the stored row. It
        // then replaces the row and trims when a new row was added.
        if (info != null) {
            final int bookType = info.getBookType();
            int ret = -1;

            info.setUpdateTime(System.currentTimeMillis());
            info.setDeleteFlag(1);

            if (bookType == 9 || bookType == 1 || bookType == 7) {
                //合并已有数据
                mergeWithExisting(info);
                // The merge must run before the replace, because the replace task deletes the
                // stored row the merge reads from.
                ret = replaceUserBookMark(info);
            } else if (bookType == 4) {
                //合并已有数据
                mergeWithExisting(info);
                ret = replaceLocalBookMark(info);
            } else if (bookType == 3) {
                //合并已有数据
                mergeWithExisting(info);
                ret = replaceAudioBookMark(info);
            } else if (bookType == 10 || bookType == 8) {
                //合并已有数据
                mergeWithExisting(info);
                ret = replaceOnlineBookMark(info);
            }

            if (ret == 0) {
                trimExcessBookMarks(info.getUserId());
            }
        }
    }

    /**
     * Runs BookMarkSaveTask over the list and ignores its result.
     */
    public final void saveBookMarks(final List<BookMarkInfo> bookMarks) {
        final BookMarkSaveTask bookMarkSaveTask = new BookMarkSaveTask(this, bookMarks);
        try {
            final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
            openTransactionManager(norvezaDatabaseHelper, bookMarkSaveTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for an empty user id or a null or empty chapter list; otherwise passes both to
     * ChapterUpdateTask.
     */
    public final void syncBookMarks(final String userId,final List<CheckBookUpdateInfo> chapters) {
        if (TextUtils.isEmpty(userId) || chapters == null || chapters.size() == 0) {
            return;
        }
        final ChapterUpdateTask chapterUpdateTask = new ChapterUpdateTask(this, chapters, userId);
        try {
            final NorvezaDatabaseHelper norvezaDatabaseHelper = NorvezaDatabaseHelper.getInstance(NorvezaApplication.b());
            openTransactionManager(norvezaDatabaseHelper, chapterUpdateTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a separate BookMarkUpdateTask for each map value, so a failing entry is printed and
     * skipped without stopping the rest; map keys are not used. Afterwards, this user's rows of
     * types 1, 9, 8 and 10 with delete_flag 2 are deleted for good.
     */
    public final void updateSyncBookMarks(final String userId, final Map<String, BookMarkInfo> list) {
        if (TextUtils.isEmpty(userId) || "8000000".equals(userId) || list == null || list.size() <= 0) {
            return;
        }

        int index = 0;

        for(BookMarkInfo info : list.values()){
            Logger.e("SyncBookMarks", "updateSaveSynBookMark update Index: " + index);
            if (!TextUtils.isEmpty(userId) && !"8000000".equals(userId) && info != null) {
                try {
                    BookMarkUpdateTask bookMarkUpdateTask = new BookMarkUpdateTask(this, userId, info);
                    openTransactionManager(NorvezaDatabaseHelper.getInstance(NorvezaApplication.b()), bookMarkUpdateTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        }

        final DeleteBuilder<BookMarkInfo, Integer> builder = bookMarkDao.deleteBuilder();
        final Where<BookMarkInfo, Integer> where = builder.where();
        try {
            where.and(
                    where.eq("user_id", userId),
                    where.eq("delete_flag", 2),
                    where.or(
                            where.eq("book_type", 1),
                            where.eq("book_type", 9),
                            where.eq("book_type", 8),
                            where.eq("book_type", 10)
                    ));
            int num = builder.delete();
            // num is the count of purged rows and is only logged.
            Logger.log("SyncBookMarks", "delte bookMark Num of delete " + num);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first live row with this path, of any type and user, or null for an empty path,
     * no match or a failure.
     */
    public final BookMarkInfo getBookMarkByFilePath(String filePath) {
        BookMarkInfo rel = null;
        if (TextUtils.isEmpty(filePath)) {
            return rel;
        }

        final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
        final Where<BookMarkInfo, Integer> where = builder.where();
        try {
            where.eq("file_path", filePath);
            where.and().eq("delete_flag", 1);

            final List<BookMarkInfo> bookMarks = builder.query();
            if (bookMarks != null && bookMarks.size() > 0) {
                rel = bookMarks.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rel;
    }

    /**
     * Returns every type-4 row for all users, soft-deleted rows included, or null on failure.
     */
    public final List<BookMarkInfo> getLocalBookMarks() {
        final QueryBuilder<BookMarkInfo, Integer> builder = bookMarkDao.queryBuilder();
        List<BookMarkInfo> bookMarks = null;
        final Where<BookMarkInfo, Integer> where = builder.where();
        try {
            where.eq("book_type", 4);
            bookMarks = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bookMarks;
    }

    /**
     * 用已保存的书签补全传入书签的空字段
     * @param bookMark
     */
    private static void mergeWithExisting(final BookMarkInfo bookMark) {
        // Finds the stored row by the incoming source, book, user and type. findBookMark returns
        // null when book id or user id is empty, and then nothing is filled.
        final BookMarkInfo localBookMark = BookMarkDao.getInstance().findBookMark(
                bookMark.getSourceId(),
                bookMark.getBookId(),
                bookMark.getUserId(),
                bookMark.getBookType());

        if (localBookMark == null) {
            return;
        } else {
            // A zero number or a null reference counts as unset and takes the stored value; for
            // example, an incoming download count of 0 with a stored 12 becomes 12.
            if (bookMark.getDownloadFlag() == 0) {
                bookMark.setDownloadFlag(localBookMark.getDownloadFlag());
            }
            if (bookMark.getDownCount() == 0) {
                bookMark.setDownCount(localBookMark.getDownCount());
            }
            if (bookMark.getBookCoverImgUrl() == null && localBookMark.getBookCoverImgUrl() != null) {
                bookMark.setBookCoverImgUrl(localBookMark.getBookCoverImgUrl());
            }
            if (bookMark.getBookId() == null && localBookMark.getBookId() != null) {
                bookMark.setBookId(localBookMark.getBookId());
            }
            if (bookMark.getBookName() == null && localBookMark.getBookName() != null) {
                bookMark.setBookName(localBookMark.getBookName());
            }
            if (bookMark.getBookTotalByte() == 0) {
                bookMark.setBookTotalByte(localBookMark.getBookTotalByte());
            }
            if (bookMark.getBookType() == 0) {
                bookMark.setBookType(localBookMark.getBookType());
            }
            if (bookMark.getChapterId() == null && localBookMark.getChapterId() != null) {
                bookMark.setChapterId(localBookMark.getChapterId());
            }
            if (bookMark.getChapterName() == null && localBookMark.getChapterName() != null) {
                bookMark.setChapterName(localBookMark.getChapterName());
            }
            if (bookMark.getDeleteFlag() == 1) {
                bookMark.setDeleteFlag(localBookMark.getDeleteFlag());
            }
            if (bookMark.getFilePath() == null && localBookMark.getFilePath() != null) {
                bookMark.setFilePath(localBookMark.getFilePath());
            }
            if (bookMark.getPayMode() == null && localBookMark.getPayMode() != null) {
                bookMark.setPayMode(localBookMark.getPayMode());
            }
            // Percent is a floating value, so anything below 0.001 counts as unset: an incoming
            // 0.0 with a stored 0.42 becomes 0.42.
            if (bookMark.getPercent() < 0.001) {
                bookMark.setPercent(localBookMark.getPercent());
            }
            if (bookMark.getSourceId() == null && localBookMark.getSourceId() != null) {
                bookMark.setSourceId(localBookMark.getSourceId());
            }
            if (bookMark.getTotalChapter() == 0) {
                bookMark.setTotalChapter(localBookMark.getTotalChapter());
            }
            if (bookMark.getUpdateTime() == 0) {
                bookMark.setUpdateTime(localBookMark.getUpdateTime());
            }
            if (bookMark.getUserId() == null && localBookMark.getUserId() != null) {
                bookMark.setUserId(localBookMark.getUserId());
            }
        }
    }
}
