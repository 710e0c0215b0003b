package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.common.util.Logger;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Writes a bookmark's reading fields onto the stored row that matches this user, book id and book
 * type.
 */
final class BookMarkUpdateTask implements Callable<Object> {
	private final BookMarkInfo bookMarkInfo;
	private final String userId;
	final BookMarkDao manager;

	BookMarkUpdateTask(BookMarkDao bookMarkDao, String paramString, BookMarkInfo paramBookMarkInfo) {
		this.manager = bookMarkDao;
		this.userId = paramString;
		this.bookMarkInfo = paramBookMarkInfo;
	}

	@Override
	public final Object call() throws SQLException {
		UpdateBuilder localUpdateBuilder = this.manager.bookMarkDao.updateBuilder();
		Where localWhere = localUpdateBuilder.where();
		localWhere.eq("user_id", this.userId);
		localWhere.and().eq("book_id", this.bookMarkInfo.getBookId());
		localWhere.and().eq("book_type", this.bookMarkInfo.getBookType());
		localUpdateBuilder.updateColumnValue("book_name", this.bookMarkInfo.getBookName());
		localUpdateBuilder.updateColumnValue("chapter_id", this.bookMarkInfo.getChapterId());
		localUpdateBuilder.updateColumnValue("chapter_name", this.bookMarkInfo.getChapterName());
		localUpdateBuilder.updateColumnValue("book_read_byte", this.bookMarkInfo.getBookReadByte());
		localUpdateBuilder.updateColumnValue("book_total_byte", this.bookMarkInfo.getBookTotalByte());
		localUpdateBuilder.updateColumnValue("percent", this.bookMarkInfo.getPercent());
		localUpdateBuilder.updateColumnValue("total_chapter", this.bookMarkInfo.getTotalChapter());
		localUpdateBuilder.updateColumnValue("update_time", this.bookMarkInfo.getUpdateTime());
		// The cover URL is only overwritten when the new one is non-empty, so an empty value keeps
		// the stored URL.
		if (!TextUtils.isEmpty(this.bookMarkInfo.getBookCoverImgUrl())) {
			localUpdateBuilder.updateColumnValue("bookcover_img_url", this.bookMarkInfo.getBookCoverImgUrl());
		} else {
			Logger.e("SyncBookMarks", "updateSaveSynBookMark: img null " + this.bookMarkInfo.getBookName());
		}
		int i = localUpdateBuilder.update();
		Logger.log("SyncBookMarks", "updateSaveSynBookMark:num=" + i);
		// No row matched. The second argument to deleteBookMarkLocally is true when the update
		// time is zero or negative.
		if (i == 0) {
			BookMarkInfo localBookMarkInfo = this.bookMarkInfo;
			this.manager.deleteBookMarkLocally(localBookMarkInfo, this.bookMarkInfo.getUpdateTime() <= 0L);
		}

		return null;
	}

}
