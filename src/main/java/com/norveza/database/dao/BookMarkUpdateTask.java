/*
 * Updates the stored bookmark row that matches the user id, book id and book type, copying in the
 * chapter position, progress and timestamps from a given BookMarkInfo, and runs as a Callable. If
 * no row matched, it hands the bookmark to the DAO's deleteBookMarkLocally, passing whether its
 * update time is zero or negative.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.common.util.Logger;
import com.norveza.database.model.BookMarkInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class BookMarkUpdateTask implements Callable<Object> {
	private final BookMarkInfo bookMarkInfo;
	private final String userId;
	final BookMarkDao manager;

	BookMarkUpdateTask(BookMarkDao bookMarkDao, String userId, BookMarkInfo bookMarkInfo) {
		this.manager = bookMarkDao;
		this.userId = userId;
		this.bookMarkInfo = bookMarkInfo;
	}

	@Override
	public final Object call() throws SQLException {
		// A fresh builder per call, so no where clause or column value carries over from an
		// earlier update.
		UpdateBuilder updateBuilder = this.manager.bookMarkDao.updateBuilder();
		Where where = updateBuilder.where();
		where.eq("user_id", this.userId);
		where.and().eq("book_id", this.bookMarkInfo.getBookId());
		where.and().eq("book_type", this.bookMarkInfo.getBookType());
		updateBuilder.updateColumnValue("book_name", this.bookMarkInfo.getBookName());
		updateBuilder.updateColumnValue("chapter_id", this.bookMarkInfo.getChapterId());
		updateBuilder.updateColumnValue("chapter_name", this.bookMarkInfo.getChapterName());
		updateBuilder.updateColumnValue("book_read_byte", this.bookMarkInfo.getBookReadByte());
		updateBuilder.updateColumnValue("book_total_byte", this.bookMarkInfo.getBookTotalByte());
		updateBuilder.updateColumnValue("percent", this.bookMarkInfo.getPercent());
		updateBuilder.updateColumnValue("total_chapter", this.bookMarkInfo.getTotalChapter());
		updateBuilder.updateColumnValue("update_time", this.bookMarkInfo.getUpdateTime());
		// The cover URL column is overwritten only when the new value is non-empty, so a stored
		// cover survives an update that carries a null or empty URL; every other column is always
		// written.
		if (!TextUtils.isEmpty(this.bookMarkInfo.getBookCoverImgUrl())) {
			updateBuilder.updateColumnValue("bookcover_img_url", this.bookMarkInfo.getBookCoverImgUrl());
		} else {
			Logger.e("SyncBookMarks", "updateSaveSynBookMark: img null " + this.bookMarkInfo.getBookName());
		}
		// update() returns the number of rows changed; zero means no row matched all three keys.
		int i = updateBuilder.update();
		Logger.log("SyncBookMarks", "updateSaveSynBookMark:num=" + i);
		if (i == 0) {
			// The flag is true when the update time is 0 or below: -1 gives true, 5 gives false.
			this.manager.deleteBookMarkLocally(this.bookMarkInfo, this.bookMarkInfo.getUpdateTime() <= 0L);
		}

		return null;
	}

}
