/*
 * Maps download_info rows that track a multi-thread book download. For each user and book there is
 * one main row with thread 0 covering the whole file, plus one row per thread chunk covering part
 * of it. DownloadInfoDao creates these rows, and the download code updates downLength, status and
 * percent as bytes arrive.
 */
package com.norveza.download.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/**
 * 书包下载记录。每个用户和书籍一条主记录（threadId 为 0），另有每个下载线程一条数据块记录。
 * downloadStatus: 0 新建, 1 下载中/数据块已完成, 2 暂停, 3 已下载, 4 解压失败, 5 完成
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo extends DbEntity {
	/**
	 * Generated on insert; the main row and every chunk row each get their own id, which
	 * DownloadInfoDao.update uses to find the row.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "user_id")
	private String userId;
	@DatabaseField(columnName = "book_id")
	private String bookId;
	/** 0 主记录，1..n 数据块 */
	@DatabaseField(columnName = "thread_id")
	private int threadId;
	/**
	 * All rows of one download hold the same address, copied in by DownloadInfoDao.newInfo.
	 */
	@DatabaseField(columnName = "file_url")
	private String fileUrl;
	/** 数据块的起止位置（含） */
	@DatabaseField(columnName = "pos_start")
	private int posStart;
	/**
	 * Inclusive, so a chunk 0..99 covers 100 bytes; the main row spans 0..contentLength-1.
	 */
	@DatabaseField(columnName = "pos_end")
	private int posEnd;
	/**
	 * Bytes already written for this chunk; a resume can start at posStart + downLength.
	 */
	@DatabaseField(columnName = "down_length")
	private int downLength;
	@DatabaseField(columnName = "download_status")
	private int downloadStatus;
	/**
	 * Float progress value, 0 until set.
	 */
	@DatabaseField(columnName = "download_percent")
	private float downloadPercent;

	public DownloadInfo() {
	}

	public int getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	/**
	 * Package-private, like the other position and address setters, so only code in this package,
	 * such as DownloadInfoDao.newInfo, sets up chunk layout.
	 */
	void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public int getPosStart() {
		return posStart;
	}

	void setPosStart(int posStart) {
		this.posStart = posStart;
	}

	public int getPosEnd() {
		return posEnd;
	}

	void setPosEnd(int posEnd) {
		this.posEnd = posEnd;
	}

	public int getDownLength() {
		return downLength;
	}

	public void setDownLength(int downLength) {
		this.downLength = downLength;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public float getDownloadPercent() {
		return downloadPercent;
	}

	public void setDownloadPercent(float downloadPercent) {
		this.downloadPercent = downloadPercent;
	}

	@Override
	public String toString() {
		// Writes every column on one line; "pos" shows posStart-posEnd, for example "pos=0-99".
		return "DownloadInfo[id=" + id + ", userId=" + userId + ", bookId=" + bookId
				+ ", threadId=" + threadId + ", fileUrl=" + fileUrl + ", pos=" + posStart + "-"
				+ posEnd + ", downLength=" + downLength + ", status=" + downloadStatus
				+ ", percent=" + downloadPercent + "]";
	}
}
