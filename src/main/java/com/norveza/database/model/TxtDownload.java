/*
 * Maps txt_download, one row per txt download, holding the book, the address fetched, the target
 * file and the byte progress. Only status and creation time have setters; the other values are
 * filled from the table by ORMLite through reflection, so Java code here can only read them.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** txt书下载记录，以书籍ID和下载地址区分 */
@DatabaseTable(tableName = "txt_download")
public class TxtDownload extends DbEntity {
	/**
	 * Generated on insert; it has no accessor.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	/**
	 * Stored but without accessors, so only ORMLite reads or writes it.
	 */
	@DatabaseField(columnName = "down_key")
	private String downKey;
	@DatabaseField(columnName = "book_id")
	private String bookId;
	@DatabaseField(columnName = "book_name")
	private String bookName;
	@DatabaseField(columnName = "download_url")
	private String downloadUrl;
	@DatabaseField(columnName = "file_name")
	private String fileName;
	@DatabaseField(columnName = "file_path")
	private String filePath;
	/**
	 * The int status code is only stored here; its meanings are set by the code that writes it.
	 */
	@DatabaseField(columnName = "download_status")
	private int downloadStatus;
	@DatabaseField(columnName = "create_time")
	private long createTime;
	/**
	 * Bytes received so far, a long like fileTotalSize, so files over 2 GB fit.
	 */
	@DatabaseField(columnName = "file_download_size")
	private long fileDownloadSize;
	/**
	 * The column name keeps its spelling, which differs from the field name; renaming it would map
	 * the field to a different column.
	 */
	@DatabaseField(columnName = "file_totla_size")
	private long fileTotalSize;

	public TxtDownload() {
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getFileDownloadSize() {
		return fileDownloadSize;
	}

	public long getFileTotalSize() {
		return fileTotalSize;
	}
}
