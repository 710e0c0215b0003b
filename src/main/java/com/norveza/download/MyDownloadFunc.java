/*
 * Keeps the download list for book-bag books in the SQLite table book_bag, reached through
 * SDDatabase. The constructor copies two download limits from the "config" preferences into
 * Config, and getTotalCount later returns one of them depending on the user's VIP status. Each
 * database method holds the BookBagHelper.class lock, opens a writable database and closes it in
 * finally. A failed load sets getInfoError, and checkInfos uses it to trigger one reload. Deleting
 * removes the row, then the user's related bookmarks, then the file under BOOKBAG_PATH.
 */
package com.norveza.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norveza.beans.BookBagInfo;
import com.norveza.beans.UserInfo;
import android.util.Base64;
import com.norveza.common.Config;
import com.norveza.common.Rot13Utils;
import com.norveza.database.BookBagHelper;
import com.norveza.database.BookMarkHelper;
import com.norveza.database.SDDatabase;
import com.norveza.refactoring.http.HttpManager;
import com.sq.sdk.download.DownloadFunc;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadFunc implements DownloadFunc {
	public static final String TAG = "zyc.MyDownloadFunc";
	private Context context;
	/**
	 * Raised when a load throws; checkInfos reads and lowers it.
	 */
	private boolean getInfoError = false;

	public Context getContext() {
		return this.context;
	}

	/**
	 * Loads the login and logout download limits before the context is stored, so getTotalCount
	 * reads values set here.
	 */
	public MyDownloadFunc(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		try {
			Field allSize = Config.class.getDeclaredField("DOWNLOAD_BOOKS_COUNT_LOGIN");
			Field allSize2 = Config.class.getDeclaredField("DOWNLOAD_BOOKS_COUNT_LOGOUT");
			// Each stored string goes through Rot13Utils.rot13, then Base64 decoding, then parsing
			// as an integer, and the result is written into a static Config field by reflection;
			// the object passed to setInt is ignored because the field is static.
			allSize.setInt(Config.class, Integer.valueOf(new String(Base64.decode(Rot13Utils.rot13(mSharedPreferences.getString(
					"qzyjGTygnKD",
					"ZGN=")), 0))));
			allSize2.setInt(Config.class, Integer.valueOf(new String(Base64.decode(Rot13Utils.rot13(mSharedPreferences.getString(
					"M3Iyp3EZnJ1cqN",
					"At==")), 0))));
		} catch (Exception e1) {
			// On any failure the two Config fields keep the values they already had.
			Log4an.e(TAG, "set sizes errors");
		}
		this.context = context;
	}

	/**
	 * Rows come out newest id first. If a read throws partway through, the rows read so far are
	 * still returned and the error flag is raised. Every entry's file path is BOOKBAG_PATH, and
	 * its status is the isdownloaded column.
	 */
	@Override
	public List<? extends DownloadTaskInfo> initDownloadTaskInfos() {
		List<BookBagInfo> list = new ArrayList<BookBagInfo>();
		synchronized (BookBagHelper.class) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				SDDatabase s_db = SDDatabase.getInstance(context);
				db = s_db.getWritableDatabase();
				String sql = "select * from book_bag order by id desc";
				cursor = db.rawQuery(sql, null);
				// On an empty result the cursor is already after the last row, so the loop is
				// skipped and an empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					BookBagInfo info = new BookBagInfo();
					info.setBagName(cursor.getString(cursor
							.getColumnIndex("bag_name")));
					info.setBookId(cursor.getString(cursor
							.getColumnIndex("book_id")));
					info.setFileName(cursor.getString(cursor
							.getColumnIndex("file_name")));
					info.setBookName(cursor.getString(cursor
							.getColumnIndex("book_name")));
					info.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					info.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					info.setPackageId(cursor.getString(cursor
							.getColumnIndex("package_id")));
					info.setTotalSize(cursor.getInt(cursor
							.getColumnIndex("file_size")));
					info.setCreate_time(cursor.getString(cursor
							.getColumnIndex("create_time")));

					info.setStatus(cursor.getInt(cursor
							.getColumnIndex("isdownloaded")));
					info.setFilePath(Config.BOOKBAG_PATH);
					list.add(info);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				getInfoError = true;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return list;
	}

	/**
	 * Returns null unless the last load threw; it then lowers the flag and reloads once.
	 */
	@Override
	public List<? extends DownloadTaskInfo> checkInfos() {
		List<? extends DownloadTaskInfo> list = null;
		if (getInfoError) {
			getInfoError = false;
			list = initDownloadTaskInfos();
		}
		return list;
	}

	@Override
	public void insertDownloadTaskInfo(DownloadTaskInfo info) {
		synchronized (BookBagHelper.class) {
			SQLiteDatabase db = null;
			SDDatabase s_db = SDDatabase.getInstance(context);
			try {
				db = s_db.getWritableDatabase();
				BookBagHelper.addBookBag(db, (BookBagInfo) info, false);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}

		}
	}

	/**
	 * Download progress is not written for this list; only status changes reach the database.
	 */
	@Override
	public void updateDownloadedSize(DownloadTaskInfo info, int downloaded_size) {

	}

	/**
	 * Rows are matched by file_name, and file_size, author and bag_name are rewritten as well;
	 * only the database row changes, not the status field of info.
	 */
	@Override
	public void updateDownloadStatus(DownloadTaskInfo info, int status) {
		synchronized (BookBagHelper.class) {
			SQLiteDatabase db = null;
			SDDatabase s_db = SDDatabase.getInstance(context);
			try {
				db = s_db.getWritableDatabase();
				String where = "file_name = ?";
				String[] whereArgs = new String[] { String.valueOf(((BookBagInfo) info).getFileName()) };
				ContentValues values = new ContentValues();
				values.put("file_size", info.getTotalSize());
				values.put("author", ((BookBagInfo) info).getAuthor());
				values.put("bag_name", ((BookBagInfo) info).getBagName());
				// Any status other than 1 is stored as 2, so both 0 and 3 become 2.
				if (status == 1) {// 下载成功
					values.put("isdownloaded", 1);
				} else {
					values.put("isdownloaded", 2);
				}
				db.update("book_bag", values, where, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}

		}

	}

	@Override
	public boolean deleteDownload(DownloadTaskInfo info, Activity activity) {

		BookBagInfo oldInfo = (BookBagInfo) info;
		synchronized (BookBagHelper.class) {
			SQLiteDatabase db = null;
			SDDatabase s_db = SDDatabase.getInstance(activity);
			try {
				db = s_db.getWritableDatabase();
				String where = "book_id = ? and package_id = ?";
				String[] whereArgs = new String[] { String.valueOf(oldInfo.getBookId()),
						String.valueOf(oldInfo.getPackageId()) };
				int num = db.delete("book_bag", where, whereArgs);
				Log4an.d(TAG, "书包数据库数据删除" + num);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		try {
			// 删除与书籍关联的书签
			if (BookMarkHelper.deleteBookMarkByFileName(activity, oldInfo,
					UserInfo.getInstance(activity).getUid())) {
				Log4an.d(TAG, "关联删除书签成功");
			}
		} catch (Exception e) {
			Log4an.e(TAG, "关联删除书签失败=" + e.toString());
		}
		try {
			File sourceFile = new File(Config.BOOKBAG_PATH + "/"
					+ oldInfo.getFileName());
			if (sourceFile.exists()) {
				if (!sourceFile.delete()) {
					Log4an.e(TAG, "删除书包文件失败" + sourceFile.getName());
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void setDownloadTaskInfoTotalSize(DownloadTaskInfo info) {
		try {
			URL url = new URL(info.getUrl());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int fileSize = connection.getContentLength();
			info.setTotalSize(fileSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	@Override
	public HttpURLConnection getHttpURLConnectionFromURL(URL url) throws MalformedURLException,
			IOException {
		return HttpManager.getHttpURLConnectionFromURL(url, context);
	}

	/**
	 * Returns the last entry of the engine's download list; an empty list makes get(-1) throw
	 * IndexOutOfBoundsException.
	 */
	public static BookBagInfo      getOldestBookBagInfo(Context context){
    	return (BookBagInfo) DownloadUtil.getDownloadInfos().get(DownloadUtil.getDownloadInfos().size() - 1);
    }

    /**
     * A real VIP gets the login limit and everyone else the logout limit, both as loaded by the
     * constructor.
     */
    @Override
	public int getTotalCount() {
		if (UserInfo.getInstance(context).isRealVIP()) {
			return Config.DOWNLOAD_BOOKS_COUNT_LOGIN;
		} else {
			return Config.DOWNLOAD_BOOKS_COUNT_LOGOUT;
		}
	}

	@Override
	public int getMaxTaskCount() {
		return 1;
	}

}
