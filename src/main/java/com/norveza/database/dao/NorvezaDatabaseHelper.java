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

    private NorvezaDatabaseHelper(Context paramContext) {
        // Raising this version triggers onUpgrade, which must then handle every older version it
        // applies to.
        super(paramContext, "ishuqi.db", 3);
    }

    /**
     * The context from the first call is kept. Contexts passed later are ignored.
     */
    public static synchronized NorvezaDatabaseHelper getInstance(Context paramContext) {
        if (instance == null) instance = new NorvezaDatabaseHelper(paramContext);
        NorvezaDatabaseHelper localNorvezaDatabaseHelper = instance;
        return localNorvezaDatabaseHelper;
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase, ConnectionSource paramConnectionSource) {
        try {
            TableUtils.createTableIfNotExists(paramConnectionSource, BookInfo.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, BookCataLog.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, BookMarkInfo.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, TxtCatalog.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, TxtDownload.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, SearchHistory.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, BookBagCatalog.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, DownloadInfo.class);
            TableUtils.createTableIfNotExists(paramConnectionSource, VersionShow.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, ConnectionSource paramConnectionSource, int oldversion, int newVersion) {
        Logger.log("NorvezaDatabaseHelper", "onUpgrade: oldVersion=" + oldversion + ", newVersion=" + newVersion);
        // A version 1 database lacks the update_catalog column and the download table. The alter
        // runs outside the try, so its SQL error propagates.
        if (oldversion == 1) {
            paramSQLiteDatabase.execSQL("alter table book_info add update_catalog int;");
            try {
                TableUtils.createTableIfNotExists(paramConnectionSource, DownloadInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Steps are cumulative. A version 1 database gets both steps, and a version 2 database
        // gets only the VersionShow table.
        if ((oldversion == 1) || (oldversion == 2)) {
            try {
                TableUtils.createTableIfNotExists(paramConnectionSource, VersionShow.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
