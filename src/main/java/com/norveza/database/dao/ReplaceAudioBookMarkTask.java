/*
 * Deletes rows with the bookmark's book id and book type, for any user or source, then creates the
 * given bookmark. Returns the deleted count, so a result of 0 tells BookMarkDao that the table
 * grew and needs trimming.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ReplaceAudioBookMarkTask implements Callable{
	final BookMarkDao manager;
	private final BookMarkInfo bookMark;
	ReplaceAudioBookMarkTask(BookMarkDao manager,BookMarkInfo bookMark){
		this.manager = manager;
		this.bookMark = bookMark;
	}
	@Override
	public final Object call() throws SQLException{
		DeleteBuilder<BookMarkInfo, Integer> deleteBuilder = manager.bookMarkDao.deleteBuilder();
		Where<BookMarkInfo, Integer> where = deleteBuilder.where();
		where.eq("book_id", bookMark.getBookId());
		where.and().eq("book_type", bookMark.getBookType());
		
		int rel = deleteBuilder.delete();
		manager.bookMarkDao.create(bookMark);
		return rel;
	}
}
