/*
 * Reads and deletes rows of the book_bag table through the shared BookBagDatabase handle. Each
 * method opens the writable database, runs one query or delete, and closes the handle in a finally
 * block. Closing works because DatabaseHelper.getWritableDatabase reopens the file whenever its
 * cached handle is no longer open. The two read methods first check that the database file exists,
 * so they never create it; deleteByBookId skips that check, and opening may create the file and
 * table.
 */
package com.norveza.bookbag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BookBagDao {

    private static BookBagDao instance = null;

    /**
     * Lazy singleton with no locking; every method below is static, so the instance holds no
     * state.
     */
    public static BookBagDao getInstance() {
        if (instance == null)
            instance = new BookBagDao();
        return instance;
    }

    /**
     * Checks for the same file name that BookBagDatabase passes to DatabaseHelper, inside the book
     * bag storage directory.
     */
    private static boolean databaseExists() {
        return new File(StoragePaths.bookBagDir, "sqsddata.db").exists();
    }

    /**
     * 删除某作品的书包库记录
     *
     * @param bookId 作品ID
     * @return 删除的记录数，失败时为-1
     */
    public static int deleteByBookId(String bookId) {
        // Stays -1 for a null or empty id and when opening or deleting throws; otherwise it holds
        // the row count returned by delete, which can be 0.
        int deleteNum = -1;
        SQLiteDatabase db = null;
        if (!TextUtils.isEmpty(bookId)) {
            try {
                db = BookBagDatabase.getInstance(NorvezaApplication.getContext())
                        .getWritableDatabase();
                deleteNum = db.delete("book_bag",
                        "book_id = ?", new String[]{bookId});
                Log.e("BookBagDao", bookId + "\u5220\u9664\u4e66\u5305\u5e93\u8bb0\u5f55\u603b\u6570\uff1a" + deleteNum);
            } catch (Exception e) {
                Log.e("BookBagDao", e.toString());
            } finally {
                // Closes the shared handle so the file is not held open between calls; the next
                // getWritableDatabase opens a fresh one.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }

        return deleteNum;
    }

    /**
     * 获取所有已下载数据，书包库不存在时返回null
     */
    public static List<BookBagInfo> getDownloadedBooks() {
        // Three results are possible: null when the file is missing, an empty list when no
        // downloaded rows exist, and a partial list if reading fails midway.
        List<BookBagInfo> datas = null;
        SQLiteDatabase db = null;
        if (databaseExists()) {
            Cursor cursor = null;
            datas = new ArrayList<BookBagInfo>();
            try {
                db = BookBagDatabase.getInstance(NorvezaApplication.getContext())
                        .getWritableDatabase();
                // Sorting by id descending puts the most recently inserted rows first.
                String sql = "select * from book_bag where isdownloaded = 1 order by id desc ";
                cursor = db.rawQuery(sql, null);
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BookBagInfo info = new BookBagInfo();
                    info.setBagName(cursor.getString(cursor.getColumnIndex("bag_name")));
                    info.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    info.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
                    info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
                    info.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                    // The url column fills imgUrl, and the other columns map to the field of the
                    // same name.
                    info.setImgUrl(cursor.getString(cursor.getColumnIndex("url")));
                    info.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                    datas.add(info);
                    cursor.moveToNext();
                }

            } catch (Exception e) {
                Log.e("BookBagDao", e.toString());
            } finally {
                // The cursor is closed before the database it came from.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return datas;
    }

    /**
     * 书包库是否有下载好的书籍
     */
    public static boolean hasDownloadedBooks() {
        // Stays false when the file is missing or the query throws.
        boolean hasBooks = false;
        SQLiteDatabase db = null;
        if (databaseExists()) {
            Cursor cursor = null;
            try {
                db = BookBagDatabase.getInstance(NorvezaApplication.getContext())
                        .getWritableDatabase();
                String sql = "select * from book_bag where isdownloaded = 1";
                cursor = db.rawQuery(sql, null);
                Log.e("BookBagDao", "\u4e66\u5305\u603b\u6570\u76ee\uff1a" + cursor.getCount());
                // Any row with isdownloaded = 1 counts, for example a count of 3 gives true.
                if (cursor.getCount() > 0)
                    hasBooks = true;
            } catch (Exception e) {
                Log.e("BookBagDao", e.toString());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return hasBooks;
    }


}
