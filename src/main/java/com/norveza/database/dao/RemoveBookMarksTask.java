/*
 * Runs the same per-row steps as ClearBookMarksTask. Each bookmark goes through removeBookMark,
 * where its type decides whether it is flagged or deleted; then its download state is reset and
 * its catalog deleted by book id, source id and user id. Returns null.
 */
package com.norveza.database.dao;

import com.norveza.database.model.BookMarkInfo;

import java.util.List;
import java.util.concurrent.Callable;

final class RemoveBookMarksTask implements Callable{
	final BookMarkDao manager;
	private final List bookMarks;
	
	RemoveBookMarksTask(BookMarkDao manager,List bookMarks){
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
