/*
 * A singleton ORMLite helper for the app's SQLite database at schema version 3. On a fresh install
 * it creates a table for each model. On an upgrade it replays only the steps the old version
 * lacks. The steps add up, so a version-1 database gets the book_info column plus the download and
 * VersionShow tables, while version 2 gets only the VersionShow table. An SQLException is printed
 * and swallowed, so the remaining statements in that try block are skipped and startup goes on.
 */
package com.norveza.database.dao;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norveza.common.util.Logger;
import com.norveza.database.base.DatabaseHelper;
import com.norveza.database.model.BookBagCatalog;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.SearchHistory;
import com.norveza.database.model.TxtCatalog;
import com.norveza.database.model.TxtDownload;
import com.norveza.database.model.VersionShow;
import com.norveza.download.database.DownloadInfo;

import java.sql.SQLException;

import android.database.sqlite.SQLiteDatabase;

public final class NorvezaDatabaseHelper extends DatabaseHelper {
    private static NorvezaDatabaseHelper instance = null;

    private NorvezaDatabaseHelper(Context context) {
        // Raising this number triggers onUpgrade on existing installs, which handles old versions
        // 1 and 2.
        super(context, "ishuqi.db", 3);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the Context from the
     * first call is the one kept.
     */
    public static synchronized NorvezaDatabaseHelper getInstance(Context context) {
        if (instance == null) instance = new NorvezaDatabaseHelper(context);
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists makes each step a no-op when the table already exists.
            TableUtils.createTableIfNotExists(connectionSource, BookInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, BookCataLog.class);
            TableUtils.createTableIfNotExists(connectionSource, BookMarkInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, TxtCatalog.class);
            TableUtils.createTableIfNotExists(connectionSource, TxtDownload.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, BookBagCatalog.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, VersionShow.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldversion, int newVersion) {
        Logger.log("NorvezaDatabaseHelper", "onUpgrade: oldVersion=" + oldversion + ", newVersion=" + newVersion);
        if (oldversion == 1) {
            // Only a version-1 database lacks the update_catalog column and the download table.
            database.execSQL("alter table book_info add update_catalog int;");
            try {
                TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Versions 1 and 2 both lack the VersionShow table, so this block runs for either, after
        // the version-1 block when that applies.
        if ((oldversion == 1) || (oldversion == 2)) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, VersionShow.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
