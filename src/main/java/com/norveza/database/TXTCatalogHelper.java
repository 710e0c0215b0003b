/*
 * Stores a text file's chapter catalogue as txt_catalog rows keyed by the file path, each holding
 * a chapter's start index and name. getCatalogList and insert lock BookMarkHelper.class and open
 * and close LocalDatabase themselves, while delete works on a database the caller supplies and
 * also removes the path's key from the "settings" preferences.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norveza.beans.BookContentInfo;

import java.util.ArrayList;
import java.util.List;

public class TXTCatalogHelper {

	public static List<BookContentInfo> getCatalogList(Context context,
			String filePath) {
		synchronized (BookMarkHelper.class) {
			List<BookContentInfo> books = new ArrayList<BookContentInfo>();
			LocalDatabase datebase = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;

			try {
				datebase = LocalDatabase.getInstance(context);
				db = datebase.getWritableDatabase();
				// No order is requested, so chapters come back in query order; on any exception
				// the chapters read so far are returned.
				cursor = db.query(
						"txt_catalog", null, "path=?",
						new String[] { filePath }, null, null, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					BookContentInfo info = new BookContentInfo();
					info.setStartIndex(cursor.getInt(cursor
							.getColumnIndex("chapterindex")));
					info.setChaptername(cursor.getString(cursor
							.getColumnIndex("chaptername")));
					books.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return books;
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return books;
		}
	}

	public static int insert(Context context, List<BookContentInfo> catalogList,
			String filePath) {
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(context);
			SQLiteDatabase db = null;
			int result = 0;

			try {
				// An empty path or a null or empty list writes nothing and returns 0.
				if (!TextUtils.isEmpty(filePath) && catalogList != null && catalogList.size() > 0) {
					db = datebase.getWritableDatabase();
					// All rows go in one transaction; insert returns -1 for a rejected row, so
					// result counts only accepted rows.
					db.beginTransaction(); // 手动设置开始事务
					// 批量处理操作
					for (BookContentInfo info : catalogList) {
						ContentValues values = new ContentValues();
						values.put("path", filePath);
						values.put("chapterindex", info.getStartIndex());
						values.put("chaptername", info.getChaptername());
						if (db.insert("txt_catalog", null, values) >= 0)
							result++;
					}
					db.setTransactionSuccessful(); // 设置事务处理成功
					db.endTransaction(); // 处理完成
				}
				return result;
			} catch (SQLException e) {
				e.printStackTrace();
				return result;
			} finally {
				if (db != null && db.isOpen()) {
					// If an exception left the loop, the transaction is still open here, and
					// ending it without setTransactionSuccessful rolls the inserts back.
					if (db.inTransaction())
						db.endTransaction(); // 处理完成
					db.close();
				}
			}
		}
	}

	/**
	 * 删除TXT目录
	 * 
	 * @param db
	 * @param context
	 * @return
	 */
	public static int delete(SQLiteDatabase db, Context context,
			String filePath) {
		int result = 0;

		try {
			// A null path deletes every catalogue. Returns the number of rows removed, or 0 if the
			// delete throws; the caller owns db and opens and closes it.
			if (filePath == null)
				result = db.delete("txt_catalog", null, null);
			else
				result = db.delete("txt_catalog", "path=?",
						new String[] { filePath });

			SharedPreferences sp = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(filePath);
			editor.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
