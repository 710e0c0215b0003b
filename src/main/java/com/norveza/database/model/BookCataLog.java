/*
 * ORMLite entity for one chapter of a book as stored for a user and source: its id, order number,
 * name, price, word count, pay mode and volume, its purchase and download states, and the URLs for
 * its content and source.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 章节目录表，_id 的顺序即目录顺序 */
@DatabaseTable(tableName = "book_catalog")
public class BookCataLog extends DbEntity {
	/**
	 * Generated in insert order, so chapters must be inserted in catalog order for the _id
	 * ordering to hold.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "book_id")
	private String bookId;
	@DatabaseField(columnName = "user_id")
	private String userId;
	@DatabaseField(columnName = "source_id")
	private String sourceId;
	@DatabaseField(columnName = "chapter_id")
	private String chapterId;
	/** 1 有效（已购买）章节 */
	@DatabaseField(columnName = "chapter_state")
	private int chapterState;
	/** 0 未下载，1 已下载 */
	@DatabaseField(columnName = "download_state")
	private int downloadState;
	/** 0 未购买，1 已购买 */
	@DatabaseField(columnName = "pay_state")
	private int payState;
	/** 章节序号 */
	@DatabaseField(columnName = "oid")
	private int oId;
	@DatabaseField(columnName = "chapter_name")
	private String chapterName;
	/**
	 * Price is stored as text, not a number.
	 */
	@DatabaseField(columnName = "chapter_price")
	private String chapterPrice;
	@DatabaseField(columnName = "chapter_word_count")
	private long chapterWordCount;
	@DatabaseField(columnName = "pay_mode")
	private int payMode;
	@DatabaseField(columnName = "volume_id")
	private String volumeId;
	@DatabaseField(columnName = "chapter_content_url")
	private String chapterContentUrl;
	@DatabaseField(columnName = "chapter_source_url")
	private String chapterSourceUrl;

	/**
	 * ORMLite needs the no-argument constructor to create instances when reading rows.
	 */
	public BookCataLog() {
	}

	/**
	 * Several columns, such as book_id and user_id, have setters but no getters, so they are
	 * written on insert but not read back through this class.
	 */
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public int getChapterState() {
		return chapterState;
	}

	public void setChapterState(int chapterState) {
		this.chapterState = chapterState;
	}

	/**
	 * There is no setter; the value is set when ORMLite loads the row, so a new object reports 0,
	 * not downloaded.
	 */
	public int getDownloadState() {
		return downloadState;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public int getOId() {
		return oId;
	}

	public void setOId(int oId) {
		this.oId = oId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterPrice() {
		return chapterPrice;
	}

	public void setChapterPrice(String chapterPrice) {
		this.chapterPrice = chapterPrice;
	}

	public void setChapterWordCount(long chapterWordCount) {
		this.chapterWordCount = chapterWordCount;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	public String getChapterContentUrl() {
		return chapterContentUrl;
	}

	public void setChapterContentUrl(String chapterContentUrl) {
		this.chapterContentUrl = chapterContentUrl;
	}

	public void setChapterSourceUrl(String chapterSourceUrl) {
		this.chapterSourceUrl = chapterSourceUrl;
	}
}
