/*
 * Opens the account.db SQLite database, schema version 1, through one shared helper. On first
 * creation it makes the UserInfo table; a failure there is only printed, and the database is left
 * without that table. onUpgrade does nothing, so raising the version keeps existing rows and adds
 * no columns.
 */
package com.norveza.database.dao;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norveza.database.base.DatabaseHelper;
import com.norveza.database.model.UserInfo;

import java.sql.SQLException;

import android.database.sqlite.SQLiteDatabase;

public final class AccountDbHelper extends DatabaseHelper {

    private static final String DATABASE_NAME    = "account.db";
    private static final int    DATABASE_VERSION = 1;
    private static AccountDbHelper instance          = null;

    private AccountDbHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    /**
     * The first caller's context builds the helper; contexts passed in later calls are ignored.
     */
    public static synchronized AccountDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDbHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        
    }
}
