/*
 * Deletes type-4 rows whose file path matches, regardless of user or book id, then creates the
 * given bookmark. Returns the deleted count, where 0 means a new row was added and BookMarkDao
 * should trim.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ReplaceLocalBookMarkTask implements Callable{
	final BookMarkDao manager;
	private final BookMarkInfo bookMark;
	ReplaceLocalBookMarkTask(BookMarkDao manager,BookMarkInfo bookMark){
		this.manager = manager;
		this.bookMark = bookMark;
	}
	@Override
	public final Object call() throws SQLException{
		DeleteBuilder<BookMarkInfo, Integer> deleteBuilder = manager.bookMarkDao.deleteBuilder();
		Where<BookMarkInfo, Integer> where = deleteBuilder.where();
		where.eq("file_path", bookMark.getFilePath());
		where.and().eq("book_type", 4);
		
		int rel = deleteBuilder.delete();
		manager.bookMarkDao.create(bookMark);
		return rel;
	}
}
