/*
 * Creates each bookmark in the list as a new row through the DAO's package-private table handle,
 * logging each user id. Returns the summed create counts as an Integer, which insertBookMarks
 * casts back.
 */
package com.norveza.database.dao;

import com.norveza.common.util.Logger;
import com.norveza.database.model.BookMarkInfo;

import java.util.List;
import java.util.concurrent.Callable;

final class InsertBookMarksTask implements Callable{
	final BookMarkDao manager;
	private final List bookMarks;

	InsertBookMarksTask(BookMarkDao manager,List bookMarks){
		this.manager = manager;
		this.bookMarks = bookMarks;
	}

	@Override
	public final Object call(){
		int rel = 0;
		for(BookMarkInfo oldMark:(List<BookMarkInfo>)bookMarks){
			Logger.e("kpm", "导入老书签  uid=" + oldMark.getUserId());
			rel+=manager.bookMarkDao.create(oldMark);
		}
		return rel;
	}
}
