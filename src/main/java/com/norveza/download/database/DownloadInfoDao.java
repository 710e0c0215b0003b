/*
 * Wraps the ORMLite dao for download_info as a lazily created singleton. getAllDownloadThreadInfo
 * is the entry point for a download: it reuses existing chunk rows when the cache file is whole,
 * or else deletes every row for the user and book, preallocates the cache file, and writes a fresh
 * main row plus one row per chunk. getDownloadInfo reads the main row back, and update saves
 * progress on any row by its id.
 */
package com.norveza.download.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norveza.application.NorvezaApplication;
import com.norveza.database.base.BaseDao;
import com.norveza.database.dao.NorvezaDatabaseHelper;
import com.norveza.download.util.DownloadUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** 书包下载记录表的数据库操作 */
public final class DownloadInfoDao extends BaseDao {
	/**
	 * Created on the first getInstance call and then shared.
	 */
	private static DownloadInfoDao instance;

	/**
	 * RuntimeExceptionDao wraps SQLException as a runtime exception for calls such as create and
	 * update, while builder queries below still throw SQLException.
	 */
	private RuntimeExceptionDao<DownloadInfo, Integer> dao;

	private DownloadInfoDao() {
		// Uses the application context, so the helper does not hold an activity.
		dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext()).getRuntimeExceptionDao(DownloadInfo.class);
	}

	/**
	 * Synchronized so two threads calling at the same time do not each build a dao.
	 */
	public static synchronized DownloadInfoDao getInstance() {
		if (instance == null) {
			instance = new DownloadInfoDao();
		}
		return instance;
	}

	/**
	 * 获取文件的各数据块下载记录。记录不存在，或缓存文件不完整（大小不等于contentLength）时，
	 * 删除旧记录，按线程数重新分块，建立主记录、数据块记录和缓存文件。
	 */
	public synchronized List<DownloadInfo> getAllDownloadThreadInfo(String userId, String bookId, String url,
			int contentLength, int threadCount, String cacheFilePath) {
		// Stays null if the query fails, which then falls into the rebuild path below.
		List<DownloadInfo> threadInfos = null;
		try {
			QueryBuilder<DownloadInfo, Integer> builder = dao.queryBuilder();
			// thread_id > 0 leaves out the main row, so only chunk rows come back.
			builder.where().eq("user_id", userId).and().eq("book_id", bookId).and().gt("thread_id", 0);
			// Ascending thread id keeps chunks in the order they were created, 1..n.
			builder.orderBy("thread_id", true);
			threadInfos = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Chunk rows are reused only if the cache file is also complete; when
		// DownloadUtil.isFileIncomplete reports a problem, all rows are rebuilt even if chunk rows
		// exist.
		if (threadInfos != null && threadInfos.size() > 0
				&& !DownloadUtil.isFileIncomplete(cacheFilePath, contentLength)) {
			return threadInfos;
		}

		// Removes the main row too, so exactly one main row exists after the rebuild.
		deleteDownloadInfo(userId, bookId);
		try {
			File file = new File(cacheFilePath);
			// If the path has no parent, getParentFile returns null; the resulting exception is
			// caught below and the rows are still created.
			file.getParentFile().mkdirs();
			// "rwd" mode writes file content to storage synchronously; setLength sizes the file to
			// contentLength so each thread can write its own range at its offset.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.setLength(contentLength);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The main row gets thread 0 and range 0..contentLength-1, so for 1000 bytes it spans
		// 0..999.
		DownloadInfo mainInfo = newInfo(userId, bookId, url, 0, 0, contentLength - 1);
		dao.create(mainInfo);
		threadInfos = new ArrayList<DownloadInfo>();
		// Each entry of ranges is a {start, end} pair, and chunk i is stored with thread id i + 1.
		int[][] ranges = DownloadUtil.splitRanges(contentLength, threadCount);
		for (int i = 0; i < ranges.length; i++) {
			DownloadInfo threadInfo = newInfo(userId, bookId, url, i + 1, ranges[i][0], ranges[i][1]);
			dao.create(threadInfo);
			threadInfos.add(threadInfo);
		}
		return threadInfos;
	}

	private static DownloadInfo newInfo(String userId, String bookId, String url, int threadId, int posStart, int posEnd) {
		DownloadInfo info = new DownloadInfo();
		info.setUserId(userId);
		info.setBookId(bookId);
		info.setThreadId(threadId);
		info.setFileUrl(url);
		info.setPosStart(posStart);
		info.setPosEnd(posEnd);
		return info;
	}

	/** 获取文件下载主记录，没有时返回null */
	public DownloadInfo getDownloadInfo(String userId, String bookId) {
		try {
			QueryBuilder<DownloadInfo, Integer> builder = dao.queryBuilder();
			builder.where().eq("user_id", userId).and().eq("book_id", bookId).and().eq("thread_id", 0);
			// queryForFirst returns null when there is no main row, as after deleteDownloadInfo.
			return builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches the row by its generated id, so info must come from a query or from create.
	 */
	public void update(DownloadInfo info) {
		dao.update(info);
	}

	/** 删除某用户某书籍的全部下载记录 */
	public void deleteDownloadInfo(String userId, String bookId) {
		// No thread_id filter, so the main row and all chunk rows go together.
		try {
			DeleteBuilder<DownloadInfo, Integer> builder = dao.deleteBuilder();
			builder.where().eq("user_id", userId).and().eq("book_id", bookId);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
