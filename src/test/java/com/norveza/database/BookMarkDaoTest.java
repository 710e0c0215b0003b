/*
 * Runs the database layer on Robolectric's SQLite. The helper must create the book, bookmark and
 * catalog tables, and BookMarkDao must read back what it inserted and stop finding a mark once it
 * is removed. Lookups match on book id, user id and book type together.
 */
package com.norveza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norveza.application.NorvezaApplication;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.dao.NorvezaDatabaseHelper;
import com.norveza.database.model.BookMarkInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shelf's records rest on the ORM tables and database.dao.BookMarkDao. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkDaoTest {

	/**
	 * Fills every field the read-back test checks; the delete flag and update time are set but not
	 * asserted.
	 */
	private static BookMarkInfo mark(String bookId, String userId, int type) {
		BookMarkInfo info = new BookMarkInfo();
		info.setBookId(bookId);
		info.setUserId(userId);
		info.setBookType(type);
		info.setDeleteFlag(1);
		info.setBookName("Book " + bookId);
		info.setChapterId("3");
		info.setPercent(42.5f);
		info.setUpdateTime(System.currentTimeMillis());
		return info;
	}

	@Test
	public void helperCreatesEveryTable() {
		SQLiteDatabase db = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()).getWritableDatabase();
		for (String table : new String[] {"book_info", "bookmark_info", "book_catalog"}) {
			// sqlite_master has one row per table, so a count of 1 shows the table exists.
			Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] {table});
			assertEquals(table, 1, c.getCount());
			c.close();
		}
	}

	@Test
	public void savedBookmarkReadsBackAndDeletedOneDoesNot() {
		BookMarkDao dao = BookMarkDao.getInstance();
		dao.insertBookMarks(Arrays.asList(mark("100", "7", 1), mark("200", "7", 1)));

		BookMarkInfo read = dao.findBookMark(null, "100", "7", 1);
		assertNotNull(read);
		assertEquals("Book 100", read.getBookName());
		assertEquals("3", read.getChapterId());
		assertEquals(42.5f, read.getPercent(), 0.001f);
		// The same book and type under user "8" must not match, so the user id is part of the
		// lookup.
		assertNull(dao.findBookMark(null, "100", "8", 1));

		// The removal must report 1 and leave the mark for book 200 findable.
		assertEquals(1, dao.removeBookMark(read));
		assertNull(dao.findBookMark(null, "100", "7", 1));
		assertNotNull(dao.findBookMark(null, "200", "7", 1));
	}
}
