/*
 * Deletes this user's rows for the book with type 8 or 10, then creates the given bookmark, so the
 * two types share one slot: saving a type-10 mark removes an earlier type-8 row for that book.
 * Returns the deleted count, and 0 means the table grew.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ReplaceOnlineBookMarkTask implements Callable{
	final BookMarkDao manager;

	private final BookMarkInfo bookMark;
	
	ReplaceOnlineBookMarkTask(BookMarkDao manager,BookMarkInfo bookMark){
		this.manager = manager;
		this.bookMark = bookMark;
	}
	@Override
	public final Object call() throws SQLException{
		DeleteBuilder<BookMarkInfo, Integer> deleteBuilder = manager.bookMarkDao.deleteBuilder();
		Where<BookMarkInfo, Integer> where = deleteBuilder.where();
		where.and(
				where.eq("book_id", bookMark.getBookId()),
				where.eq("user_id", bookMark.getUserId()),
				where.or(
						where.eq("book_type", 8),
						where.eq("book_type", 10)
						)
				);
		
		int rel = deleteBuilder.delete();
		manager.bookMarkDao.create(bookMark);
		return rel;
	}
}
