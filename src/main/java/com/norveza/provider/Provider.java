/*
 * Exposes a small SQLite database to other apps through a content provider with two tables, one of
 * version codes and one of book marks. Each call maps its URI to a table through the static
 * matcher, runs the matching query, insert, update or delete on the lazily opened database, and
 * then notifies observers of that URI. The nested column classes are the contract callers share:
 * their authorities and paths must match what the matcher registers, or the call throws.
 */
package com.norveza.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 向其他应用共享本软件的版本号和书签(UCShareDataUtil写入)
 */
public class Provider extends ContentProvider {
	/**
	 * getType returns this for both tables, since it only checks the matched table and does not
	 * use it.
	 */
	public final static String	CONTENT_TYPE		= "vnd.android.cursor.dir/vnd.jacp.demo";
	public final static String	CONTENT_ITEM_TYPE	= "vnd.android.cursor.item/vnd.jacp.demo";

	public static final class VersionColumns implements BaseColumns {
		public static final String	AUTHORITY			= "com.norveza.provider.versions";
		public static final String	TABLE_NAME			= "norveza_versions";
		/**
		 * query falls back to this when no sort order is given on the versions URI, so the highest
		 * version code comes first.
		 */
		public static final String	DEFAULT_SORT_ORDER	= "ver desc";
		public static final String	VERSION_CODE		= "ver";
		public static final Uri		CONTENT_URI			= Uri.parse("content://" + AUTHORITY + "/versioncode");
	}

	public static final class MarkColumns implements BaseColumns {
		public static final String	AUTHORITY			= "com.norveza.provider.bookmark";
		public static final String	TABLE_NAME			= "uc_book_mark";
		public static final String	DEFAULT_SORT_ORDER	= "_id desc";
		public static final Uri		CONTENT_URI			= Uri.parse("content://" + AUTHORITY + "/marks");

		public static final String	BOOK_ID				= "book_id";
		public static final String	BOOK_NAME			= "book_name";
		public static final String	MARK_CHAPTER		= "mark_chapter";
		public static final String	MARK_INDEX			= "mark_index";
		public static final String	MARK_OID			= "mark_oid";
		public static final String	MAX_OID				= "max_oid";
		public static final String	PATH				= "path";
	}

	private static final int VERSIONS = 1;
	private static final int MARKS = 2;
	/**
	 * Only the exact paths versioncode and marks under their own authorities match. Anything else
	 * gives NO_MATCH, including a URI with a row id appended.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(VersionColumns.AUTHORITY, "versioncode", VERSIONS);
		MATCHER.addURI(MarkColumns.AUTHORITY, "marks", MARKS);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The helper creates or opens share_data.db only on the first getReadableDatabase or
		// getWritableDatabase call, so the tables are built then and not here.
		helper = new SQLiteOpenHelper(getContext(), "share_data.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + VersionColumns.TABLE_NAME + "(" + VersionColumns._ID
						+ " integer primary key autoincrement," + VersionColumns.VERSION_CODE + " integer)");
				db.execSQL("create table " + MarkColumns.TABLE_NAME + "(" + MarkColumns._ID
						+ " integer primary key autoincrement," + MarkColumns.BOOK_ID + " text," + MarkColumns.BOOK_NAME
						+ " text," + MarkColumns.MARK_CHAPTER + " text," + MarkColumns.MARK_INDEX + " integer,"
						+ MarkColumns.MARK_OID + " text," + MarkColumns.MAX_OID + " integer," + MarkColumns.PATH + " text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * Each of query, getType, insert, delete and update calls this first, so an unknown URI throws
	 * IllegalArgumentException before the database is touched.
	 */
	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case VERSIONS:
			return VersionColumns.TABLE_NAME;
		case MARKS:
			return MarkColumns.TABLE_NAME;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if (sortOrder == null) {
			// A null sort order picks the matched table's default: ver desc for versions,
			// otherwise _id desc, so the newest bookmark row comes first.
			sortOrder = VersionColumns.TABLE_NAME.equals(table) ? VersionColumns.DEFAULT_SORT_ORDER
					: MarkColumns.DEFAULT_SORT_ORDER;
		}
		Cursor c = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, so the notifyChange calls in insert, update and
		// delete make observers of it reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		table(uri);
		return CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure; in that case null is returned and no change
		// is signalled.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
