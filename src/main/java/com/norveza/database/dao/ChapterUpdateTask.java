package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.common.util.Logger;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sets each listed book's total chapter count on this user's bookmark rows, one update per book.
 */
final class ChapterUpdateTask implements Callable<Object> {
	private final List<CheckBookUpdateInfo> chapters;
	private final String userId;
	final BookMarkDao manager;

	ChapterUpdateTask(BookMarkDao paramDao, List<CheckBookUpdateInfo> paramList, String paramString) {
		this.manager = paramDao;
		this.chapters = paramList;
		this.userId = paramString;
	}

	@Override
	public final Object call() throws SQLException {
		for (CheckBookUpdateInfo localCheckBookUpdateInfo : this.chapters) {
			UpdateBuilder localUpdateBuilder = this.manager.bookMarkDao.updateBuilder();
			Where localWhere = localUpdateBuilder.where();
			localWhere.eq("book_id", localCheckBookUpdateInfo.getBookId());
			localWhere.and().eq("user_id", this.userId);
			// Rows are matched by source id when one is given. Without one, only rows of book type
			// 9 are matched.
			if (!TextUtils.isEmpty(localCheckBookUpdateInfo.getSourceId()))
				localWhere.and().eq("source_id", localCheckBookUpdateInfo.getSourceId());
			else
				localWhere.and().eq("book_type", Integer.valueOf(9));
			// Update type "2" leaves update_flag untouched. Any other value, including null, sets
			// it to 1.
			if (!"2".equals(localCheckBookUpdateInfo.getUpdateType())) {
				Logger.print("chapter update name=" + localCheckBookUpdateInfo.getBookName());
				localUpdateBuilder.updateColumnValue("update_flag", Integer.valueOf(1));
			} else {
				Logger.print("payMode update name=" + localCheckBookUpdateInfo.getBookName());
			}
			localUpdateBuilder.updateColumnValue("total_chapter", localCheckBookUpdateInfo.getMaxOid());
			localUpdateBuilder.update();
		}
		return null;
	}

}
