package com.norveza.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Provider {
	public final static String	CONTENT_TYPE		= "vnd.android.cursor.dir/vnd.jacp.demo";
	public final static String	CONTENT_ITEM_TYPE	= "vnd.android.cursor.item/vnd.jacp.demo";

	/**
	 * Stored version codes. The default sort lists the highest code first.
	 */
	public static final class VersionColumns implements BaseColumns {
		public static final String	AUTHORITY			= "com.norveza.provider.versions";
		public static final String	TABLE_NAME			= "norveza_versions";
		public static final String	DEFAULT_SORT_ORDER	= "ver desc";
		public static final String	VERSION_CODE		= "ver";
		public static final Uri		CONTENT_URI			= Uri.parse("content://" + AUTHORITY + "/versioncode");
	}

	/**
	 * UCShareDataUtil treats book_name as the key: it deletes rows by that column before
	 * inserting. The default sort uses _id from BaseColumns, newest row first.
	 */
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

}
