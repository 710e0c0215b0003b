/*
 * Single shared open helper for the version-2 sqsddata.db database, which defines the book_bag and
 * books_uc tables. getInstance builds it once from the application context, so the static instance
 * doesn't keep a shorter-lived context.
 */
package com.norveza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sq.sdk.log.Log4an;

/**
 * SD卡数据库
 */
public class SDDatabase extends SDSQLiteOpenHelper {
	private static final String TAG = "zyc_SDDatebase";

	private static final String DATABASE_NAME = "sqsddata.db";

	private static final int DATABASE_VERSION = 2;

	private static SDDatabase sdDatabase;

	public static synchronized SDDatabase getInstance(Context context) {
		if (sdDatabase == null) {
			sdDatabase = new SDDatabase(context.getApplicationContext());
		}
		return sdDatabase;
	}

	private SDDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION); // 需要升级的话，改变数据库版本
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log4an.d(TAG, "create SD卡数据库");
		// books_uc uses the same statement as the version-2 upgrade, so new and upgraded databases
		// end up with the same schema.
		String s = "create table if not exists book_bag(id integer primary key,bag_name varchar,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,package_id varchar,file_size varchar,flag varchar,create_time int64,isdownloaded varchar,account varchar)";
		db.execSQL(s);
		String uc = "create table if not exists books_uc(id integer primary key,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,file_size varchar,downloaded_size varchar,create_time int64,isdownloaded varchar)";
		db.execSQL(uc);
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases from version 1 gain books_uc here; "if not exists" leaves an existing table
		// alone, and a failure is printed and ignored.
		if (oldVersion < 2) {
			String uc = "create table if not exists books_uc(id integer primary key,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,file_size varchar,downloaded_size varchar,create_time int64,isdownloaded varchar)";
			try{
				db.execSQL(uc);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
