/*
 * Stores and queries reader bookmarks, chapter labels and book collections in one SQLite table,
 * book_mark, where the type column separates the kinds of row and the account column records who
 * owns each row. Most public methods are synchronized on the class. Each one gets its database
 * from LocalDatabase.getInstance, opens it, does its work and closes it in finally. Private
 * helpers instead receive a database that is already open, so several steps can share one
 * transaction. A null, empty or "8000000" account is treated as one guest bucket, and any other
 * account must match exactly. For a non-guest account, type-1 rows with flag 1 are live and rows
 * with flag 2 are soft-deleted. The update check turns book ids into XML, sends them through
 * BookUpdateApp, and writes the returned chapter counts back as isupdated flags.
 */
package com.norveza.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.norveza.app.BookUpdateApp;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.ColInfo;
import com.norveza.beans.MyColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.controller.Help;
import com.norveza.fragment.ShelfBookMark;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class BookMarkHelper {
	private static final String TAG = "zyc.BookMarkHelper";
	
	/**
	 * 网页类型的书签
	 */
	public static final String TYPE_WEBBOOKMARK = "7";
	
	/**
	 * 搜索的搜搜书签
	 */
	public static final String TYPE_SOSOBOOKMARK = "8";
	
	
	/**
	 * 搜索的百度
	 */
	public static final String TYPE_BAIDUBOOKMARK = "9";
	
	/**
	 * Adds a type-6 label only when no type-6 row already has the same param1 and book id. The
	 * existence check and the insert run on the same open database, and finally closes the cursor
	 * before the database.
	 */
	public static synchronized void addLabel(Context context, BookMarkInfo info) {
		if (context == null || info == null) {
			Log4an.e(TAG, "保存书签出错！info is null");
			return;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = datebase.getWritableDatabase();
			String selection = "type=? and param1=? and book_id=?";
			String[] selectionArgs = {"6", info.getParam1(), info.getBookId()};
			cursor = db.query("book_mark", new String[]{"id"}, selection, selectionArgs, null, null, null);
			// A duplicate returns early, and the finally block still closes both the cursor and
			// the database.
			if (cursor.getCount() > 0) return;
			// With importFolder false, the label gets the current time in seconds and keeps its
			// own flag, and its param1 is stored in the numchapter column (see
			// buildContentValues).
			addBookMark(db, info, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				if (cursor != null && !cursor.isClosed()) cursor.close();
				db.close();
			}
		}
	}
	
	/**
	 * Removes type-6 labels of one chapter whose flag matches and whose numchapter lies in the
	 * inclusive range start..end. It returns false only for a null context or a thrown exception,
	 * so true does not mean a row was removed. Example: start 10 and end 20 remove labels at 10,
	 * 15 and 20 but not at 21.
	 */
	public static synchronized boolean deleteLabel(Context context, String flag, String bid, String cid, int start, int end) {
		if (context == null) {
			Log4an.e(TAG, "删除标记出错！context is null");
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			String where = "type=? and flag=? and numchapter>=? and" +
					" numchapter<=? and book_id=? and chapter_id=?";
			String[] whereArgs = {"6", flag, String.valueOf(start), String.valueOf(end), bid, cid};
			db.delete("book_mark", where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) db.close();
		}
		return true;
	}
	
	/**
	 * Unlike deleteLabel, a null cid or flag drops that condition. So hasLabel(ctx, null, bid,
	 * null, 0, 100) reports any label of the book between 0 and 100.
	 */
	public static synchronized boolean hasLabel(Context context, String flag, String bid, String cid, int start, int end) {
		if (context == null) {
			Log4an.e(TAG, "检查标记出错！context is null");
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = datebase.getWritableDatabase();
			StringBuilder selection = new StringBuilder();
			List<String> selectionArgs = new ArrayList<String>();
			selectionArgs.add("6");
			selectionArgs.add(String.valueOf(start));
			selectionArgs.add(String.valueOf(end));
			selectionArgs.add(bid);
			selection.append("type=? and numchapter>=? and numchapter<=? and book_id=? ");
			// Bind values are added in the same order as their placeholders are appended, so
			// chapter_id must come before flag.
			if (cid != null) {
				selection.append(" and chapter_id=?");
				selectionArgs.add(cid);
			}
			if (flag != null) {
				selection.append(" and flag=?");
				selectionArgs.add(flag);
			}
			cursor = db.query("book_mark", new String[]{"id"}, selection.toString(),
					selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null);
			// Returning from inside try still runs finally, so the cursor and database are closed
			// before the caller sees the result.
			return cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				if (cursor != null && !cursor.isClosed()) cursor.close();
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * Lists a book's labels, newest id first; fromType "bag" narrows the list to flag '3'. It
	 * returns null for a null context. On a query error it returns whatever list exists, which is
	 * null if the failure came before the list was created.
	 */
	public static synchronized List<BookMarkInfo> getLabels(Context context, String bid, String fromType) {
		if (context == null) {
			Log4an.e(TAG, "获取标记列表出错！context is null");
			return null;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<BookMarkInfo> resultList = null;
		try {
			db = datebase.getWritableDatabase();
			String selection = "type=? and book_id=?" + ("bag".equals(fromType) ? " and flag='3'" : "");
			String[] selectionArgs = {"6", bid};
			String[] columns = {"book_id", "filename", "chapter_id", "type", "numchapter", "flag", "param2", "chapter_filename", 
					"mark_title", "create_time", "mark_content", "img_url" };
			cursor = db.query("book_mark", columns, selection, selectionArgs, null, null, "id desc");
			// The capacity hint only presizes the list; the contents are the same either way.
			if (cursor.getCount() > 10) {
				resultList = new ArrayList<BookMarkInfo>(cursor.getCount());
			} else {
				resultList = new ArrayList<BookMarkInfo>();
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BookMarkInfo info = new BookMarkInfo();
				info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
				info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				// The numchapter column is read back into param1, the reverse of
				// buildContentValues, which stores a type-6 label's param1 in numchapter.
				info.setParam1(cursor.getString(cursor.getColumnIndex("numchapter")));
				info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
				info.setChapterFileName(cursor.getString(cursor.getColumnIndex("chapter_filename")));
				info.setMarkTitle(cursor.getString(cursor.getColumnIndex("mark_title")));
				info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				info.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
				info.setMarkContent(cursor.getString(cursor.getColumnIndex("mark_content")));
				info.setImgurl(cursor.getString(cursor.getColumnIndex("img_url")));
				resultList.add(info);
				cursor.moveToNext();
			}
			return resultList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				if (cursor != null && !cursor.isClosed()) cursor.close();
				db.close();
			}
		}
		return resultList;
	}
	
	/**
	 * Runs the update check on the calling thread. Only when new data was saved does it post a
	 * reload of the shelf page to conTextHandler, so the page work runs on that handler's thread.
	 */
	public static void updateIsupdatedInfo(Context context, Handler conTextHandler, final String account){
		Log4an.d(TAG,"updateIsupdatedInfo");
		boolean isUpdated = acquireHasUpdateInfos(context, account);
		if (isUpdated) {
			conTextHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// ShelfBookMark.bookMark is a static reference that can be null; that case
						// is caught and logged, so the posted task does not throw.
						ShelfBookMark.bookMark.loadPage();
					} catch (NullPointerException e) {
						Log4an.v(TAG, "ShelfBookMark.bookMark is null");
					}
				}
			});
		}
	}
	
	/**
	 *根据不同的类型返回不用的书签对象
	 * @param context
	 * @param arg 根据type用于查询的参数。type为1，则arg表示bookId；type为4，则arg表示fileName
	 * @param type 返回书签的类型
	 * @param account 用户账号
	 * @return
	 */
	public static synchronized BookMarkInfo getBookMarkByArgs(Context context, String arg, String type, String account) {
		// Builds one SQL query per type and returns the first matching row. It returns null when
		// nothing matches, the type is unknown or the query fails. For type 1 and "1or3", a real
		// account must match exactly with flag 1, and a guest account matches only guest rows.
		// Types 3 and 4 ignore the account.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = null;
		List<String> sqlArgs = new ArrayList<String>();
		String accountCondition = " and (account is null or account='' or account='8000000')";
		boolean hasAccount = !TextUtils.isEmpty(account) && !"8000000".equals(account);
		if (hasAccount) {
			accountCondition = " and account=? and flag=1";
		}
		
		if ("1".equals(type)) {
			sql = "select * from book_mark where type = '1' and book_id=?"+accountCondition;
			sqlArgs.add(arg);
			if (hasAccount) sqlArgs.add(account);
		} else if("3".equals(type)) {
			try {
				// For type 3, an arg with a '_' after its first character is cut just after its
				// last '_' and matched as a filename prefix. Example: "abc_12" gives index 3,
				// prefix "abc_" and pattern "abc_%". With no '_', or only one at position 0, arg
				// is used as a book id.
				int index = arg.lastIndexOf("_");
				if(index >0){
					arg=arg.substring(0,index+1);
					sql = "select * from book_mark where type = '3' and filename like ? ";
					sqlArgs.add(arg + "%");
				}else{
					sql = "select * from book_mark where type = '3' and book_id = ? ";
					sqlArgs.add(arg);
				}
			} catch (Exception e) {
				// This catch covers a null arg, on which lastIndexOf throws; the method then
				// returns null without touching the database.
				Log4an.e(TAG, "type =3 arg err = "+arg);
				return null;
			}
		} else if ("4".equals(type)) {
			sql = "select * from book_mark where type = '4' and filename = ?";
			sqlArgs.add(arg);
		} else if ("1or3".equals(type)) {
			// The account placeholder sits before book_id in this SQL, so the account is bound
			// first and arg second; swapping the two add calls would bind each value to the wrong
			// column.
			sql = "select * from book_mark where ((type = '1'" + accountCondition + ") or type = '3') and book_id=?";
			if (hasAccount) sqlArgs.add(account);
			sqlArgs.add(arg);
		} else {
			Log4an.e(TAG, "type 类型不正确" + type);
			return null;
		}
		try {
			db = datebase.getReadableDatabase();
			cursor = db.rawQuery(sql, sqlArgs.toArray(new String[sqlArgs.size()]));
			BookMarkInfo info = null;
			if (cursor.getCount() > 0) {
				info = new BookMarkInfo();
				cursor.moveToFirst();
				info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
				info.setNumchapter(cursor.getString(cursor.getColumnIndex("numchapter")));
				info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
				info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
				info.setChapterFileName(cursor.getString(cursor.getColumnIndex("chapter_filename")));
				info.setMarkTitle(cursor.getString(cursor.getColumnIndex("mark_title")));
				info.setPercent(cursor.getString(cursor.getColumnIndex("percent")));
				info.setMarkContent(cursor.getString(cursor.getColumnIndex("mark_content")));
				info.setIsUpdated(cursor.getString(cursor.getColumnIndex("isupdated")));
				info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				// The returned mark carries the account passed in, not the account stored in the
				// row.
				info.setMarkUid(account);
				info.setImgurl(cursor.getString(cursor.getColumnIndex("img_url")));
			}
			return info;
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
		return null;
	}
	
	/**
	 * Returns at most two titles of rows flagged isupdated='1', newest id first, and null on
	 * error. The rows searched are all type-3 rows plus the account's type-1 rows. For a guest,
	 * sqlArgs stays null because the SQL then has no placeholder.
	 */
	public synchronized static List<String> getHasUpdateBooksName(Context context, String account) {
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = null;
		List<String> resultList=null;
		String[] sqlArgs = null;
		String accountCondition = " (type='1' and (account is null or account='' or account='8000000'))"; 
		if (!TextUtils.isEmpty(account) && !"8000000".equals(account)) {
			accountCondition = " (type='1' and account=? and flag=1)";
			sqlArgs = new String[]{account};
		}
		
		sql = "select mark_title from book_mark where (type='3' or " 
				+ accountCondition + ") " + "and isupdated='1' order by id desc limit 2";
		try {
			db = datebase.getWritableDatabase();
			cursor = db.rawQuery(sql, sqlArgs);
			resultList = new ArrayList<String>(2);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				resultList.add(cursor.getString(cursor.getColumnIndex("mark_title"))); 
				cursor.moveToNext();
			}
		} catch (Exception e) {
			resultList = null;
			Log4an.w(TAG, "getHasUpdateBooksName exception:" + e.toString());
		} finally {
			if (db != null && db.isOpen()) {
				if (cursor != null) cursor.close();
				db.close();
			}
		}
		return resultList;
	}
	
	/**
	 * 获取最新书签信息
	 * @param context
	 * @return
	 */
	public synchronized static BookMarkInfo getLastestBookMark(Context context, String account) {
		// Picks the single row with the latest create_time among the account's live type-1 rows
		// and all type-3 and type-4 rows. It returns null when there is none or on error. The
		// type-3 and type-4 conditions come after the account clause, so the account does not
		// limit them.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = null;
		String[] sqlArgs = null;
		if (!TextUtils.isEmpty(account) && !("8000000".equals(account))) {
			sql = "select * from book_mark where (type = '1' and account = ? and flag = 1) or ";
			sqlArgs = new String[]{account};
		} else {
			sql = "select * from book_mark where (type = '1' and (account is null or account = '' or account='8000000')) or "; 
		}
		
		sql = sql + " type='4' or type='3' order by create_time desc limit 1";
		try {
			db = datebase.getReadableDatabase();
			cursor = db.rawQuery(sql, sqlArgs);
			BookMarkInfo info = null;
			if (cursor.getCount() > 0) {
				info = new BookMarkInfo();
				cursor.moveToFirst();
				info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
				info.setNumchapter(cursor.getString(cursor.getColumnIndex("numchapter")));
				info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
				info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
				info.setChapterFileName(cursor.getString(cursor.getColumnIndex("chapter_filename")));
				info.setMarkTitle(cursor.getString(cursor.getColumnIndex("mark_title")));
				info.setPercent(cursor.getString(cursor.getColumnIndex("percent")));
				info.setMarkContent(cursor.getString(cursor.getColumnIndex("mark_content")));
				info.setIsUpdated(cursor.getString(cursor.getColumnIndex("isupdated")));
				info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				info.setImgurl(cursor.getString(cursor.getColumnIndex("img_url")));
			}
			return info;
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
		return null;
	}
	
	/**
	 * Returns true only when there were candidate books, the request returned a non-empty list and
	 * saveUpdateInfo was called. When getIds yields an empty string, no request is made at all.
	 */
	public static boolean acquireHasUpdateInfos(Context context, String account) {
		boolean isUpdated = false;
		String ids = getIds(context, account);
		if (TextUtils.isEmpty(ids)) {
			Log4an.i(TAG, "没有符合更新检查条件的书籍");
		} else {
			Log4an.i(TAG, "符合更新检查条件的书籍" + ids);
			List<BasicNameValuePair> requestList = new ArrayList<BasicNameValuePair>();
			// The whole XML from getIds is sent as the single name-value pair "books".
			BasicNameValuePair paraPostKey = new BasicNameValuePair("books",ids);
			requestList.add(paraPostKey);
			
			List<BookMarkInfo> resultList = null;
			BookUpdateApp bu = new BookUpdateApp();
			try {
				resultList = bu.getInfos(context, Urls.getBookUpdateURL(), bu.getHandler(),requestList);
			} catch (Exception e) {
			}
			// Any exception from getInfos was swallowed above and left resultList null, so it is
			// reported here as a failed fetch.
			if(resultList == null || resultList.size() == 0){
				Log4an.e(TAG, "书籍更新提示连网获取数据失败");
			} else {
				Log4an.e(TAG, "书籍更新提示连网获取数据成功"+ resultList.size());
				// The boolean from saveUpdateInfo is not checked; isUpdated becomes true as soon
				// as data arrives.
				saveUpdateInfo(context, resultList);
				isUpdated = true;
			}
		}

		return isUpdated;
	}
	
	/**
	 * Writes the candidate books for the update check as XML, newest create_time first. Candidates
	 * are the account's type-1 flag-1 rows (guest rows for a guest) plus type-3 rows not already
	 * flagged, and every row needs a non-empty book id. It returns "" when no row matches or on
	 * error.
	 */
	private static synchronized String getIds(Context context, String account){
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = null;
		try {
			db = datebase.getWritableDatabase();
			StringBuilder build = new StringBuilder();
			String[] sqlArgs = null;
			
			if (!TextUtils.isEmpty(account) && !"8000000".equals(account)) {
				sql ="select distinct book_id,numchapter,create_time from book_mark where "
					+"(book_id != '' and book_id not null) and " +
						"((type='1' and flag='1' and account = ?) or type='3' and isupdated <> '1') " +
						"order by create_time desc";
				sqlArgs = new String[]{account};
			} else {
				sql = "select distinct book_id,numchapter,create_time from book_mark where "
					+"(book_id != '' and book_id not null) and " +
						"((type='1' and flag='1' and (account is null or account = '' or account='8000000')) or type='3' and isupdated <> '1') order by create_time desc";
			}
			cursor = db.rawQuery(sql, sqlArgs);
			// 不存在
			if(cursor.getCount()==0){
				Log4an.i(TAG, "书架更新信息获取：符合条件的书为0");
				return "";
			}
			cursor.moveToFirst();
			
			build.append("<books>"+"\n");
			int i = 0;
			// At most 50 book elements are written, even when more rows match.
			while(!cursor.isAfterLast() && i < 50)
			{
				// Each row becomes one element such as <book bid='123' num='45' time='100'/>, and
				// an empty numchapter or create_time becomes an empty attribute. Columns are read
				// by index 0 to 2, in the order of the select list.
				build.append("<book bid='" + cursor.getString(0) + "' " + "num='"+ (TextUtils.isEmpty(cursor.getString(1)) ? "" : cursor.getString(1)) + "' time='"+ (TextUtils.isEmpty(cursor.getString(2)) ? "" : cursor.getString(2)) + "'" + "/>" + "\n");
				cursor.moveToNext();
				i++;
			}
			build.append("</books>");
			return build.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();	
				}
				db.close();	
			}
		}
		return "";
	}
	
	/**
	 * Applies the server results through updateBookHasUpdateInfo on a connection of its own, with
	 * no transaction, so rows updated before a failure stay updated. It returns false on any
	 * exception.
	 */
	private synchronized static boolean saveUpdateInfo(Context context, List<BookMarkInfo> infos) {
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			updateBookHasUpdateInfo(db, infos);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return true;
	}
	
	/**
	 * 根据文件名删除指定的书签
	 * @param activity
	 * @param bbInfo 要删除的书包信息
	 * @param account 用户账号
	 * @return 是否删除成功
	 */
	public static synchronized boolean deleteBookMarkByFileName(Activity activity, BookBagInfo bbInfo, String account) {
		// Finds the type-3 mark through getBookMarkByArgs, using the bag's filename as a prefix up
		// to its last '_'. It returns false when none is found. Otherwise deleteBookMark removes
		// every type-3 row with that mark's book id and updates the shortcut. The lookup opens and
		// closes its own connection before this one is opened.
		LocalDatabase datebase = LocalDatabase.getInstance(activity);
		SQLiteDatabase db = null;
		BookMarkInfo bkInfo = getBookMarkByArgs(activity, bbInfo.getFileName(), "3", account);
		if (bkInfo == null) return false;
		try {
			db = datebase.getWritableDatabase();
			deleteBookMark(db, bkInfo, false, true, activity, true);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) db.close();
		}
		return true;
	}
	
	
	
	/**
	 * 将书签账号里uid修改,这样有可能原有uid已经存在其他书签，再将旧的uid改为现有的uid就会造成最新的书签无法显示
	 * @param context
	 * @param loginId 手机号
	 * @param account 邮箱号
	 * @param uid 需要更新的uid
	 * @return 是否更新成功
	 */
	public static synchronized boolean updateBookMarkFromAccountToUid(Context context, String loginId, String account, String uid){
		// Sets account to uid on every row, of any type, whose account equals loginId or account.
		// With only one of them non-empty, only that one is matched; with both empty, nothing
		// changes and the method returns false. A true result does not depend on how many rows
		// changed.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			String whereClauses ="";
			String[] whereArgs = null;
			
			if(loginId != null && !loginId.equals("")
					&& account != null && !account.equals("")){
				whereClauses = "account=? or account=?";
				whereArgs = new String[]{loginId, account};
			}else if(account != null && !account.equals("")){
				whereClauses = "account=?";
				whereArgs = new String[]{account};
			}else if(loginId != null && !loginId.equals("")){
				whereClauses = "account=?";
				whereArgs = new String[]{loginId};
			}else{
				return false;
			}
			
			ContentValues cv = new ContentValues();
			cv.put("account", uid);
			db.update("book_mark", cv, whereClauses, whereArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) db.close();
		}
		return false;
	}
	
	
	
	/**
	 * 将游客账号下的书签改为指定的uid
	 * @param context
	 * @param uid 需要更新的uid
	 * @return 是否更新成功
	 */
	public static synchronized boolean updateBookMarkFromGuestToUid(Context context, String uid){
		// Moves every guest row of any type (account empty, null or "8000000") to uid. It returns
		// false only if the update throws.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			String whereClauses = "account='' or account is null or account='8000000'";
			ContentValues cv = new ContentValues();
			cv.put("account", uid);
			db.update("book_mark", cv, whereClauses, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) db.close();
		}
		return true;
	}

	
	/**
	*同步时将书签以UID方式处理,如果本地已存在同步账号下的书签则删除所有同步账号下的书签后在导入
	*@param context
	*@param account
	*@param infos
	*@return
    */
	public synchronized static boolean saveBookMarkFromSyn(Context context, final String account, List<BookMarkInfo> infos){
		// Replaces the account's type-1 rows with the synced list in one transaction:
		// clearBookMarkByAcc runs first, then one insert per item with type 1, flag 1, isupdated 0
		// and this account. If the clearing fails or any step throws, the method returns before
		// setTransactionSuccessful, and endTransaction in finally also rolls back the delete.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			if(!clearBookMarkByAcc(account, db)){
				Log4an.e(TAG,"同步时清理旧数据删除失败");
				return false;
			}
			// A null list throws here, which is reported as false and rolls back the clearing.
			int length = infos.size();
			for(int i=0; i<length; i++){
				BookMarkInfo bmInfo = infos.get(i);
				ContentValues cv = new ContentValues();
				cv.put("percent", bmInfo.getPercent());
				cv.put("isupdated", "0");
				cv.put("filename", bmInfo.getFileName());
				cv.put("chapter_filename", bmInfo.getChapterFileName());
				cv.put("mark_title",bmInfo.getMarkTitle());
				cv.put("mark_content",bmInfo.getMarkContent());
				cv.put("book_id",bmInfo.getBookId());
				cv.put("chapter_id",bmInfo.getChapterId());
				cv.put("type",1);
				// create_time, numchapter and the param fields are copied as given, with no
				// defaults; buildContentValues, by contrast, fills in defaults.
				cv.put("create_time", bmInfo.getCreateTime());
				cv.put("numchapter",bmInfo.getNumchapter());
				cv.put("param1",bmInfo.getParam1());
				cv.put("param2",bmInfo.getParam2());
				cv.put("account",account);
				cv.put("flag","1");
				cv.put("img_url", bmInfo.getImgurl());
				db.insert("book_mark", null, cv);
				Log4an.i(TAG,"成功导入同步一条数据");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				if(db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;	
	}
	
	
	/**
	 * 保存书签
	 * @param context
	 * @param infos 要插入的info集合
	 * @return 是否保存成功
	 */
	public synchronized static boolean saveBookMarks(Context context, List<BookMarkInfo> infos){
		// Inserts all marks in one transaction with importFolder true. Each row keeps its own
		// create_time (or now), its flag (or "1") and its account. addBookMark catches its own
		// insert errors and returns false, and this loop does not look at that result, so the
		// other rows still commit.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			for(int i=0, length=infos.size(); i<length; i++){
				addBookMark(db, infos.get(i), true);
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if (db != null && db.isOpen()) {
				if(db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;	
	}
	
	/**
	 * 读取所有在线书签，并转换成xml格式数据。
	 * @param context
	 * @param account 帐号
	 * @param ignoreFlag 未使用
	 * @return 在线书签的XML数据
	 */
	public static synchronized  String  getXMLOnlineBookMarkInfos(Context context, String account, boolean ignoreFlag){
			// Writes all of the account's type-1 rows (or the guest type-1 rows) as <bookmark
			// .../> elements, newest create_time first. Rows with flag 2 are included, with their
			// flag in the output, because no flag filter is applied. ignoreFlag is never read. A
			// query error gives null, and no rows give "<bookmarks>\n</bookmarks>".
			LocalDatabase datebase = LocalDatabase.getInstance(context);
			SQLiteDatabase db = datebase.getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			StringBuilder result = new StringBuilder();
			String[] sqlArgs = null;
			if (!TextUtils.isEmpty(account) && !("8000000".equals(account))) {
				sb.append("select * from book_mark where(type='1' and account=?)");
				sqlArgs = new String[]{account};
			} else {
				sb.append("select * from book_mark where(type='1' and (account is null or account='' or account='8000000'))");
			}
			
			sb.append(" order by create_time desc");
			Cursor cur = null;
			try{
				cur = db.rawQuery(sb.toString(), sqlArgs);
				int count = cur.getCount();
				Log4an.d(TAG, "synBookMark count:" + count);
				result.append("<bookmarks>"+"\n");
				cur.moveToFirst();
				while(!cur.isAfterLast()){
					result.append("<bookmark ");
					result.append("book_id=\"" + cur.getString(cur.getColumnIndex("book_id")) + "\" ");
					result.append("numchapter=\"" + cur.getString(cur.getColumnIndex("numchapter")) + "\" ");
					result.append("chapter_id=\"" + cur.getString(cur.getColumnIndex("chapter_id")) + "\" ");
					result.append("create_time=\"" + cur.getString(cur.getColumnIndex("create_time")) + "\" ");
					result.append("param1=\"" + cur.getString(cur.getColumnIndex("param1")) + "\" ");
					result.append("param2=\"" + cur.getString(cur.getColumnIndex("param2")) + "\" ");
					result.append("flag=\"" + cur.getString(cur.getColumnIndex("flag")) + "\" ");
					result.append("/>" + "\n");
					cur.moveToNext();
				}
				result.append("</bookmarks>");
			}catch(Exception e){
				Log4an.e("SynUploadApp", "数据库读取异常，" + e.toString());
				return null;
			}finally{
				if(db != null && db.isOpen()) {
					if(cur!=null && !cur.isClosed()) {
						cur.close();
					}
					db.close();
				}
			}
			
			return result.toString();
	}
	
	/**
	 * 在书架中添加一个用户指南
	 * @param mact
	 */
	public static void addHelpMark(Activity mact) {
		// The help entry is a type-5 mark whose filename is the Help class name and whose image is
		// given by name. autoSaveMark first deletes every type-5 row, so repeated calls still
		// leave one entry.
		BookMarkInfo bmInfo = new BookMarkInfo();
		bmInfo.setType("5");
		bmInfo.setMarkTitle("用户指南");
		bmInfo.setFileName(Help.class.getName());
		bmInfo.setImgurl("icon_helpcover");
		autoSaveMark(mact, bmInfo);
	}
	
	/**
	 * 自动保存一条书签
	 * @param mact
	 * @param bmInfo 这本书的信息
	 */
	public static synchronized void autoSaveMark(Activity mact, BookMarkInfo bmInfo){
		// Saves a mark under the current user in one transaction. It stamps markUid from UserInfo,
		// may borrow numchapter or an image from related rows, hard-deletes the existing row with
		// the same key, inserts the new row and trims the table. The transaction is marked
		// successful only when both the delete and the insert report success; otherwise
		// endTransaction rolls back the delete as well.
		if (bmInfo == null) {
			Log4an.e(TAG, "保存书签出错！info is null");
			return;
		}
		UserInfo ui = UserInfo.getInstance(mact);
		bmInfo.setMarkUid(ui.getUid());
		Log4an.i(TAG, "保存书签：" + bmInfo.toString());
		LocalDatabase datebase = LocalDatabase.getInstance(mact);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			// Type 3 adopts a larger chapter count recorded for the same book, and type 1 without
			// an image borrows one from another row of the same book. Both run before addBookMark
			// so the inserted row carries the adjusted values.
			if("3".equals(bmInfo.getType())){
				fixNewNumchapter(db, bmInfo);
			}else if ("1".equals(bmInfo.getType()) && TextUtils.isEmpty(bmInfo.getImgurl())) {
				fixImgUrl(db, bmInfo);
			}
			// realDelete true removes a logged-in type-1 row instead of only flagging it. Because
			// of the short-circuit, addBookMark is skipped when the delete fails.
			if(!deleteBookMark(db, bmInfo, true, false, mact, false) || !addBookMark(db, bmInfo, false)){
				Log4an.e(TAG, "自动保存书签出错");
			}else{
				// Trimming runs inside the same transaction. Its result is ignored, and it catches
				// its own query errors, so a failure there does not block the commit.
				deleteOldestBookMark(db, bmInfo.getMarkUid(), mact);
				Log4an.e(TAG, "自动保存书签成功");
				db.setTransactionSuccessful();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null && db.isOpen()) {
				if(db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**
	 * 删除书签；登录账号下type为1的书签只打上删除标记
	 * @param context
	 * @param account 帐号
	 * @return 是否成功删除完
	 */
	public synchronized static boolean deleteAll(Context context, String account){
		// For a real account, one transaction removes all type 3, 4 and 5 rows whoever owns them,
		// plus this account's 7, 8 and 9 rows. It then sets flag '2' on the account's type-1 rows,
		// which stay in the table as soft-deleted. For a guest, a single statement removes the
		// guest's 1, 7, 8 and 9 rows and all 3, 4 and 5 rows.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = datebase.getWritableDatabase();
			if (!TextUtils.isEmpty(account) && !("8000000".equals(account))) {
				db.beginTransaction();
				String sql = "delete from book_mark where type='4' or type='3' or type='5' or ((type='7' or type='8' or type='9') and account=?)";
				db.execSQL(sql, new Object[]{account});
				sql = "update book_mark set flag='2' where type='1' and account=?";
				db.execSQL(sql, new Object[]{account});
				db.setTransactionSuccessful();
			} else {
				String sql = "delete from book_mark where ((type='1' or type='7' or type='8' or type='9' ) and (account is null or account='' or account='8000000')) or type='3' or type='4' or type='5'";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 删除单个书签
	 * @param activity
	 * @param info 要删除的书签
	 * @return 是否删除成功
	 */
	public synchronized static boolean deleteOneBookMark(Activity activity, BookMarkInfo info){
		// Deletes one mark with realDelete false, so a logged-in type-1 row is only flagged '2'
		// while rows of other types are removed. It also updates the shortcut and, for a .txt
		// type-4 file, its catalog cache. It returns false for an unsupported type.
		LocalDatabase datebase = LocalDatabase.getInstance(activity);
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = datebase.getWritableDatabase();
			if(deleteBookMark(db, info, false, true, activity, true)){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) db.close();
		}
		return result;
	}

	
	/**
	 * 获取指定路径下所有的书签列表，如果ChildFolder为true，则包含此文件夹的子文件夹中的书签，否则只是至少文件夹中的书签信息
	 * @param context
	 * @param rootPath
	 * @param ChildFolder
	 * @return
	 */
	public synchronized static List<BookMarkInfo> getLocalBookMarks(Context context, String rootPath, boolean ChildFolder) {
		// Lists type-4 rows under rootPath, ordered by filename. The added trailing '/' stops
		// "/a/b" from matching "/a/bc/x.txt". With ChildFolder false, the pattern "/a/b/%/%"
		// excludes files in subfolders, keeping "/a/b/x.txt" but not "/a/b/c/y.txt". A null
		// rootPath returns null, and a query error returns an empty list.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<BookMarkInfo> resultList = null;
		
		if(rootPath!=null){
			if(!rootPath.endsWith("/")){
				rootPath = rootPath + "/";
			}
			String sql = "select * from book_mark where type = '4' and filename like ?" + (ChildFolder ? "" : " and filename not like ?") + " order by filename asc";
			String[] sqlArgs = ChildFolder ? new String[]{rootPath + "%"} : new String[]{rootPath + "%", rootPath + "%/%"};
			try{
				db = datebase.getWritableDatabase();
				cursor = db.rawQuery(sql, sqlArgs);
				if (cursor.getCount() > 10) {
					resultList = new ArrayList<BookMarkInfo>(cursor.getCount());
				} else {
					resultList = new ArrayList<BookMarkInfo>();
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					BookMarkInfo info = new BookMarkInfo();
					info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
					info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
					info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
					info.setType(cursor.getString(cursor.getColumnIndex("type")));
					info.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
					info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
					info.setChapterFileName(cursor.getString(cursor.getColumnIndex("chapter_filename")));
					info.setMarkTitle(cursor.getString(cursor.getColumnIndex("mark_title")));
					info.setPercent(cursor.getString(cursor.getColumnIndex("percent")));
					info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
					resultList.add(info);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultList = new ArrayList<BookMarkInfo>();
			} finally {
				if (db != null && db.isOpen()) {
					if (cursor != null && !cursor.isClosed()) cursor.close();
					db.close();
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 将网页书签地址中的旧域名替换为新地址
	 * @param context
	 */
	public synchronized static void updateWebBookMarks(Context context) {
		// For every type-7 row, replaces the part of filename up to the matched host path and
		// "i.php?" with a fixed prefix. A filename without a match comes back unchanged from
		// replaceFirst and is written back as it was. All updates share one transaction.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		String sql = "select * from book_mark where type='7'";
		Cursor cursor = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery(sql, null);
			Log4an.i(TAG, " web书签的个数 " + cursor.getCount());
			cursor.moveToFirst();
			String filename;
			ContentValues cv = new ContentValues();
			while (!cursor.isAfterLast()) {
				filename = cursor.getString(cursor.getColumnIndex("filename"));
				// The cursor moves on before the update, once the current filename is captured.
				// The update is keyed by the old filename, so every row holding the same address
				// is rewritten at once.
				cursor.moveToNext();
				if(!TextUtils.isEmpty(filename)){
					// One ContentValues object is reused for each row, and clear() leaves only the
					// current new filename in it.
					cv.clear();
					cv.put("filename", filename.replaceFirst(".*\\.pp\\.cn/i.php\\?", "http://bookt.yisou.com/i.php?"));
					db.update("book_mark", cv, "filename=?", new String[]{filename});
				}
			}
		db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				if(cursor!=null && !cursor.isClosed()){
					cursor.close();
				}
				if(db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**
	 * 获取所有书签，包括在线与本地
	 * @param context
	 * @param account 帐号为空或8000000时，表示获取游客的书签
	 * @return
	 */
	public synchronized static List<BookMarkInfo> getBookMarkList(Context context, String account){
		// Returns every shelf entry for the account, newest create_time first, with id desc
		// breaking ties. A real account gets its type 1, 7, 8 and 9 rows whose flag is not '2',
		// plus all type 3, 4 and 5 rows. A guest gets the guest 1, 7, 8 and 9 rows plus the same
		// 3, 4 and 5 rows. Errors give an empty list, never null.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		String sql = null;
		String[] sqlArgs = null;
		if (!TextUtils.isEmpty(account) && !("8000000".equals(account))) {
			sql = "select * from book_mark where ((type='1' or type='7' or type='9' or type='8') and flag != '2' and account = ?"
					+ ") or type='3' or type='4' or type='5' order by create_time desc,id desc";
			sqlArgs = new String[]{account};
		} else {
			sql = "select * from book_mark where ((type='1' or type='7' or type='9' or type='8') and (account is null or account='' or account='8000000')) or type='3' or type='4' or type='5' order by create_time desc,id desc";
		}
		Cursor cursor = null;
		List<BookMarkInfo> resultList = null;
		try{
			db = datebase.getWritableDatabase();
			cursor = db.rawQuery(sql, sqlArgs);
			Log4an.i(TAG, "书签的个数" + cursor.getCount());
			if (cursor.getCount() > 10) {
				resultList = new ArrayList<BookMarkInfo>(cursor.getCount());
			} else {
				resultList = new ArrayList<BookMarkInfo>();
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BookMarkInfo info = new BookMarkInfo();
				info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
				info.setNumchapter(cursor.getString(cursor.getColumnIndex("numchapter")));
				info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
				info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
				info.setChapterFileName(cursor.getString(cursor.getColumnIndex("chapter_filename")));
				info.setMarkTitle(cursor.getString(cursor.getColumnIndex("mark_title")));
				info.setPercent(cursor.getString(cursor.getColumnIndex("percent")));
				info.setMarkContent(cursor.getString(cursor.getColumnIndex("mark_content")));
				info.setIsUpdated(cursor.getString(cursor.getColumnIndex("isupdated")));
				info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				// Unlike getBookMarkByArgs, markUid here is the stored account column, which
				// deleteBookMark later uses to choose between a hard delete and a soft delete.
				info.setMarkUid(cursor.getString(cursor.getColumnIndex("account")));
				info.setImgurl(cursor.getString(cursor.getColumnIndex("img_url")));
				resultList.add(info);
				cursor.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
			resultList =  new ArrayList<BookMarkInfo>();
		}finally{
			if (db != null && db.isOpen()) {
				if(cursor!=null && !cursor.isClosed()){
					cursor.close();
				}
				db.close();
			}
		}
		return resultList;

	}
	
	/**
	 * 删除一条书签
	 * @param db
	 * @param info 要删除的info信息
	 * @param realDelete 是否真正删除
	 * @return 是否删除成功
	 */
	private static boolean deleteBookMark(SQLiteDatabase db, BookMarkInfo info, boolean realDelete, boolean modifyShortCut, Activity mAct, boolean needRemoveTxtCache ) throws Exception{
		// Builds one DELETE or UPDATE for the mark's type and runs it on the caller's db, so it
		// joins any transaction the caller has open. It returns true after the SQL and the
		// optional shortcut update, and false for null inputs or an unknown type. SQL errors
		// propagate as exceptions.
		boolean result = false;
		if (info != null && db != null) {
			StringBuilder build = new StringBuilder();
			List<String> bindArgs = new ArrayList<String>();
			if ("1".equals(info.getType())) {
				// 判断是否为同步过来的不能真实删除
				if (TextUtils.isEmpty(info.getMarkUid()) || "8000000".equals(info.getMarkUid())) {
					// Guest type-1 rows are always removed. A logged-in row is removed only with
					// realDelete; otherwise it is set to flag '2' and stamped with the current
					// time in seconds.
					build.append("delete from book_mark where ");
				} else {
					if (realDelete) {
						build.append("delete from book_mark where ");
					} else {
						build.append("update book_mark set flag = '2',create_time = '"
								+ (System.currentTimeMillis()/1000) + "' where ");
					}
				}

				build.append("type = '").append(info.getType()).append("' and book_id = ? ");
				bindArgs.add(info.getBookId());
				// The account condition follows the same split: a guest mark matches every guest
				// account form, and any other mark matches only its exact account.
				if (TextUtils.isEmpty(info.getMarkUid()) || "8000000".equals(info.getMarkUid())) {
					build.append("and (account is null or account = '' or account='8000000')");
				} else {
					build.append("and account = ? ");
					bindArgs.add(info.getMarkUid());
				}
			} else if ("3".equals(info.getType())) {
				build.append("delete from book_mark where ");
				build.append("type = '3' and book_id = ? ");
				bindArgs.add(info.getBookId());
			} else if ("4".equals(info.getType())) {
				build.append("delete from book_mark where ");
				build.append("type = '4' and filename = ? ");
				bindArgs.add(info.getFileName());
				// When needRemoveTxtCache is set and the type-4 file ends in ".txt",
				// TXTCatalogHelper.delete runs on the same db before the bookmark row is removed.
				if(info.getFileName().toLowerCase(Locale.US).endsWith(".txt")&&needRemoveTxtCache){
					TXTCatalogHelper.delete(db,mAct,info.getFileName());
				}
			} else if ("5".equals(info.getType())) {
				build.append("delete from book_mark where ");
				// Type 5 is matched by type alone, so every type-5 row is removed.
				build.append("type = '5' ");
			}else if("7".equals(info.getType())||"9".equals(info.getType())||"8".equals(info.getType())){
				build.append("delete from book_mark where ");
				build.append("type = '"+info.getType()+"' and "); 
				// An empty book id matches rows whose book_id is null or '', so web marks without
				// a book id are deleted together.
				if(TextUtils.isEmpty(info.getBookId())){
					build.append("(book_id is null or book_id='')");     
				}else{
					build.append("book_id=? ");
					bindArgs.add(info.getBookId());
				}
				if(TextUtils.isEmpty(info.getMarkUid())||"8000000".equals(info.getMarkUid())){
					build.append(" and (account is null or account = '' or account='8000000')");
								
				}else{
					build.append(" and account=? ");
					bindArgs.add(info.getMarkUid());
				}
			} else {
				Log4an.e(TAG, "删除书签时书签类型不是1，3，4，5：" + info.getType());
				return result;
			}
			// bindArgs holds exactly one value for each '?' appended above, in the same order.
			db.execSQL(build.toString(), bindArgs.toArray());
			Log4an.i(TAG,"deleteBookMark:"+build.toString());
			if(modifyShortCut){
				// The value 2 is passed unchanged to Util.modifyShortCut together with the deleted
				// mark.
				Util.modifyShortCut(mAct, info, 2);	// 修改快捷方式
			}
			result = true;
		} else {
			Log4an.e(TAG, "删除书签时 info 或者 db 为空");
		}
		return result;
	}
	
	/**
	 * 当书签个数超过300个，删除某条最早的书签数据
	 * @param db
	 * @throws Exception
	 * @return 是否删除成功
	 */
	private static boolean deleteOldestBookMark(SQLiteDatabase db, String account, Activity mAct) throws Exception{
		// Removes one row when the account's shelf holds more than 300 entries. For a real
		// account, type-1 rows count only with flag 1, so rows already flagged '2' do not count.
		// Example: with 301 matching rows, the oldest by create_time goes through deleteBookMark
		// with realDelete false. With 300 or fewer, the subquery is false, no row is returned, and
		// the method returns true.
		boolean result = false;
		if (db == null) {
			Log4an.e(TAG, "删除书签时 info 或者 db 为空");
		} else {
			String sql = "select * from book_mark where ";
			String where = "";
			String[] sqlArgs = null;
			if (!TextUtils.isEmpty(account) && !("8000000".equals(account))) {
				where = "(((type = '1'  or type='7' or type='9' or type='8') and account = ?"
						+ " and flag = 1 ) or ";
				// The same where text appears in both the count subquery and the outer query, so
				// the account is bound twice.
				sqlArgs = new String[]{account, account};
			} else {
				where = "(((type = '1'  or type='7' or type='9' or type='8') and (account is null or account = '' or account='8000000')) or ";
			}
			
			where += " type = '4' or type = '3' or type = '5') ";
			sql += "(select count(id) from book_mark where " + where + ")>300 and " + where + 
					" order by create_time asc limit 1";
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, sqlArgs);
				if (cursor.getCount() <= 0) {
					return true;
				}
				BookMarkInfo info = new BookMarkInfo();
				cursor.moveToFirst();
				// markUid comes from the row itself, so deleteBookMark matches the row's own
				// account and soft-deletes a logged-in type-1 row instead of removing it.
				info.setMarkUid(cursor.getString(cursor.getColumnIndex("account")));
				info.setBookId(cursor.getString(cursor
						.getColumnIndex("book_id")));
				info.setFileName(cursor.getString(cursor
						.getColumnIndex("filename")));
				info.setNumchapter(cursor.getString(cursor
						.getColumnIndex("numchapter")));
				info.setChapterId(cursor.getString(cursor
						.getColumnIndex("chapter_id")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
				info.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
				info.setChapterFileName(cursor.getString(cursor
						.getColumnIndex("chapter_filename")));
				info.setMarkTitle(cursor.getString(cursor
						.getColumnIndex("mark_title")));
				info.setPercent(cursor.getString(cursor
						.getColumnIndex("percent")));
				info.setMarkContent(cursor.getString(cursor
						.getColumnIndex("mark_content")));
				info.setIsUpdated(cursor.getString(cursor
						.getColumnIndex("isupdated")));
				info.setCreateTime(cursor.getString(cursor
						.getColumnIndex("create_time")));
				info.setImgurl(cursor.getString(cursor
						.getColumnIndex("img_url")));
				result = deleteBookMark(db, info, false, true, mAct, true);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return result;
	}
	
	
	
	/**
	* 同步恢复时清空该账号下type为1的书签
	*@param account
	*@param db
	*@return
	 */
	private static boolean clearBookMarkByAcc(String account, SQLiteDatabase db){
		// Hard-deletes the account's type-1 rows on the caller's db. It returns false for a null
		// db or a delete that throws, and true even when no rows matched.
		boolean result = false;
		if (db != null) {
			String whereClause = "type='1' and account = ?";
			try {
					int res = db.delete("book_mark", whereClause, new String[]{account});
					Log4an.d(TAG, "SynDownloadApp delete bookmark count:" + res);
					result = true;
			} catch (Exception e) {
				result = false;
				Log4an.e(TAG, "SynDownloadApp delete bookmark err");
			}
		}
		return result;
	}
	
	
	/**
	 * 添加书签
	 * @param db
	 * @param info
	 * @param importFolder 是否保留书签原有的创建时间、flag和账号
	 * @return 是否添加成功
	 */
	private static boolean addBookMark(SQLiteDatabase db, BookMarkInfo info, boolean importFolder) {
		// Inserts one row built by buildContentValues, passing "id" as the nullColumnHack. It
		// returns false only when insert throws.
		ContentValues values = buildContentValues(info, importFolder);
		try {
			db.insert("book_mark", "id", values);
			Log4an.d(TAG, "添加书签" + values.toString());
			return true;
		} catch(Exception e) {
			Log4an.e(TAG, "添加新书签错误");
			return false;
		}
	}
	
	private static void updateBookHasUpdateInfo(SQLiteDatabase db,List<BookMarkInfo> resultList) throws Exception {
		// For each server result, marks rows of that book as updated and takes the server chapter
		// count. This happens when the local count is set and smaller, or when the local count is
		// empty or '0' and the row's create_time is older than the server's. Example: local
		// numchapter 40 and server 45 give numchapter 45 with isupdated '1', while 45 against 45
		// changes nothing. Rows of every type with that book id are affected.
		int count = resultList.size(); 
		for(int i=0;i < count;i++){
			BookMarkInfo bmInfo = resultList.get(i);
			String sql ="update book_mark set isupdated = '1',numchapter = ?" +
			" where((numchapter is not null and numchapter!='' and numchapter!='0' and numchapter < ?) or ((numchapter is null or numchapter=='' or numchapter=='0')" +
					" and create_time < ?))" +
					"and book_id = ?";
			
			Log4an.d(TAG, "isupdated sql : " + sql);
			// The server numchapter is bound twice, once as the new value and once for the
			// comparison.
			db.execSQL(sql, new Object[]{bmInfo.getNumchapter(), bmInfo.getNumchapter(),
					bmInfo.getCreateTime(), bmInfo.getBookId()});
		}
		
	}
	
	
	/**
	 * 生成ContentValues
	 * @param info
	 * @param importFolder 是否保留书签原有的创建时间、flag和账号
	 * @return
	 */
	private static ContentValues buildContentValues(BookMarkInfo info, boolean importFolder) {
		// Maps a mark to column values. A missing filename or chapter_filename becomes "", and
		// numchapter defaults to "0", except for type 6, whose param1 goes into numchapter while
		// its param1 column stays unset. With importFolder the mark keeps its own time, flag
		// (default "1") and account. Otherwise the time is now in seconds and the flag is "1"
		// (type 6 keeps its own), and only types 1, 3, 7, 8 and 9 keep the account while every
		// other type gets "".
		ContentValues values = new ContentValues();
		try{
			values.put("mark_title", info.getMarkTitle());
			values.put("mark_content", info.getMarkContent());
			values.put("book_id", info.getBookId());
			values.put("chapter_id", info.getChapterId());
			values.put("type", info.getType());
			
			if("6".equals(info.getType())){
				values.put("numchapter", info.getParam1());
			} else {
				values.put("param1", info.getParam1());
				if (TextUtils.isEmpty(info.getNumchapter())) {
					values.put("numchapter", "0");
				} else {
					values.put("numchapter", info.getNumchapter());
				}
			}
			values.put("img_url",info.getImgurl());
			values.put("isupdated","0");
			values.put("param2",info.getParam2());
			values.put("percent",info.getPercent());
			
			if(info.getFileName()==null){
				values.put("filename","");
			}else{
				values.put("filename",info.getFileName());
			}
			if(info.getChapterFileName()==null){
				values.put("chapter_filename","");
			}else{
				values.put("chapter_filename",info.getChapterFileName());
			}
			if (importFolder) {
				values.put("create_time", info.getCreateTime() == null ? (System.currentTimeMillis()/1000)+"" : info.getCreateTime());
				
				if(info.getFlag() == null){
					values.put("flag", "1");
				}else{
					values.put("flag", info.getFlag());
				}
				values.put("account", info.getMarkUid());
			} else {
				values.put("create_time", (System.currentTimeMillis()/1000)+"");
				if ("6".equals(info.getType())) {
					// 标签书签
					values.put("flag", info.getFlag());
				} else {
					values.put("flag", "1");
				}
				if("3".equals(info.getType())||"1".equals(info.getType())
						||"7".equals(info.getType())||"9".equals(info.getType())
						||"8".equals(info.getType())){
					values.put("account",info.getMarkUid());
				}else{
					values.put("account","");
				}
			}
		}catch(Exception e){
			// An exception ends the filling early, and the values set so far are still returned.
			e.printStackTrace();
		}
		return values;
	}
	
	/**
	 * 查找同一本书中numchapter更大的书签，并用其numchapter更新info
	 * @param db
	 * @param info
	 */
	private static void fixNewNumchapter(SQLiteDatabase db, BookMarkInfo info) {
		// Looks for type-1 or type-3 rows of the same book with a larger numchapter and, if any
		// exist, copies the value from the newest one (highest id). Example: a mark at 12, with
		// rows of 15 at id 7 and 20 at id 5, becomes 15. An empty numchapter is compared as "0",
		// and an error leaves the mark unchanged.
		Cursor cursor = null;
		try {
			String sql = "select numchapter from book_mark where (type='1' or type='3') and  book_id = ?"+
				" and numchapter > ? order by"+
				" id desc";
			cursor = db.rawQuery(sql, new String[]{info.getBookId(),
					TextUtils.isEmpty(info.getNumchapter()) ? "0" : info.getNumchapter()});
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				info.setNumchapter(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log4an.e(TAG, "查询书签numchapter时错误");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * Copies the img_url of the first type-1 or type-3 row of the same book that has a non-empty
	 * one. No match, or an error, leaves the mark unchanged.
	 */
	private static void fixImgUrl(SQLiteDatabase db, BookMarkInfo info) {
		Cursor cursor = null;
		try {
			String sql = "select img_url from book_mark where img_url is not null and img_url!='' and (type='1' or type='3') and  book_id = ?";
			cursor = db.rawQuery(sql, new String[]{info.getBookId()});
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				info.setImgurl(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log4an.e(TAG, "查询书签imgurl时错误");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * Hard-deletes every type-1 row flagged '2', for all accounts. Errors are only logged.
	 */
	public synchronized static void deleteFlag2(Context context){
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			String whereClause = "flag = '2' and type='1'";
			db.delete("book_mark", whereClause, null);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null && db.isOpen()){
				db.close();
			}
		}
		
	}
	
	
	/**
	 * 根据账号获取书城收藏的书籍列表
	 */
	public synchronized static List<ColInfo> getColsByAccount(Context context, String account){
		List<ColInfo> clist = null;
		if(!TextUtils.isEmpty(account) && !"8000000".equals(account)) {
			LocalDatabase datebase = LocalDatabase.getInstance(context);
			SQLiteDatabase db = null;
			Cursor cursor = null;
			String sql = "select * from book_mark where ((type = '-1' and flag!='2') or type = '-2') " +
					"and account = ?" + " order by create_time desc";
			try{
				db = datebase.getWritableDatabase();
				cursor = db.rawQuery(sql, new String[]{account});
				if(cursor.getCount()>10){
					clist = new ArrayList<ColInfo>(cursor.getCount());
				}else{
					clist = new ArrayList<ColInfo>();
				}
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					ColInfo temp = new ColInfo();
					temp.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
					temp.setBookName(cursor.getString(cursor.getColumnIndex("mark_title")));
					temp.setCopyright(cursor.getString(cursor.getColumnIndex("isupdated")));
					temp.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
					temp.setAuthor(cursor.getString(cursor.getColumnIndex("param1")));
					temp.setBookType(cursor.getString(cursor.getColumnIndex("param2")));
					temp.setColid(cursor.getString(cursor.getColumnIndex("chapter_id")));
					temp.setTime(cursor.getString(cursor.getColumnIndex("create_time")));
					
					clist.add(temp);
					
					cursor.moveToNext();
				}
			}catch(Exception e){
				e.printStackTrace();
				clist = null;
			}finally{
				if(db!=null&&db.isOpen()){
					if(cursor!=null&&!cursor.isClosed()){
						cursor.close();
					}
					db.close();
				}
			}
		}
		return clist;		
	}	

	/**
	 * 按账号获取xml排列的收藏书籍
	 */
	public synchronized static String getColsXMLByAccount(Context context, String account){
		// Writes the account's type -1 rows with flag '1' or '2' as <ColBook bid flag time/>
		// elements. Flag-0 rows, which saveMyColsToDB writes, are left out. It returns "" for
		// guests, when no row matches, or on error.
		String xmlCol = "";
		if(!TextUtils.isEmpty(account) && !"8000000".equals(account)){
			LocalDatabase datebase = LocalDatabase.getInstance(context);
			SQLiteDatabase db = null;
			Cursor cursor = null;
			String temp = "select * from book_mark where type == '-1' and " +
					"(flag='1' or flag='2') and account = ?";
			
			try{
				db = datebase.getWritableDatabase();
				cursor = db.rawQuery(temp, new String[]{account});
				Log4an.i(TAG, "account:"+account+"下收藏书籍的个数" + cursor.getCount());
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
					StringBuilder build = new StringBuilder();
					build.append("<ColBooks>" + "\n");
					while(!cursor.isAfterLast()){
						build.append("<ColBook ");
						build.append("bid='" + cursor.getString(cursor.getColumnIndex("book_id")) + "' ");
						build.append("flag='" + cursor.getString(cursor.getColumnIndex("flag")) + "' ");
						build.append("time='" + cursor.getString(cursor.getColumnIndex("create_time")) + "' ");
						build.append("/>" + "\n");
						cursor.moveToNext();
					}
					build.append("</ColBooks>");
					xmlCol = build.toString();
				}			
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(db != null && db.isOpen()){
					if(cursor!=null && !cursor.isClosed()){
						cursor.close();
					}
					db.close();
				}
			}
		}
		return xmlCol;
	}
	

	/**
	 * 将我的收藏书籍列表保存至本地
	 */
	public synchronized static boolean saveMyColsToDB(Context context, List<ColInfo> clist, String account){
		// Replaces all of the account's type -1 rows with the given list in one transaction, each
		// stored with flag "0". A null or empty list only clears them. Guests get false and the
		// table is not touched.
		if(TextUtils.isEmpty(account) || "8000000".equals(account)){
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			//先清理旧数据			
			String whereClause = "type = -1 and account = ?";
			db.delete("book_mark", whereClause, new String[]{account});
			
			if(clist!=null){
				int count = clist.size();
				for(int i=0; i<count; i++){
					ContentValues cv= new ContentValues();
					cv.put("book_id", clist.get(i).getBookId());
					cv.put("isupdated", clist.get(i).getCopyright());
					cv.put("mark_title", clist.get(i).getBookName());
					cv.put("img_url", clist.get(i).getImgUrl());
					
					cv.put("account", account);
					cv.put("type", -1);
					cv.put("create_time", clist.get(i).getTime());
					cv.put("param1", clist.get(i).getAuthor());
					cv.put("param2", clist.get(i).getBookType());
					cv.put("chapter_id", clist.get(i).getColid());
					cv.put("flag", "0");
					
					db.insert("book_mark", null, cv);
				}
			}
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db != null && db.isOpen()) {
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 新增一个收藏
	 */
	
	public synchronized static boolean addCol(Context context, ColInfo info, String account, int type){
		// Deletes any type -1 or -2 row of the book for this account. Then, unless type is -1, it
		// inserts a type -1 row whose flag is the given type, so addCol(ctx, info, acc, -1) only
		// removes. The second put of "account" replaces the UserInfo uid put earlier, so the row
		// is stored under the account argument.
		if(info == null){
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			
			//先清理旧数据
			String whereClause = "(type = '-1' or type = '-2') and book_id =? and account =?";
			db.delete("book_mark", whereClause, new String[]{info.getBookId(), account});		

			if(type != -1){
				ContentValues cv= new ContentValues();
				cv.put("book_id", info.getBookId());
				cv.put("mark_title", info.getBookName());
				cv.put("isupdated", info.getCopyright());
				UserInfo userinfo = UserInfo.getInstance(context);
				cv.put("account", userinfo.getUid());
				cv.put("type", -1);
				cv.put("create_time", info.getTime());
				cv.put("img_url", info.getImgUrl());
				cv.put("param1", info.getAuthor());
				cv.put("param2", info.getBookType());
				cv.put("chapter_id", info.getColid());
				cv.put("flag", type);
				cv.put("account", account);
				db.insert("book_mark", null, cv);
			}			
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db != null && db.isOpen()) {
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;		
	}
	
	/**
	 * 删除收藏书籍
	 */
	public synchronized static boolean deleteCollection(Context context, String bookID, String account, boolean fordel){
		// Works in one transaction. With fordel true the book's type -1 row is hard-deleted; with
		// false it gets flag '2' and the current time in seconds. In both cases the book's type -2
		// row for this account is removed.
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			//先清理旧数据
			if(fordel){
				String whereClause = "type = '-1' and book_id = ? and account = ?";
				db.delete("book_mark", whereClause, new String[]{bookID, account});	
			}else{
				//仅打删除标记
				ContentValues cv= new ContentValues();
				cv.put("flag", "2");
				cv.put("create_time", System.currentTimeMillis()/1000);
				String whereClause = "type = '-1' and book_id=? and account=?";
				db.update("book_mark", cv, whereClause, new String[]{bookID, account});
			}			
			String whereClause = "type = '-2' and book_id = ? and account = ?";
			db.delete("book_mark", whereClause, new String[]{bookID, account});			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db != null && db.isOpen()) {
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 获取收藏书籍信息
	 */
	public synchronized static boolean getMyColInfo(Context context, MyColInfo colbook, String account, String bid){
		// Fills colbook.col from the first type -1 or -2 row for the book and account. It returns
		// true whenever such a row exists, even if colbook is null. A flag that does not parse as
		// an integer becomes 0. Rows with flag '2' are found here, unlike in getMyLocalColInfo.
		if(context == null){
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = datebase.getWritableDatabase();
			String sql = "select * from book_mark where (type='-1' or type='-2') and book_id=? and account=?";
			cursor = db.rawQuery(sql, new String[]{bid, account});
			if(cursor == null || cursor.getCount()<=0){
				return false;
			}
			cursor.moveToFirst();
			
			if(colbook != null){
				colbook.col.setAuthor(cursor.getString(cursor.getColumnIndex("param1")));
				colbook.col.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				colbook.col.setCopyright(cursor.getString(cursor.getColumnIndex("isupdated")));
				colbook.col.setBookName(cursor.getString(cursor.getColumnIndex("mark_title")));
				colbook.col.setBookType(cursor.getString(cursor.getColumnIndex("param2")));
				colbook.col.setColid(cursor.getString(cursor.getColumnIndex("chapter_id")));
				colbook.col.setTime(cursor.getString(cursor.getColumnIndex("create_time")));
				colbook.col.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				int flag = 0;
				try{
					flag = Integer.parseInt(cursor.getString(cursor.getColumnIndex("flag")));
				}catch(Exception e){					
				}
				colbook.col.flag = flag;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null && db.isOpen()){
				if(cursor!=null && !cursor.isClosed()){
					cursor.close();
				}
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 判断是否是我的本地收藏
	 */
	public synchronized static boolean getMyLocalColInfo(Context context, String account, String bid){
		// Returns true when the account has, for this book, a type -1 row with flag '0' or '1' or
		// any type -2 row. A type -1 row with flag '2' does not count.
		if(context == null){
			return false;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = datebase.getWritableDatabase();
			String sql = "select * from book_mark where ((type='-1' and (flag='0' or flag='1')) or type='-2') and book_id=? and account=?";
			cursor = db.rawQuery(sql, new String[]{bid, account});
			if(cursor == null || cursor.getCount()<=0){
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null && db.isOpen()){
				if(cursor!=null && !cursor.isClosed()){
					cursor.close();
				}
				db.close();
			}
		}
		return true;
	}
	
	
	/**
	 * 清理数据，按同步模式
	 */
	public synchronized static void clearColsInfo(Context context, String account){
		// Deletes the account's type -1 rows, or the guest ones for an empty or "8000000" account.
		// Type -2 rows are kept, and errors are only logged.
		if(context == null){
			return;
		}
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			String whereClause = "";
			Object[] bindArgs = new Object[0];
			if(!TextUtils.isEmpty(account) && !"8000000".equals(account)){
				whereClause = "and account=?";
				bindArgs = new Object[]{account};
			}else{
				whereClause = "and (account is null or account='' or account='8000000')";
			}
			String sql = "delete from book_mark where type='-1' " + whereClause;
			db.execSQL(sql, bindArgs);
		}catch(Exception e){
			e.printStackTrace();

		}finally{
			if(db!=null && db.isOpen()){
				db.close();
			}
		}
	}
	
	/**
	 * 新增本地收藏
	 */
	public synchronized static boolean addLocalCol(Context context, ColInfo col, String account){
		// Replaces any type -1 or -2 row of the book for this account with a single type -2 row,
		// and writes no flag. It returns true only after the commit has been marked successful.
		boolean ret = false;
		if(col == null){
			Log4an.e("bookmarkhelper", "addLocalCol() info= null");
			return ret;
		}
		Log4an.e("bookmarkhelper", "addLocalCol() bid="+col.getBookId()+",name="+col.getBookName()+",uid="+account);
		LocalDatabase datebase = LocalDatabase.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = datebase.getWritableDatabase();
			db.beginTransaction();
			
			//先清理旧数据
			String whereClause = "(type = '-2' or type = '-1') and book_id =? and account =?";
			db.delete("book_mark", whereClause, new String[]{col.getBookId(), account});		

			ContentValues cv= new ContentValues();
			cv.put("book_id", col.getBookId());
			cv.put("isupdated", col.getCopyright());
			cv.put("mark_title", col.getBookName());
			cv.put("type", -2);
			cv.put("create_time", col.getTime());
			cv.put("img_url", col.getImgUrl());
			cv.put("param1", col.getAuthor());
			cv.put("param2", col.getBookType());
			cv.put("chapter_id", col.getColid());
			cv.put("account", account);
			db.insert("book_mark", null, cv);
			
			db.setTransactionSuccessful();
			ret = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null && db.isOpen()) {
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}		
		return ret;
	}
}
