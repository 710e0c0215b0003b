/*
 * For each given bookmark, removes it through BookMarkDao.removeBookMark, then resets that book's
 * download state and deletes its catalog, both keyed by book id, source id and user id. Returns
 * null, and the list is iterated directly, so it must not be null.
 */
package com.norveza.database.dao;

import com.norveza.database.model.BookMarkInfo;

import java.util.List;
import java.util.concurrent.Callable;

final class ClearBookMarksTask implements Callable{
	final BookMarkDao manager;
	private final List bookMarks;
	ClearBookMarksTask(BookMarkDao manager,List bookMarks){
		this.manager = manager;
		this.bookMarks = bookMarks;
	}
	@Override
	public final Object call(){
		for(BookMarkInfo bookMark:(List<BookMarkInfo>)bookMarks){
			manager.removeBookMark(bookMark);
			BookInfoDao.getInstance().resetDownloadState(bookMark.getBookId(),
					bookMark.getSourceId(),bookMark.getUserId());
			BookCatalogDao.getInstance().deleteCatalog(bookMark.getBookId(),
					bookMark.getSourceId(), bookMark.getUserId());
		}
		return null;
	}
}
