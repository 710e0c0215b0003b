/*
 * Writes to the shared provider's tables through the ContentResolver: bookmark rows keyed by book
 * name, and the app's own version code. Each write deletes existing rows with the same key before
 * inserting, so repeated calls do not pile up duplicates of that key. The bookmark methods catch
 * any exception and only log it.
 */
package com.norveza.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.beans.UCBookMarkInfo;
import com.norveza.tool.Utils;

public class UCShareDataUtil {
	private static final String	TAG	= "UCbooMarkUtil";

	
	public static void updateUCBookMark(Context context, UCBookMarkInfo markInfo) {
		
		int result = 0;
		try {
			// Removing this book's rows before the insert leaves exactly one row for it once the
			// insert succeeds; if the insert then fails, the old mark is already gone.
			result = context.getContentResolver().delete(Provider.MarkColumns.CONTENT_URI, "book_name=?", new String[] {String.valueOf(markInfo.getBookName())});
			Log.e(TAG, "delete uri=" + result);
			ContentValues values = new ContentValues();
			values.put(Provider.MarkColumns.BOOK_ID, markInfo.getBookId());
			values.put(Provider.MarkColumns.BOOK_NAME, markInfo.getBookName());
			values.put(Provider.MarkColumns.MARK_CHAPTER, markInfo.getMarkChapter());
			values.put(Provider.MarkColumns.MARK_INDEX, markInfo.getMarkIndex());
			values.put(Provider.MarkColumns.MARK_OID, markInfo.getMarkOid());
			values.put(Provider.MarkColumns.MAX_OID, markInfo.getMaxOid());
			values.put(Provider.MarkColumns.PATH, markInfo.getPath());
			Uri uri = context.getContentResolver().insert(Provider.MarkColumns.CONTENT_URI, values);
			Log.e(TAG, "insert uri=" + uri);
			// A null insert result makes this line throw, and the catch below logs that as an
			// update failure.
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(id)) {
				Log.i(TAG, "insert failure!");
			} else {
				Log.e(TAG, "insert success! the id is " + id);
			}
		} catch (Exception e) {
			Log.e(TAG, "updateUCBookMark failure!");
		}

	}
	

	public static void delUCBookMark(Context context, UCBookMarkInfo markInfo) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(Provider.MarkColumns.CONTENT_URI, "book_name=?", new String[] {String.valueOf(markInfo.getBookName())});
			Log.e(TAG, "delete uri=" + result);
		} catch (Exception e) {
			Log.e(TAG, "delUCBookMark failure!");
		}
	}

	
	public static void delAllUCBookMark(Context context) {
		int result = 0;
		
		try {
			// A null selection deletes every row in the marks table.
			result = context.getContentResolver().delete(Provider.MarkColumns.CONTENT_URI, null, null);
			Log.e(TAG, "delete uri=" + result);
		} catch (Exception e) {
			Log.e(TAG, "delAllUCBookMark failure!");
		}
	}

	
	public static void setVersion(Context context) {
		int result = 0;
		int version = 0;
		try {
			// If the version code cannot be read, version stays 0 and a row holding 0 is still
			// written.
			version = Utils.getVersionCode(context);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Only rows with this same version code are removed, so older versions stay in the table,
		// and query's default ver desc order lists the newest first.
		result = context.getContentResolver().delete(Provider.VersionColumns.CONTENT_URI, "ver='" + version + "'", null);
		Log.e(TAG, "delete uri=" + result);
		ContentValues values = new ContentValues();
		values.put(Provider.VersionColumns.VERSION_CODE, version);
		Uri uri = context.getContentResolver().insert(Provider.VersionColumns.CONTENT_URI, values);
		Log.e(TAG, "insert uri=" + uri);
		String id = uri.getLastPathSegment();
		if (TextUtils.isEmpty(id)) {
			Log.i(TAG, "insert failure!");
		} else {
			Log.e(TAG, "insert success! the id is " + id);
		}

	}
}
