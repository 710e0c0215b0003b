/*
 * Shared ORMLite SQLite open helper that creates and upgrades nothing itself; subclasses fill in
 * onCreate and onUpgrade for their own tables.
 */
package com.norveza.database.base;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context, String databaseName,
            int databaseVersion) {
        // With a null cursor factory, Android's default cursor is used.
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
    }
}
