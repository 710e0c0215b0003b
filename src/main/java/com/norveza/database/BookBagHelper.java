/*
 * Stores and looks up book-package records in the book_bag table of the SDDatabase singleton. Each
 * lookup opens the database, runs one query, and closes the cursor and database in finally.
 * saveBookBags opens the database once and inserts each item through addBookBag, which uses the
 * caller's open database and does not close it. Records are found by file_name or book_id; the
 * two-argument hasBag builds a file name from a book id and a package number. The methods that
 * open the database are synchronized on this class, and errors are printed and turned into false,
 * "" or null.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norveza.beans.BookBagInfo;
import com.norveza.common.Config;
import com.sq.sdk.log.Log4an;

import java.util.List;

public class BookBagHelper {
	public static final String TAG = "zyc_BookBagHelper";
	
	
	/**
	 * 保存 书包信息到数据库
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public static synchronized boolean saveBookBags(Context context,
			List<BookBagInfo> list) {
		// Returns true only if every insert ran without throwing; an empty list also gives true. A
		// throw stops the loop, but rows already inserted stay, since no transaction is used.
		boolean result = false;
		if (list == null) {
			Log4an.i(TAG, "saveBookBags list is null");
			return false;
		} else {
			SQLiteDatabase database = null;
			
			try {
				SDDatabase datebase = SDDatabase.getInstance(context);

				database = datebase.getWritableDatabase();

				int size = list.size();
				for (int i = 0; i < size; i++) {
					// true marks every saved row as downloaded, whatever its status.
					addBookBag(database, list.get(i), true);
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();

			} finally {

				if (database != null && database.isOpen()) {
					database.close();
				}
			}
		}

		return result;
	}

	/**
	 * 添加书包信息
	 * 
	 * @param db
	 * @param info
	 * @param isImportOldData
	 * @throws Exception
	 */
	public static void addBookBag(SQLiteDatabase db, BookBagInfo info,boolean isImportOldData)
			throws Exception {

		ContentValues values = new ContentValues();
		values.put("bag_name", info.getBagName());
		values.put("book_id", info.getBookId());
		values.put("book_name", info.getBookName());
		values.put("file_name", info.getFileName());
		values.put("author", info.getAuthor());

		values.put("url", info.getUrl());
		values.put("package_id", info.getPackageId());
		values.put("file_size", info.getTotalSize());
		// getBookBagByBookId only reads rows whose flag is "1".
		values.put("flag", "1");
		values.put("create_time", System.currentTimeMillis() / 1000);// 秒

		// The stored value is 1 when importing or when status is 1, and 2 for any other status.
		if (isImportOldData) {
			values.put("isdownloaded", 1);

		} else {
			// 下载完成了,赋值成1,没下完,赋值成2
			if (info.getStatus() == 1) {
				values.put("isdownloaded", 1);

			} else {
				values.put("isdownloaded", 2);

			}

		}
		// A failed insert returns -1 instead of throwing, so it is only logged, and saveBookBags
		// still reports success.
		long result = db.insert("book_bag", "id",
				values);

		Log4an.d("download", "addbookbag to db,result=" + result);
	}

	/**
	 * 根据file name 获取书包名称信息
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public synchronized static String getBagNameByFileName(Context context, String fileName) {
		SDDatabase datebase = SDDatabase.getInstance(context);

		SQLiteDatabase db = null;
		Cursor cursor = null;

		// The result stays "" when no row matches or the query fails; if several rows match, the
		// first one is used.
		String result = "";
		String sql = "select bag_name from book_bag where file_name = ?";
		try {
			db = datebase.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { fileName });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor
						.getString(cursor.getColumnIndex("bag_name"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

		}

		return result;
	}

	public static boolean hasBag(Context context,String bid,String pid)
	{
		String bagname="";
		try {
			// The start number is pid*30+1, e.g. bid "102149" with pid "0" gives
			// "102149_1_30.sqb", and pid "2" gives "102149_61_30.sqb". A pid that is not an
			// integer throws, leaves bagname empty, and so gives false.
			bagname=bid+"_"+String.valueOf(Integer.parseInt(pid)*30+1)+"_30.sqb";
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(bagname)) {
			return hasBag(context, bagname);
		}
		else
		{
			return false;
		}
		
	}
	/***
	 * 检查此书包bag为数据库已存在,"包名_章节id_包大小总和.sqb"
	 * 
	 * @param context
	 * @param bagname
	 *            ( 102149_1_30.sqb )注意必须是(bookid_chapterid_num.sqb)的格式
	 * 
	 */
	public synchronized static boolean hasBag(Context context, String bagname) {
		SDDatabase datebase = SDDatabase.getInstance(context);

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = datebase.getWritableDatabase();

			String sql = "select id from book_bag where file_name = ?";

			cursor = db.rawQuery(sql, new String[] { bagname });

			if (cursor.getCount() > 0) {

				// Returning from inside try still runs finally, so the cursor and database are
				// closed.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

		}

		return false;
	}
	
	
	
	/***
	 * 根据book id得到其在书架上已存在的书包(books中)的信息.
	 * 
	 * @param context
	 * @param bookid
	 * 
	 */
	public synchronized static BookBagInfo getBookBagByBookId(Context context, String bookid) {
		SDDatabase datebase = SDDatabase.getInstance(context);

		SQLiteDatabase db = null;
		Cursor cursor = null;

		BookBagInfo bookBagInfo = null;
		
		try {
			db = datebase.getWritableDatabase();

			// Rows are sorted by package_id ascending and only the first is read, so a book with
			// several packages yields the one that sorts lowest.
			String sql = "select * from book_bag where flag='1' and book_id = ? order by package_id asc";

			cursor = db.rawQuery(sql, new String[] { bookid });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				bookBagInfo = new BookBagInfo();
				bookBagInfo.setBagName(cursor.getString(cursor.getColumnIndex("bag_name")));
				bookBagInfo.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				bookBagInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
				bookBagInfo.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
				bookBagInfo.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bookBagInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bookBagInfo.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
				bookBagInfo.setTotalSize(cursor.getInt(cursor.getColumnIndex("file_size")));
				bookBagInfo.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				bookBagInfo.setStatus(cursor.getInt(cursor.getColumnIndex("isdownloaded")));
				// The file path is not stored in the row; it always comes from
				// Config.BOOKBAG_PATH.
				bookBagInfo.setFilePath(Config.BOOKBAG_PATH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

		}

		// null when no flagged row matches or the query fails.
		return bookBagInfo;
	}


	
}
