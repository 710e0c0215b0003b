/*
 * Finishes a bookmark sync started by BookmarkSync when the server replies. On a valid reply it
 * merges the server's full bookmark set with local bookmarks changed since the request began,
 * saves the merged map through BookMarkDao and reports success; otherwise it reports failure.
 * Every path clears BookmarkSync.syncing so the next sync may start.
 */
package com.norveza.common;

import com.norveza.chapter.BookMarkManager;
import com.norveza.book.data.SyncBookMarkListInfo;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * @Description:书签同步的回调接口
 *
 */
final class BookmarkSyncCallback implements SyncCallback {
    private final String sendData;
	private final UserInfo userInfo;
	/**
	 * The time the sync began, used to pick which local changes to merge.
	 */
	private final long startTime;
	private final SyncListener syncListener;

	BookmarkSyncCallback(String sendData, UserInfo userInfo, long startTime, SyncListener syncListener) {
		this.sendData = sendData;
		this.userInfo = userInfo;
		this.startTime = startTime;
		this.syncListener = syncListener;
	}

    /**
	 * 服务器同步结束后返回的结果
	 */
	@Override
	public final void onResult(boolean isSuccess, SyncBookMarkListInfo list) {
		Logger.i("SyncBookMarks", "[onResult]sendData=" + sendData);
		// With sendData "no" the reply is ignored and the listener is not called.
		if ("no".equals(sendData)) {
			// 如果不需要下载，则直接return,不做回调时候的数据处理
			BookmarkSync.syncing = false;
			return;
		}

		Logger.e("SyncBookMarks", "on SyncResult: isSuccess=" + isSuccess + ",markdate:"
				+ (list == null ? "null" : "ok"));
		if (list != null) {
			Logger.e("SyncBookMarks", "on SyncResult: markdate code:" + list.getCursor() + ", message:"
					+ list.getSyncTime());
		}

		// A reply counts as valid only when isSuccess is true, the list and its bookmarks are
		// non-null, and the cursor is "100".
		if (isSuccess && list != null && "100".equals(list.getCursor()) && list.getBookMarks() != null) {
			Logger.e("SyncBookMarks", "on SyncResult: list.Size=" + list.getBookMarks().size());
			// 服务器最新书签全量集
			List<BookMarkInfo> onLineList = BookmarkSync.parseBookmarks(list.getBookMarks(), userInfo.getUserId());
			// 当前本地最新书签增量集
			List<BookMarkInfo> localNewList = BookMarkDao.getInstance().getUpdatedBookMarks(userInfo.getUserId(),
					startTime);
			// 两部分合并，返回同步结果
			BookMarkManager.getInstance();
			// Combines both lists into a map, which updateSyncBookMarks then writes for this user.
			Map<String, BookMarkInfo> map = BookMarkManager.mergeBookMarks(onLineList, localNewList);
			// 将需要做update操作的直接Update进数据库
			BookMarkDao.getInstance().updateSyncBookMarks(userInfo.getUserId(), map);
			Logger.e("SyncBookMarks", "网络上最新的："
					+ ("onLineList:" + (onLineList == null ? "null" : onLineList.size())));
			Logger.e("SyncBookMarks", "本地最新的："
					+ ("localNewList:" + (localNewList == null ? "null" : localNewList.size())));
			Logger.e("SyncBookMarks", "合并后的："
					+ ("map:" + (map == null ? "null" : map.size())));
			if (syncListener != null) {
				syncListener.onSyncResult(true);
			}
			BookmarkSync.syncing = false;
		} else {
			if (syncListener != null) {
				syncListener.onSyncResult(false);
			}
			BookmarkSync.syncing = false;
		}
	}
}
