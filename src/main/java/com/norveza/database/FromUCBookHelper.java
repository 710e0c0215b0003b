/*
 * Keeps the books_uc table of books from another download source: it lists every row, inserts or
 * updates one record, deletes by book name or file name, and checks whether a file name exists.
 * Each method opens a writable database from the SDDatabase singleton and closes it in finally.
 * Only the file-name delete and haveUCBook lock BookBagHelper.class, the same lock that
 * BookBagHelper's synchronized static methods use. Insert and update derive isdownloaded the same
 * way: isUCBook forces 1, otherwise status 1 gives 1 and any other status gives 2.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norveza.beans.FromUCInfo;
import com.norveza.common.Config;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

public class FromUCBookHelper {

	public static final String TAG = "zp_FromUCBookHelper";
	
	/**
	 * Rows come back newest id first, and an empty table gives an empty list. On any error the
	 * result is null, so callers must handle null as well as an empty list.
	 */
	public static List<FromUCInfo> selectUCBook(Context context) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<FromUCInfo> list = new ArrayList<FromUCInfo>();

		try {
			db = SDDatabase.getInstance(context).getWritableDatabase();

			String sql = "select * from books_uc order by id desc";

			cursor = db.rawQuery(sql, null);
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs.
			cursor.moveToFirst();
			

			while (!cursor.isAfterLast()) {
				FromUCInfo ucInfo = new FromUCInfo();
				ucInfo.setBookId(cursor.getString(cursor
						.getColumnIndex("book_id")));
				ucInfo.setFileName(cursor.getString(cursor
						.getColumnIndex("file_name")));
				ucInfo.setBookName(cursor.getString(cursor
						.getColumnIndex("book_name")));
				ucInfo.setAuthor(cursor.getString(cursor
						.getColumnIndex("author")));
				ucInfo.setUrl(cursor.getString(cursor
						.getColumnIndex("url")));
	
				ucInfo.setTotalSize(cursor.getInt(cursor
						.getColumnIndex("file_size")));
				
				ucInfo.setTime(cursor.getString(cursor
						.getColumnIndex("create_time")));
				ucInfo.setStatus(cursor.getInt(cursor
						.getColumnIndex("isdownloaded")));
				// The path comes from Config.BOOK_UC_PATH, not from the row.
				ucInfo.setFilePath(Config.BOOK_UC_PATH);
				
				ucInfo.setDownloadedSize(cursor.getInt(cursor
						.getColumnIndex("downloaded_size")));
				list.add(ucInfo);
				cursor.moveToNext();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			// Returning null inside catch still runs finally, which closes the cursor and
			// database.
			return null;
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 添加UC下载的书籍
	 * 
	 * */
	public static void addUCBook(Context context, FromUCInfo ucInfo,
			boolean isUCBook){
		SDDatabase datebase = SDDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("book_id", ucInfo.getBookId());
			values.put("book_name",ucInfo.getBookName());
			values.put("file_name",ucInfo.getFileName());
			values.put("author",ucInfo.getAuthor());
			values.put("url", ucInfo.getUrl());
			values.put("file_size", ucInfo.getTotalSize());
			// create_time is taken from ucInfo, not from the clock, and updateUCBook later uses it
			// with url as the match key.
			values.put("create_time", ucInfo.getTime());
		
			values.put("downloaded_size", ucInfo.getDownloadedSize());
			
            if(isUCBook){
            	values.put("isdownloaded",1);
            }
            else{
            	if(ucInfo.getStatus() == 1){
            		values.put("isdownloaded",1);
            	}
            	else{
            		values.put("isdownloaded",2);
            	}
            }
            
            
            // The insert result is ignored, so a failed insert gives no sign to the caller.
            db.insert("books_uc", "id", values);

          
		}catch(Exception e){
			e.printStackTrace();
		} finally {

			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	/**
	 * 更新UC下载书籍信息
	 * 
	 * */
	public static void updateUCBook(Context context, FromUCInfo ucInfo,
			boolean isUCBook){
		SDDatabase datebase = SDDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
		    // Rows are matched on url and create_time, and the new values write those same two
		    // fields back, so the key does not change. If no row matches, nothing is written and
		    // no row is inserted.
		    String where = "url=? and create_time=?";
		    
			ContentValues values = new ContentValues();
			
			values.put("book_id", ucInfo.getBookId());
			values.put("book_name",ucInfo.getBookName());
			values.put("file_name",ucInfo.getFileName());
			values.put("author",ucInfo.getAuthor());
			values.put("url", ucInfo.getUrl());
			values.put("file_size", ucInfo.getTotalSize());
			values.put("create_time", ucInfo.getTime());
		
			values.put("downloaded_size", ucInfo.getDownloadedSize());
			
            if(isUCBook){
            	values.put("isdownloaded",1);
            }
            else{
            	if(ucInfo.getStatus() == 1){
            		values.put("isdownloaded",1);
            	}
            	else{
            		values.put("isdownloaded",2);
            	}
            }            
            
            db.update("books_uc", values, where, new String[] { ucInfo.getUrl(), ucInfo.getTime() });
          
		}catch(Exception e){
			e.printStackTrace();
		} finally {

			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		
		
	}
	
	/*
	 * 按书名删除UC书籍
	 * */
	
	public static int delUCBook(Context context,FromUCInfo ucInfo){
		SDDatabase datebase = SDDatabase.getInstance(context);
		// ucInfo is read before try, so a null ucInfo throws here instead of being caught.
		Log4an.e("delUCBook-------->", "is show:" + ucInfo.getBookName());
		SQLiteDatabase db = null;
		
		try{

			db = datebase.getWritableDatabase();

			
			// Every row with that book name is removed, which may be more than one.
			String where = "book_name = ?";
			
			int bcount = db.delete("books_uc",where, new String[] { ucInfo.getBookName() });
					
			Log4an.d(TAG, "书籍数据删除"+ bcount);
            
			// Returns the number of deleted rows; 0 means no match or an error.
			return bcount;
		}catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (db != null && db.isOpen()) {
				db.close();
			}
			
		}
		return 0;
	}

	/**
	 * 按文件名删除UC下载书籍 */
	public static int delUCBook(Context context,String FileName){
		SDDatabase datebase = SDDatabase.getInstance(context);
		SQLiteDatabase db = null;
		// Locks BookBagHelper.class, so this delete cannot overlap its synchronized methods or
		// haveUCBook.
		synchronized (BookBagHelper.class) {
			try{
				db = datebase.getWritableDatabase();
				String where = "file_name = ?";
				int bcount = db.delete("books_uc",where, new String[] { FileName });
				Log4an.d(TAG, "书籍数据删除"+ bcount);
	            return bcount;
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return 0;
		}
	}
	
	/**
	 * 查询UC下载书籍是否存在
	 * 
	 * */
	public static boolean haveUCBook(Context context,String FileName)
	{
		SDDatabase datebase = SDDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		synchronized (BookBagHelper.class) {
			boolean b = false;
			try {
				db = datebase.getWritableDatabase();
				cur = db.query("books_uc", null,
						"file_name=?", new String[] { FileName }, null, null,
						null);
				 // moveToFirst is true only when at least one row has this file name.
				 b = cur.moveToFirst();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cur != null && !(cur.isClosed())) {
					cur.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return b;
		}
		
	}
}
