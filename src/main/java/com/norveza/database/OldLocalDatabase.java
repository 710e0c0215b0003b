/*
 * Opens the earlier database file "norveza.db" at version 1 without creating anything in it. When
 * SQLiteOpenHelper reports an upgrade, the version it came from is saved in the public static
 * oldVersion for other code to read.
 */
package com.norveza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sq.sdk.log.Log4an;

public class OldLocalDatabase extends SQLiteOpenHelper {
	private static final String TAG = "zyc_LocalDatebase";
	public static int oldVersion = 0;
	private static final String DATABASE_NAME = "norveza.db";

	public OldLocalDatabase(Context context) {
		// Opens "norveza.db" at version 1. onCreate creates no tables.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log4an.d(TAG,"old version：new version---------->"+oldVersion+":"+newVersion);
		OldLocalDatabase.oldVersion = oldVersion;
	}
}
