/*
 * Defines and migrates the schema of the app database "norveza2.db" through one process-wide
 * SQLiteOpenHelper obtained from getInstance. onCreate builds the current schema in one pass: the
 * search_cache table with two size-capping triggers, plus the book_mark, main_infos, txt_catalog
 * and room_chats tables. onUpgrade applies numbered steps, each guarded by oldVersion, so an older
 * file ends with the same tables and triggers. MainHelper gets its readable and writable databases
 * from this instance.
 */
package com.norveza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sq.sdk.log.Log4an;

/**
 * Single shared helper for "norveza2.db". It holds the application context so that no Activity
 * passed in is kept alive by the static field.
 */
public class LocalDatabase extends SQLiteOpenHelper {
	private static final String TAG = "zyc_LocalDatebase";
	/**
	 * Lazily created singleton. The synchronized getInstance ensures that concurrent first calls
	 * build only one helper.
	 */
	private static LocalDatabase localDatabase;
	public static synchronized LocalDatabase getInstance(Context context) {
		if (localDatabase == null) {
			localDatabase = new LocalDatabase(context.getApplicationContext());
		}
		return localDatabase;
	}

	private static final String DATABASE_NAME = "norveza2.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion on the next open. A new guarded step must then be added there, and the same
	 * change made in onCreate.
	 */
	private static final int DATABASE_VERSION = 7;

	private LocalDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log4an.d(TAG,"create DATA文件夹下数据库");
		// All statements share this one try block. If one fails, the remaining statements are
		// skipped and the exception is only printed, not rethrown.
		try {
			String sql = "create table if not exists search_cache(id integer primary key," + "info varchar," + "cachetype int" + ")";
			db.execSQL(sql);
			// This trigger runs before each insert, whatever the new row's cachetype. If rows with
			// cachetype 1 to 3 together number 5 or more, the one with the smallest id is deleted.
			// With 5 such rows present, inserting a sixth leaves 5.
			String sql_trigger = "Create  Trigger if not exists search_cache_delete before insert on [search_cache] FOR EACH ROW "+
					"begin  delete from search_cache where (select count(id) from search_cache where cachetype >= 1 and cachetype<=3) >=5  and id in (select id from search_cache where cachetype >= 1 and cachetype<= 3 order by id asc limit 1); end; ";
			db.execSQL(sql_trigger);
			// Keeps click rows (cachetype 4) bounded in batches. Once 200 or more exist before an
			// insert, the 100 with the smallest ids are removed. Inserting the 201st therefore
			// leaves 101.
			String sql_click_trigger = "Create Trigger if not exists click_cache_delete before insert on [search_cache] FOR EACH ROW "+
					"begin  delete from search_cache where (select count(id) from search_cache where cachetype = 4) >=200  and id in (select id from search_cache where cachetype = 4 order by id asc limit 100); end; ";
			db.execSQL(sql_click_trigger);
			
			sql = "create table if not exists book_mark(id integer primary key,"
					+ "mark_title varchar,"
					+ "percent varchar,"
					+ "mark_content varchar,"
					+ "book_id varchar,"
					+ "chapter_id varchar,"
					+ "type varchar,"
					+ "flag varchar,"
					+ "img_url varchar,"
					+ "create_time int64,"
					+ "chapter_filename varchar,"
					+ "filename varchar,"
					+ "param1 varchar,"
					+ "param2 varchar,"
					+ "isupdated varchar,"
					+ "numchapter int," 
					+"account varchar"
					+ ")";
			db.execSQL(sql);
			sql = "create table if not exists main_infos(id integer primary key,"
					+ "book_id varchar," 
					+ "name varchar," 
					+ "img_url varchar," 
					+ "type varchar"
					+ "," + "book_type varchar"
					+ "," + "description varchar"// 描述
					+ "," + "page_count varchar"
					+ "," + "author varchar"
					+")";
			db.execSQL(sql);
			// 缓存分章数据
			sql = "create table if not exists txt_catalog(id integer primary key,"
					+ "path varchar,"//路径
					+ "chapterindex integer,"//章节号
					+ "chaptername varchar"//章节名
					+")";
			db.execSQL(sql);
			// 缓存小说室聊天数据
			sql = "create table if not exists room_chats(id integer primary key,"
					+ "time varchar,"//消息时间
					+ "info varchar,"//消息主体
					+ "user_id varchar,"//用户id
					+ "owner_id varchar"//主人id
					+")";
			db.execSQL(sql);
			// 增加状态字段
			sql ="alter table " + "room_chats"+" add " + "state int" + ";";
			// The table is created without state and the column is added here. This gives fresh
			// installs the same columns that the version-7 upgrade step produces.
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = null;
		// Steps are cumulative and run in ascending order: a file at version 4 runs the blocks for
		// versions below 5, 6 and 7. Only this first step catches its own exception. A failure in
		// any later step propagates out of onUpgrade.
		if (oldVersion < 2) {
			sql = "alter table " + "book_mark" + " add " + "img_url varchar"
					+ ";";
			try {
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (oldVersion < 3) {
			// 缓存分章数据
			sql = "create table if not exists txt_catalog(id integer primary key,"
					+ "path varchar,"//路径
					+ "chapterindex integer,"//章节号
					+ "chaptername varchar"//章节名
					+")";
			db.execSQL(sql);
		}
		if (oldVersion < 4) {
			// 缓存搜索结果数据
			sql = "create table if not exists search_cache(id integer primary key,"
					+ "info varchar,"
					+ "cachetype int"
					+ ")";
			db.execSQL(sql);
				
			String sql_trigger = "Create  Trigger if not exists search_cache_delete before insert on [search_cache] FOR EACH ROW "+
					"begin  delete from search_cache where (select count(id) from search_cache where cachetype >= 1 and cachetype<=3) >=5  and id in (select id from search_cache where cachetype >= 1 and cachetype<= 3 order by id asc limit 1); end; ";
			db.execSQL(sql_trigger);
		}
		if (oldVersion < 5) {
			// The existing cache trigger is dropped and recreated with the same body. The
			// click-row trigger is then added, matching what onCreate builds.
			String sql1 = "DROP Trigger IF EXISTS search_cache_delete";
			db.execSQL(sql1);
			
			String sql_trigger = "Create  Trigger if not exists search_cache_delete before insert on [search_cache] FOR EACH ROW "+
					"begin  delete from search_cache where (select count(id) from search_cache where cachetype >= 1 and cachetype<=3) >=5  and id in (select id from search_cache where cachetype >= 1 and cachetype<= 3 order by id asc limit 1); end; ";
			db.execSQL(sql_trigger);
			
			String sql_click_trigger = "Create Trigger if not exists click_cache_delete before insert on [search_cache] FOR EACH ROW "+
					"begin  delete from search_cache where (select count(id) from search_cache where cachetype = 4) >=200  and id in (select id from search_cache where cachetype = 4 order by id asc limit 100); end; ";
			db.execSQL(sql_click_trigger);
		}
		// 缓存小说室聊天数据
		if (oldVersion < 6) {
			sql = "create table if not exists room_chats(id integer primary key,"
					+ "time varchar,"//消息时间
					+ "info varchar,"//消息主体
					+ "user_id varchar,"//用户id
					+ "owner_id varchar"//主人id
					+")";
			db.execSQL(sql);
		}
		// 增加状态字段
		if(oldVersion < 7){
			sql ="alter table " + "room_chats"+" add " + "state int" + ";";
			db.execSQL(sql);
		}
	}
}
