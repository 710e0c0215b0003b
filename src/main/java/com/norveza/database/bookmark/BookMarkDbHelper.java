/*
 * Static only: prepare opens the writable database of LocalDatabase with the application context
 * so pending upgrades run; call it before bookmark reads.
 */
package com.norveza.database.bookmark;

import com.norveza.application.NorvezaApplication;
import com.norveza.database.LocalDatabase;

/**
 * Brings the old bookmark database (norveza2.db) to the current schema before BookMarkDao reads it.
 */
public final class BookMarkDbHelper {

	private BookMarkDbHelper() {
	}

	/**
	 * Opening it through LocalDatabase runs the onUpgrade steps, such as adding book_mark.img_url.
	 */
	public static void prepare() {
		LocalDatabase.getInstance(NorvezaApplication.getContext()).getWritableDatabase();
	}
}
