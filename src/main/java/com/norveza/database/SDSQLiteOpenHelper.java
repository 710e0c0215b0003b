/*
 * Gives subclasses a helper whose database path is resolved against StoragePaths.bookBagDir, and
 * creates that directory at construction.
 */
package com.norveza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norveza.common.StoragePaths;

import java.io.File;

/**
 * SQLiteOpenHelper whose database file lives on the SD card, in StoragePaths.bookBagDir (the same
 * place bookbag.BookBagDatabase uses), instead of the app's private databases folder.
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// An absolute name makes the helper open that file.
		super(context, new File(StoragePaths.bookBagDir, name).getAbsolutePath(), factory, version);
		// Creating the folder after super is enough because the file opens only on the first
		// getReadableDatabase or getWritableDatabase call.
		new File(StoragePaths.bookBagDir).mkdirs();
	}
}
