/*
 * Keeps search history and the ids of clicked books as rows of LocalDatabase's search_cache table,
 * each row holding an info string and a cachetype. Book, list and author searches use types "1" to
 * "3", while clicked ids use "4" and are also mirrored in the static clickCache set, so ClickCheck
 * can answer without a query once the set is loaded. Each database method locks
 * BookMarkHelper.class, opens the writable database and closes it in its finally block, which
 * serialises these calls with the other helpers that use the same lock.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norveza.beans.SearchCacheInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库添加操作类
 */
public class OtherDatabaseHelper {
	//书名查询历史
	public static final String CACHE_BOOK_SEARCH = "1";
	//榜单查询历史
	public static final String CACHE_LIST_SEARCH = "2";
	//作者查询历史
	public static final String CACHE_AUTHOR_SEARCH = "3";
	//点击过的bid
	public static final String CACHE_CLICK = "4";

	/**
	 * Once clickCache holds more than 200 ids, the next insertClickCache reloads the set from the
	 * table instead of adding to it; the value also sizes the loaded set.
	 */
	private static final int sClickMaxCache = 200;
	/**
	 * Null until the first successful load; a failed load leaves it null, so the next check tries
	 * again.
	 */
	private static Set<String> clickCache = null;

	private static void initClickCache(Context context, boolean update){
		if(clickCache == null || update){
			clickCache = getAllClickCache(context);
		}
	}
	/**
	 * True only for a non-empty bid found in clickCache; an empty bid, a null context before the
	 * first load, or a failed load all give false.
	 */
	public static boolean ClickCheck(Context context, String bid){
		boolean result = false;
		if(!TextUtils.isEmpty(bid)){
			if(clickCache == null && context != null){
				initClickCache(context, false);
			}
			if(clickCache != null){
				result = clickCache.contains(bid);
			}
		}

		return result;
	}

	/**
	 * The id desc order is lost in the HashSet, so only membership counts; any exception returns
	 * null rather than a partial set.
	 */
	public static Set<String> getAllClickCache(Context context) {
		synchronized (BookMarkHelper.class) {
			Set<String> result = new HashSet<String>(sClickMaxCache);
			LocalDatabase database = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				database = LocalDatabase.getInstance(context);
				db = database.getWritableDatabase();
				c = db.query("search_cache", new String[] { "info",
				"cachetype" }, "cachetype=?",
						new String[] { CACHE_CLICK }, null, null,
						"id desc");
				if (c != null) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						String bid = c.getString(c.getColumnIndex("info"));
						result.add(bid);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (db != null && db.isOpen()) {
					if (c != null) {
						c.close();
					}
					db.close();
				}
			}
			return result;
		}
	}

	/**
	 * 插入点击过的bid缓存
	 *
	 * @param context
	 * @return
	 */
	public static int insertClickCache(Context context, String bid) {
		if (TextUtils.isEmpty(bid)) {
			return -1;
		} else {
			synchronized (BookMarkHelper.class) {
				LocalDatabase database = LocalDatabase.getInstance(context);
				SQLiteDatabase db = null;
				int result = 0;

				try {
					db = database.getWritableDatabase();
					// Deleting first keeps a single row per bid and re-adds it as the latest
					// insert; the result is the new row id, -1 if the insert is rejected, or 0 if
					// a SQLException is thrown.
					db.delete("search_cache", "info=? and cachetype=?", new String[]{bid, CACHE_CLICK});
					ContentValues values = new ContentValues();
					values.put("info", bid);
					values.put("cachetype", CACHE_CLICK);
					result = (int) db.insert("search_cache", "id",
							values);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					if (db != null && db.isOpen())
						db.close();
				}
				// initClickCache takes the BookMarkHelper.class lock again, which Java allows
				// because this thread already holds it. With 201 cached ids the size test passes
				// and the set is rebuilt from the table, which already contains bid.
				if(clickCache == null){
					initClickCache(context, false);
				}else if(clickCache.size() > sClickMaxCache){
					initClickCache(context, true);
				}else{
					clickCache.add(bid);
				}
				return result;
			}
		}
	}

	/**
	 * 获取历史记录查询缓存
	 *
	 * @param context
	 * @return
	 */
	public static List<SearchCacheInfo> getAllSearchCache(Context context) {
		synchronized (BookMarkHelper.class) {
			List<SearchCacheInfo> result = new ArrayList<SearchCacheInfo>(5);
			LocalDatabase database = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				database = LocalDatabase.getInstance(context);
				db = database.getWritableDatabase();
				// Only info is copied into each SearchCacheInfo, so callers can't tell the three
				// search kinds apart.
				c = db.query("search_cache", new String[] { "info",
						"cachetype" }, "cachetype>=? and cachetype<=?",
						new String[] { CACHE_BOOK_SEARCH, CACHE_AUTHOR_SEARCH }, null, null,
						"id desc");
				if (c != null) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						SearchCacheInfo info = new SearchCacheInfo();
						info.setInfo(c.getString(c.getColumnIndex("info")));
						result.add(info);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				// The rows read before the failure are returned, so the list may be partial but is
				// never null.
				e.printStackTrace();
				return result;
			} finally {
				if (db != null && db.isOpen()) {
					if (c != null) {
						c.close();
					}
					db.close();
				}
			}
			return result;
		}
	}

	/**
	 * 插入历史记录查询缓存
	 * 注意 不能有同名称的历史查询记录。
	 * @param context
	 * @return
	 */
	public static int insertSearchCache(Context context, String search) {
		synchronized (BookMarkHelper.class) {
			LocalDatabase database = LocalDatabase.getInstance(context);
			SQLiteDatabase db = null;
			int result = 0;

			try {
				db = database.getWritableDatabase();
				// A book or author entry with the same text is removed first, so a repeated search
				// shows once as newest; type "2" rows are not matched, and the new row is always
				// stored as type "1".
				db.delete("search_cache", "info=? and (cachetype=? or cachetype=?)", new String[]{search, CACHE_BOOK_SEARCH, CACHE_AUTHOR_SEARCH});
				ContentValues values = new ContentValues();
				values.put("info", search);
				values.put("cachetype", CACHE_BOOK_SEARCH);
				result = (int) db.insert("search_cache", "id",
						values);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
			return result;
		}
	}

	/**
	 * 删除所有查询缓存
	 *
	 * @param context
	 */
	public static boolean deleteAllSearchCache(Context context) {
		synchronized (BookMarkHelper.class) {
			LocalDatabase database = LocalDatabase.getInstance(context);
			SQLiteDatabase db = null;
			boolean result = true;
			try {
				db = database.getWritableDatabase();
				// Clicked ids (type "4") stay in the table and in clickCache; false is returned
				// only when the delete throws.
				db.delete("search_cache", "cachetype>=? and cachetype<=?",
						new String[] { CACHE_BOOK_SEARCH, CACHE_AUTHOR_SEARCH});
			} catch (SQLException e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
			return result;
		}
	}
}
