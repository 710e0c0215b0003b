/*
 * Sets up the single helper for the book bag database file named sqsddata.db. When DatabaseHelper
 * finds a file at version 0, it calls onCreate, which creates the book_bag table with all the
 * columns BookBagDao reads.
 */
package com.norveza.bookbag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norveza.common.util.Logger;

public final class BookBagDatabase extends DatabaseHelper {

    private static BookBagDatabase instance;

    private BookBagDatabase(Context context) {
        super(context, "sqsddata.db");
    }

    /**
     * Synchronized so only one instance is created; the application context is kept so the
     * singleton does not hold a shorter-lived context.
     */
    public static synchronized BookBagDatabase getInstance(Context context) {
        if (instance == null)
            instance = new BookBagDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        Logger.debug("yhw_SDDatebase", "create SD\u5361\u6570\u636e\u5e93");
				// "if not exists" keeps the call harmless if the table is already there.
				String sql = "create table if not exists book_bag(id integer primary key,bag_name varchar,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,package_id varchar,file_size varchar,flag varchar,create_time int64,isdownloaded varchar,account varchar)";
		        database.execSQL(sql);
    }
}
