/*
 * Opens and caches a SQLite database at a path chosen by getDatabaseFile, which is located in the
 * book bag storage directory. getWritableDatabase reuses the cached handle while it is open and
 * writable. Otherwise it opens or creates the file and runs the subclass's onCreate once for a
 * fresh file. It stores the version number so later opens skip creation, and then swaps the new
 * handle in for the old one. The opening flag and the synchronized method keep one thread from
 * re-entering the open sequence, for example when onCreate asks for the database again.
 */
package com.norveza.bookbag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.norveza.common.StoragePaths;

import java.io.File;
import java.io.IOException;

abstract class DatabaseHelper {

	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory cursorFactory;
	private final int version;
	/**
	 * The cached handle, replaced whenever a call has to reopen the file.
	 */
	private SQLiteDatabase database = null;
	/**
	 * True only while an open is in progress, so a nested call from onCreate fails fast instead of
	 * looping.
	 */
	private boolean opening = false;

	public DatabaseHelper(Context context, String name) {
		this.context = context;
		this.name = name;
		this.cursorFactory = null;
		this.version = 2;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if ((this.database != null) && (this.database.isOpen())
				&& (!this.database.isReadOnly())) {
			return this.database;
		} else if (this.opening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		} else {
			SQLiteDatabase db = null;
			try {
				this.opening = true;
				if (this.name == null)
					db = SQLiteDatabase.create(null);
				else {
					db = SQLiteDatabase.openOrCreateDatabase(
							getDatabaseFile(this.name).getPath(),
							this.cursorFactory);
				}
				// A brand-new SQLite file reports version 0, so onCreate runs. setVersion(2) then
				// commits in the same transaction, and later opens skip this block.
				int version = db.getVersion();
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							int newVersion = this.version;
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			} catch (Throwable e) {
				if (db != null)
					db.close();
				throw e;
			} finally {
				this.opening = false;
			}
			// A previous handle that was closed or read-only is released before being replaced,
			// and errors while closing it are ignored.
			if (this.database != null) {
				try {
					this.database.close();
				} catch (Exception e) {
				}
			}
			this.database = db;
			return db;
		}
	}

	/**
	 * Makes the directory and an empty file if they are missing, so openOrCreateDatabase always
	 * gets a path. Creation errors are only printed.
	 */
	public File getDatabaseFile(String fileName) {
		String diskCacheDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			diskCacheDir = StoragePaths.bookBagDir + "/";
			File dir = new File(diskCacheDir);
			if (!dir.exists())
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		File file = new File(diskCacheDir + fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public abstract void onCreate(SQLiteDatabase database);
}
