/*
 * Reads and writes cached lists that all share the main_infos table, telling them apart by the
 * type column. These are home-page categories, ranking lists keyed by CgyData state ids, hot
 * comments under "hotcmt", and search-tag lists under a caller-given type. Every method locks
 * BookMarkHelper.class, gets the LocalDatabase singleton's writable database and closes it in
 * finally, so calls run one at a time and each call reopens the database. Bulk writers delete a
 * type's old rows and insert the new ones in one transaction. Readers map the columns back to bean
 * fields.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import com.norveza.beans.BbsInfo;
import com.norveza.beans.CgyData;
import com.norveza.beans.MainInfo;
import com.norveza.beans.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class MainHelper {
	/**
	 * Index 0 selects the home-page categories. Any index from 1 to CgyData.states.length selects
	 * the ranking list whose type is states[index - 1].getId().
	 */
	public static final int INDEX_MAIN = 0;
	public static final int INDEX_RANK1 = 1;
	public static final int INDEX_RANK2 = 2;
	public static final int INDEX_RANK3 = 3;
	public static final int INDEX_RANK4 = 4;

	/**
	 * Fixed type values that mark the viewing-list rows and the hot-comment rows within
	 * main_infos.
	 */
	private static final String TYPE_MYLOOK = "mylook";
	private static final String TYPE_HOTCMT = "hotcmt";
	
	public static final String TYPE_SEARCH_HOT = "sHot";
	public static final String TYPE_SEARCH_TAG = "sTag";
	public static final String TYPE_SEARCH_AUTHOR = "sAuthor";
	public static final String TYPE_SEARCH_BOOKLIST = "sBList";

	
	public static void clearMainCache(Context ctx) {
		// Locks BookMarkHelper.class rather than this class, so these writes also wait for any
		// other code holding that same monitor.
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			try {
				db = datebase.getWritableDatabase();
				String sql = "";
				// 排除最具人气  最新连载  最新上架
				sql = "delete from main_infos where type!='最具人气' and type!='最新连载' and type!='最新上架'";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
	}

	public static void addMainInfo(Context ctx, List<MainInfo> mainInfo, int index) {
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			String typeStr = "unknown";
			// Example: with index 2 and at least two states, typeStr is states[1].getId(). Index
			// 0, or an index past the array, leaves "unknown".
			if(index <= CgyData.states.length && index >= 1)
				typeStr = CgyData.states[index - 1].getId();
			try {
				db = datebase.getWritableDatabase();
				// The delete and all inserts form one transaction. If anything throws,
				// setTransactionSuccessful is skipped, and endTransaction in finally restores the
				// old rows.
				db.beginTransaction();
				String sql = "";
				if (index == INDEX_MAIN) {
					sql = "delete from main_infos where type='推荐书单' or type='最具人气' or type='最新连载' or type='最新上架'";
					db.execSQL(sql);
				} else {
					// A ranking refresh also clears the 'rank_dayclick' rows, whatever typeStr is.
					sql = "delete from main_infos where type=? or type='rank_dayclick'";
					db.execSQL(sql, new Object[] { String.valueOf(typeStr) });
				}

				for (MainInfo mi : mainInfo) {

					sql = "insert into main_infos (book_id, name, img_url, type, book_type, description, page_count," +
							" author) values(?, ?, ?, ?, ?, ?, ?, ?)";
					// values are bound as text, null becomes "null" as before
					db.execSQL(sql, new Object[] {
							String.valueOf(mi.getId()),
							String.valueOf(mi.getName()),
							String.valueOf(mi.getImgUrl()),
							String.valueOf(index == INDEX_MAIN ? mi.getType() : typeStr),
							String.valueOf(mi.getBookType()),
							String.valueOf(mi.getDescription()),
							String.valueOf(mi.getCopyright()),
							String.valueOf(mi.getAuthor()) });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					// inTransaction is checked because the exception may come before
					// beginTransaction, for example when opening the database fails.
					if (db.inTransaction())
						db.endTransaction();
					db.close();
				}
			}
		}
	}

	public static void clearMyLookInfo(Context ctx) {
		// A null context returns without touching the database.
		if (ctx == null)
			return;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			try {
				db = datebase.getWritableDatabase();
				String sql = "delete from main_infos where type='" + TYPE_MYLOOK + "'";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
	}
	/**
	 * 存入最热点评集合
	 * @param ctx
	 * @param infos
	 */
	public static void addHotCmtInfos(Context ctx, List<BbsInfo> infos) {
		if (infos == null)
			return;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			try {
				db = datebase.getWritableDatabase();
				db.beginTransaction();
				String sql = "delete from main_infos where type='" + TYPE_HOTCMT + "'";
				db.execSQL(sql);
				for (BbsInfo info : infos) {
					// Hot-comment fields are stored in columns meant for books. The user time goes
					// to img_url, which the readers sort on; the user id goes to page_count, the
					// content to description, and the total count to name.
					ContentValues values = new ContentValues();
					values.put("book_id", info.getBbsId());
					values.put("name", info.getTotalCount());
					values.put("type", TYPE_HOTCMT);
					values.put("book_type", info.getCopyright());
					values.put("page_count", info.getUserId());
					values.put("author", info.getUserName());
					values.put("description", info.getUserContent());
					values.put("img_url", info.getUserTime());
					db.insert("main_infos", "id", values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					if (db.inTransaction())
						db.endTransaction();
					db.close();
				}
			}
		}
	}

	public static void addHotCmtInfo(Context ctx, BbsInfo info) {
		if (info == null)
			return;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			try {
				db = datebase.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("book_id", info.getBbsId());
				values.put("name", info.getTotalCount());
				values.put("type", TYPE_HOTCMT);
				values.put("book_type", info.getCopyright());
				values.put("page_count", info.getUserId());
				values.put("author", info.getUserName());
				values.put("description", info.getUserContent());
				values.put("img_url", info.getUserTime());

				db.insert("main_infos", "id", values);
				// After the insert, hot-comment rows are ranked by img_url descending. Rows past
				// the first 50 (offset 50, up to 1000 more) supply img_url values, and any
				// main_infos row with one of those values is deleted. With 51 hot rows, the one
				// with the lowest img_url goes.
				String sql = "delete from main_infos where img_url in"
						+ "(select img_url from main_infos where type='" + TYPE_HOTCMT + "' "
						+ "order by img_url desc limit 50,1000)";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
	}

	public static List<BbsInfo> getHotCmtInfos(Context ctx, List<BbsInfo> infos) {
		// Appends to the given list and returns that same list. Returns null when ctx or infos is
		// null. If a read fails, the list keeps the rows added before the error.
		if (ctx == null || infos == null)
			return null;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = datebase.getWritableDatabase();
				String sql = "select * from main_infos " + " where type='" + TYPE_HOTCMT + "' " + "order by img_url desc";
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						BbsInfo info = new BbsInfo();
						info.setBbsId(cursor.getString(cursor.getColumnIndex("book_id")));
						info.setTotalCount(cursor.getString(cursor.getColumnIndex("name")));
						info.setUserId(cursor.getString(cursor.getColumnIndex("page_count")));
						info.setUserName(cursor.getString(cursor.getColumnIndex("author")));
						info.setUserContent(cursor.getString(cursor.getColumnIndex("description")));
						// The HTML form is rebuilt from the stored content, since the writers save
						// only the plain text.
						info.setHtmlContent(Html.fromHtml(info.getUserContent()));
						info.setUserTime(cursor.getString(cursor.getColumnIndex("img_url")));
						info.setCopyright(cursor.getString(cursor.getColumnIndex("book_type")));

						infos.add(info);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (db != null && db.isOpen())
					db.close();
			}
		}
		return infos;
	}

	public static ArrayList<MainInfo> getMainInfo(Context ctx, int index) {
		synchronized (BookMarkHelper.class) {
			// Stays null, rather than becoming an empty list, when no row matches or the read
			// fails.
			ArrayList<MainInfo> infos = null;
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			Cursor cursor = null;
			// An index outside both ranges queries type 'unknown', the same type addMainInfo
			// stores for such indexes.
			String whereStr = " where type='unknown'";
			String[] whereArgs = null;
			if(index <= CgyData.states.length && index >= 1)
			{
				whereStr = " where type=?";
				whereArgs = new String[] { String.valueOf(CgyData.states[index - 1].getId()) };
			}
			else if(index == INDEX_MAIN)
			{
				whereStr = " where type='推荐书单' or type='最具人气' or type='最新连载' or type='最新上架'";
			}
			try {
				db = datebase.getWritableDatabase();
				String sql = "select * from main_infos " + whereStr;
				cursor = db.rawQuery(sql, whereArgs);
				if (cursor != null && cursor.getCount() > 0) {
					infos = new ArrayList<MainInfo>();
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						MainInfo info = new MainInfo();
						info.setId(cursor.getString(cursor
								.getColumnIndex("book_id")));
						info.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						info.setImgUrl(cursor.getString(cursor
								.getColumnIndex("img_url")));
						info.setType(cursor.getString(cursor
								.getColumnIndex("type")));
						info.setBookType(cursor.getString(cursor
								.getColumnIndex("book_type")));
						info.setDescription(cursor.getString(cursor
								.getColumnIndex("description")));
						info.setPageCount(cursor.getString(cursor
								.getColumnIndex("page_count")));
						info.setAuthor(cursor.getString(cursor
								.getColumnIndex("author")));	
						info.setWordNum(cursor.getString(cursor
								.getColumnIndex("page_count")));
						info.setCopyright(cursor.getString(cursor
								.getColumnIndex("page_count")));
						info.setPageCount("1");
						infos.add(info);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (db != null && db.isOpen())
					db.close();
			}
			return infos;
		}
	}

	/**
	 * Replaces all rows of this type in one transaction. The time is stored in description as
	 * decimal text, and a null time is stored as "null". These search-tag methods lock
	 * BookMarkHelper.class, like the other methods here.
	 */
	public static void addSearchTag(Context ctx, List<SearchInfo> info, String type, Long time) {
		if (info == null)
			return;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			try {
				db = datebase.getWritableDatabase();
				db.beginTransaction();
				String sql = "delete from main_infos where type=?";
				db.execSQL(sql, new Object[] { String.valueOf(type) });
				Log.i("MainHelper_addSearchTag()", "type=" + type + "---info.size = " + info.size());
				for (SearchInfo i : info) {
					ContentValues values = new ContentValues();

					values.put("book_id", i.getId());
					values.put("name", i.getName());
					values.put("type", type);
					values.put("book_type", i.getTag());
					// getSearchTagInfo deletes rows of this type whose description is less than
					// the time it is passed, so this value sets when the rows expire. For example,
					// rows stored with 1000 and later read with 2000 are removed.
					values.put("description", time + "");
					db.insert("main_infos", "id", values);
				}
				db.setTransactionSuccessful();
				Log.i("MainHelper_addSearchTag()", "添加成功：ok");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					if (db.inTransaction())
						db.endTransaction();
					db.close();
				}
			}
		}
	}

	public static List<SearchInfo> getSearchTagInfo(Context ctx, String type, long time) {
		// Stays null when ctx is null, when no rows remain after the purge, or when a step throws
		// before the list is made.
		List<SearchInfo> infos = null;
		if (ctx == null)
			return infos;
		synchronized (BookMarkHelper.class) {
			LocalDatabase datebase = LocalDatabase.getInstance(ctx);
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = datebase.getWritableDatabase();
				// Expired rows of this type are purged before the read. Both values are bound as
				// strings.
				String sql = "delete  from main_infos  where type=? and description < ?";
				db.execSQL(sql, new Object[] { String.valueOf(type), String.valueOf(time) });
				// Ordering by id descending lists the most recently inserted rows first.
				sql = "select * from main_infos  where type=? order by id desc";

				cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
				if (cursor != null && cursor.getCount() > 0) {
					Log.i("MainHelper_getSearchTagInfo()", "读取：cursor.count = " + cursor.getCount());
					infos = new ArrayList<SearchInfo>();
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						SearchInfo info = new SearchInfo();
						info.setName(cursor.getString(cursor.getColumnIndex("name")));
						info.setId(cursor.getString(cursor.getColumnIndex("book_id")));
						info.setType(cursor.getString(cursor.getColumnIndex("type")));
						info.setTag(cursor.getString(cursor.getColumnIndex("book_type")));
						info.setTime(cursor.getString(cursor.getColumnIndex("description")));
						infos.add(info);

						cursor.moveToNext();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (db != null && db.isOpen())
					db.close();
			}
		}
		return infos;
	}

}
