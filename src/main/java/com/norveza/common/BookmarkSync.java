/*
 * Uploads the user's local bookmarks and turns the server's bookmark list back into local records.
 * syncBookmarks guards with the static syncing flag, reads bookmarks from BookMarkDao, encodes
 * them as XML and hands them to a BookmarkSyncModel. Its BookmarkSyncCallback clears the flag and
 * merges the reply using parseBookmarks. The source, sourceId and param codes that
 * buildBookmarksXml writes for each book type are the same values parseBookmarks tests when
 * decoding.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.account.BookmarkSyncModel;
import com.norveza.chapter.AccountManager;
import com.norveza.book.data.ChapterDownloadInfo;
import com.norveza.book.data.SyncBookMarkInfo;
import com.norveza.common.util.BookIdUtils;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:书签同步，同步本地书签到网络
 */
public final class BookmarkSync {
    /** 同步标记 */
    static boolean syncing = false;
    
	/**
	 * 将书签信息生成服务器要求的xml格式。
	 */
	private static String buildBookmarksXml(List<BookMarkInfo> list) {
		// Produces <Bookmarks> with one self-closing <Bookmark> per entry; a null or empty list
		// gives just <Bookmarks></Bookmarks>.
		StringBuilder sb = new StringBuilder();
		sb.append("<Bookmarks>");
		if (list != null && list.size() > 0) {
			ChapterDownloadInfo c;
			final int len = list.size();
			for (int i = 0; i < len; i++) {
				Logger.i("SyncBookMarks", "mark:" + list.get(i).toString());
				// ChapterDownloadInfo only carries values here: state is the delete flag,
				// chapterName the source, bookName the sourceId, bookUrl param1, fileName param2,
				// filePath the percent, fileSize the chapter count and downloadCount the update
				// time.
				c = new ChapterDownloadInfo();
				BookMarkInfo b = list.get(i);
				c.setBookId(b.getBookId());
				c.setChapterId(b.getChapterId());
				c.setState(b.getDeleteFlag());
				c.setFileSize(String.valueOf(b.getTotalChapter()));
				c.setFilePath(String.valueOf(b.getPercent()));
				// An update time below 1 is sent as the current time.
				c.setDownloadCount(String.valueOf((b.getUpdateTime() < 1) ? System.currentTimeMillis() : b.getUpdateTime()));
				// For example, type 9 with read byte 1200 is sent as source="1" sourceId="-1"
				// param1="1200". Type 1 differs only in sourceId "-2", and types 8, 7 and 10 use
				// source "2".
				if (9 == b.getBookType()) {
					c.setChapterName("1");
					c.setBookUrl(String.valueOf(b.getBookReadByte()));
					c.setBookName("-1");
				} else if (1 == b.getBookType()) {
					c.setChapterName("1");
					c.setBookUrl(String.valueOf(b.getBookReadByte()));
					c.setBookName("-2");
				} else if (8 == b.getBookType()) {
					c.setChapterName("2");
					c.setBookName(b.getSourceId());
					c.setBookUrl(String.valueOf(b.getBookReadByte()));
					c.setFileName("0");
				} else if (7 == b.getBookType()) {
					c.setChapterName("2");
					c.setBookName(b.getSourceId());
					// Type 7 sends an id derived from the file path in place of the stored chapter
					// id, and sets no param1.
					c.setChapterId(BookIdUtils.fromFilePath(b.getFilePath()));
					c.setFileName("1");
				} else if (10 == b.getBookType()) {
					c.setChapterName("2");
					c.setBookName(b.getSourceId());
					c.setFileName("1");
					c.setChapterId(b.getChapterId());
				}
				sb.append("<Bookmark ").append(" flag=\"" + c.getState() + "\"")
						.append(" source=\"" + c.getChapterName() + "\"")
						.append(" bookId=\"" + c.getBookId() + "\"")
						.append(" chapterId=\"" + c.getChapterId() + "\"")
						.append(" sourceId=\"" + c.getBookName() + "\"")
						.append(" param1=\"" + c.getBookUrl() + "\"")
						.append(" param2=\"" + c.getFileName() + "\"")
						.append(" percent=\"" + c.getFilePath() + "\"")
						.append(" numchapter=\"" + c.getFileSize() + "\"")
						.append(" updateTime=\"" + c.getDownloadCount() + "\"")
						.append("/>");
			}
		}
		sb.append("</Bookmarks>");
		return sb.toString();
	}

	/**
	 * 同步当前书签到网络服务器
	 * 
	 * @param userInfo
	 *            当前用户
	 * @param syncListener
	 *            同步结果的观察者
	 * @param sendData
	 *            sendData 是否发送书签信息
	 */
	public static synchronized void syncBookmarks(Context c, final UserInfo userInfo, final SyncListener syncListener,
			final String sendData) {
		// userInfo is dereferenced here, before any check, so it must not be null.
		Logger.e("SyncBookMarks", "isSyncingBookMark=" + syncing + ",userInfo=" + userInfo.getUserId());
		// If a sync is already running or the user is a guest, the call ends at once but still
		// reports false to the listener.
		if (syncing || AccountManager.isGuest(userInfo)) {
			Logger.e("SyncBookMarks", "return," + ((syncing) ? "is Syncing BookMark " : "this user syncBookMark permission denied"));
			if (syncListener != null) {
				syncListener.onSyncResult(false);
			}
			return;
		}

		// Set before the request and cleared by BookmarkSyncCallback.onResult when the reply
		// arrives.
		syncing = true;
		Logger.e("SyncBookMarks", "开始云同步书签：" + syncing + ",userId=" + userInfo.getUserId() + ",sendData=" + sendData);
		List<BookMarkInfo> marks = BookMarkDao.getInstance().getUpdatedBookMarks(userInfo.getUserId(), -1L);
		// Taken after the local read and passed to the callback, which asks the DAO for bookmarks
		// updated relative to this time when merging.
		final long startTime = System.currentTimeMillis();
		Logger.e("SyncBookMarks", "userId:" + userInfo.getUserId() + ",marks:" + (marks == null ? "null" : marks.size()));
		BookmarkSyncCallback syncCallback = new BookmarkSyncCallback(sendData, userInfo, startTime, syncListener);
		BookmarkSyncModel bookmarkSyncModel = new BookmarkSyncModel(c, syncCallback);
		bookmarkSyncModel.execute(userInfo.getUserId(), sendData, buildBookmarksXml(marks));
	}

	/**
	 * 解析书签信息
	 */
	static List<BookMarkInfo> parseBookmarks(List<SyncBookMarkInfo> bookmarkList, final String userId) {
		// bookmarkList must not be null. Every parsed mark gets delete flag 1 and the given
		// userId.
		List<BookMarkInfo> onLineList = new ArrayList<BookMarkInfo>();
		SyncBookMarkInfo s = null;
		final int size = bookmarkList.size();
		for (int i = 0; i < size; i++) {
			s = bookmarkList.get(i);
			Logger.i("SyncBookMarks", s.toString());
			BookMarkInfo itemInfo = new BookMarkInfo();
			onLineList.add(itemInfo);
			itemInfo.setUserId(userId);
			itemInfo.setBookId(s.getBookId());
			itemInfo.setChapterId(s.getChapterId());
			itemInfo.setBookName(s.getBookName());
			itemInfo.setChapterName(s.getChapterName());
			itemInfo.setBookCoverImgUrl(s.getImgUrl());
			itemInfo.setDeleteFlag(1);
			// 更新时间解析失败或为空时使用当前时间
			if (TextUtils.isEmpty(s.getUpdateTime())) {
				itemInfo.setUpdateTime(System.currentTimeMillis());
			} else {
				try {
					itemInfo.setUpdateTime(Long.parseLong(s.getUpdateTime()));
				} catch (Exception e) {
					e.printStackTrace();
					itemInfo.setUpdateTime(System.currentTimeMillis());
				}
			}
			int totalChapter = 0;
			if (!TextUtils.isEmpty(s.getNumChapter())) {
				try {
					totalChapter = Integer.valueOf(s.getNumChapter());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			itemInfo.setTotalChapter(totalChapter);
			if (!TextUtils.isEmpty(s.getPercent())) {
				try {
					itemInfo.setPercent(Float.valueOf(s.getPercent()).floatValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Platform "1": sourceId "-1" maps to type 9, "-2" to type 1, and any other sourceId
			// to type 1 with that sourceId kept.
			if ("1".equals(s.getPlatform())) {
				if ("-1".equals(s.getSourceId())) {
					itemInfo.setBookType(9);
					try {
						itemInfo.setBookReadByte(Integer.valueOf(s.getParam1()));
					} catch (Exception e) {
						itemInfo.setBookReadByte(0);
						e.printStackTrace();
					}
				} else if ("-2".equals(s.getSourceId())) {
					itemInfo.setBookType(1);
					try {
						itemInfo.setBookReadByte(Integer.valueOf(s.getParam1()));
					} catch (Exception e) {
						itemInfo.setBookReadByte(0);
						e.printStackTrace();
					}
				} else {
					Logger.e("SyncBookMarks", "old bookMark:" + s.getPlatform() + ", sourceId:" + s.getSourceId());
					itemInfo.setBookType(1);
					try {
						itemInfo.setBookReadByte(Integer.valueOf(s.getParam1()));
					} catch (Exception e) {
						itemInfo.setBookReadByte(0);
						e.printStackTrace();
					}
					itemInfo.setSourceId(s.getSourceId());
				}
			} else if ("2".equals(s.getPlatform())) {
				if ("0".equals(s.getParam2())) {
					itemInfo.setBookType(8);
					itemInfo.setSourceId(s.getSourceId());
					try {
						itemInfo.setBookReadByte(Integer.valueOf(s.getParam1()));
					} catch (Exception e) {
						itemInfo.setBookReadByte(0);
						e.printStackTrace();
					}
				} else if ("1".equals(s.getParam2())) {
					itemInfo.setBookType(10);
					itemInfo.setSourceId(s.getSourceId());
				} else {// 其他值按类型10处理
					Logger.e("SyncBookMarks", "error source:" + s.getPlatform() + ", Platform:" + s.getPlatform());
					itemInfo.setBookType(10);
					itemInfo.setSourceId(s.getSourceId());
					try {
						itemInfo.setBookTotalByte(Integer.valueOf(s.getParam2()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return onLineList;
	}
}
