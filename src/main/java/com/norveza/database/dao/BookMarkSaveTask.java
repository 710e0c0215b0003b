/*
 * A Callable that passes each bookmark in its list to the DAO's removeBookMark, in list order, and
 * returns null; an empty list changes nothing.
 */
package com.norveza.database.dao;

import com.norveza.database.model.BookMarkInfo;

import java.util.List;
import java.util.concurrent.Callable;

final class BookMarkSaveTask implements Callable<Object> {
	private final List<BookMarkInfo> bookMarks;
	final BookMarkDao manager;

	BookMarkSaveTask(BookMarkDao manager, List<BookMarkInfo> bookMarks) {
		this.manager = manager;
		this.bookMarks = bookMarks;
	}

	@Override
	public final Object call() {
		for (BookMarkInfo bookMarkInfo : this.bookMarks) {
			this.manager.removeBookMark(bookMarkInfo);
		}
		return null;
	}

}
