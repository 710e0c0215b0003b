/*
 * Deletes this user's stored rows for the book, then creates the given bookmark, returning the
 * deleted count, where 0 signals an added row. The type is captured at construction and chooses
 * the filter.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ReplaceUserBookMarkTask implements Callable{
	final BookMarkDao manager;
	private final int bookType;
	private final BookMarkInfo bookMark;
	ReplaceUserBookMarkTask(BookMarkDao manager,int bookType,BookMarkInfo bookMark){
		this.manager = manager;
		this.bookType = bookType;
		this.bookMark = bookMark;
	}
	@Override
	public final Object call() throws SQLException{
		DeleteBuilder<BookMarkInfo, Integer> deleteBuilder = manager.bookMarkDao.deleteBuilder();
		Where<BookMarkInfo, Integer> where = deleteBuilder.where();
		// Type 9 also clears type-1 rows, so saving type 9 for a book removes old type-1 and
		// type-9 rows; saving type 1 or 7 removes only rows of that exact type.
		if (bookType == 9) {
			where.and(
					where.or(where.eq("book_type", 1),
							where.eq("book_type", 9)
							),
							where.and(
									where.eq("book_id", bookMark.getBookId()),
									where.eq("user_id", bookMark.getUserId())
									)
									);
		} else {
			where.eq("book_id", bookMark.getBookId());
			where.and().eq("book_type", bookType);
			where.and().eq("user_id", bookMark.getUserId());
		}
		
		int rel = deleteBuilder.delete();
		manager.bookMarkDao.create(bookMark);
		return rel;
		
	}
}
