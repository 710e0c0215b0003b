/*
 * For each book-update record, sets the total chapter count on the current user's matching
 * bookmark rows and, unless the update type is "2", also sets update_flag to 1. Each record runs
 * its own UPDATE, in list order.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.common.util.Logger;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class ChapterUpdateTask implements Callable<Object> {
	private final List<CheckBookUpdateInfo> chapters;
	private final String userId;
	final BookMarkDao manager;

	ChapterUpdateTask(BookMarkDao manager, List<CheckBookUpdateInfo> chapters, String userId) {
		this.manager = manager;
		this.chapters = chapters;
		this.userId = userId;
	}

	@Override
	public final Object call() throws SQLException {
		for (CheckBookUpdateInfo updateInfo : this.chapters) {
			UpdateBuilder updateBuilder = this.manager.bookMarkDao.updateBuilder();
			Where where = updateBuilder.where();
			where.eq("book_id", updateInfo.getBookId());
			where.and().eq("user_id", this.userId);
			// Rows are matched by source id when one is given; otherwise the match falls back to
			// bookmarks whose book type is 9.
			if (!TextUtils.isEmpty(updateInfo.getSourceId()))
				where.and().eq("source_id", updateInfo.getSourceId());
			else
				where.and().eq("book_type", Integer.valueOf(9));
			// Update type "2" still writes total_chapter but leaves update_flag unchanged; a null
			// type counts as not "2".
			if (!"2".equals(updateInfo.getUpdateType())) {
				Logger.print("chapter update name=" + updateInfo.getBookName());
				updateBuilder.updateColumnValue("update_flag", Integer.valueOf(1));
			} else {
				Logger.print("payMode update name=" + updateInfo.getBookName());
			}
			updateBuilder.updateColumnValue("total_chapter", updateInfo.getMaxOid());
			updateBuilder.update();
		}
		return null;
	}

}
