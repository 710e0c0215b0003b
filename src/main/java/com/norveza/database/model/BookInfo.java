/*
 * Maps one row of the ORMLite table book_info, holding a book's catalogue data and per-user
 * purchase and visibility flags. ORMLite builds and fills instances by reflection, so every
 * annotated field is stored even when it has no accessor. Several int and float fields start at -1
 * rather than 0, so a freshly built object that was never given those values can be told apart
 * from one holding a real 0.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 书籍信息表 */
@DatabaseTable(tableName = "book_info")
public class BookInfo extends DbEntity {
	/**
	 * Key assigned by the database when the row is created; it stays 0 on an object not yet saved
	 * and has no accessor here.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	/**
	 * A book may appear in several rows, since neither book_id nor user_id is declared unique or
	 * as the key.
	 */
	@DatabaseField(columnName = "book_id")
	private String bookId;
	@DatabaseField(columnName = "user_id")
	private String userId;
	@DatabaseField(columnName = "source_id")
	private String sourceId;
	/** 1 在线书籍，2 其它来源 */
	@DatabaseField(columnName = "source_type")
	private int sourceType = -1;
	/** 1 表示目录需要更新 */
	@DatabaseField(columnName = "update_catalog")
	private int updateCatalog;
	/** 1 表示在最近阅读中 */
	@DatabaseField(columnName = "book_history_state")
	private int bookHistoryState = -1;
	/**
	 * Stays 0 until set, not -1 like the state fields below.
	 */
	@DatabaseField(columnName = "book_update_time")
	private long bookUpdateTime;
	/**
	 * Has a getter but no setter, so only ORMLite writes this field, when it loads a row.
	 */
	@DatabaseField(columnName = "book_auto_buy_state")
	private int bookAutoBuyState;
	/**
	 * Stored but without accessors, so Java code outside ORMLite neither reads nor sets it.
	 */
	@DatabaseField(columnName = "book_down_count")
	private int bookDownCount;
	@DatabaseField(columnName = "book_max_oid")
	private int bookMaxOid;
	@DatabaseField(columnName = "book_name")
	private String bookName;
	@DatabaseField(columnName = "book_author_name")
	private String bookAuthorName;
	@DatabaseField(columnName = "book_cover_img_url")
	private String bookCoverImgUrl;
	@DatabaseField(columnName = "book_intro")
	private String bookIntro;
	/**
	 * Held as text here, while BookMarkInfo keeps its book type as an int code.
	 */
	@DatabaseField(columnName = "book_type")
	private String bookType;
	@DatabaseField(columnName = "book_status")
	private String bookStatus;
	/**
	 * Text, so any counting or sorting on it needs parsing first.
	 */
	@DatabaseField(columnName = "book_word_count")
	private String bookWordCount;
	@DatabaseField(columnName = "discount")
	private String discount;
	/** "Y" 隐藏，"N" 不隐藏 */
	@DatabaseField(columnName = "book_hide_state")
	private String bookHideState;
	// -1 means "not supplied"; BookInfoDao.saveBookInfo keeps the stored value then.
	@DatabaseField(columnName = "book_pay_mode")
	private int bookPayMode = -1;
	/**
	 * Starts at -1 like bookPayMode, so an object built without it carries -1 until set.
	 */
	@DatabaseField(columnName = "book_pay_state")
	private int bookPayState = -1;
	/**
	 * Float with a -1.0f default, so a price of 0.0 (free) stays distinct from a price never set.
	 */
	@DatabaseField(columnName = "book_price")
	private float bookPrice = -1.0f;
	/**
	 * Starts at -1, like readHideState below, and is an int, whereas bookHideState above holds
	 * "Y"/"N" text.
	 */
	@DatabaseField(columnName = "cover_hide_state")
	private int coverHideState = -1;
	@DatabaseField(columnName = "read_hide_state")
	private int readHideState = -1;

	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows.
	 */
	public BookInfo() {
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getUserId() {
		return userId;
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

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getUpdateCatalog() {
		return updateCatalog;
	}

	public void setUpdateCatalog(int updateCatalog) {
		this.updateCatalog = updateCatalog;
	}

	public int getBookHistoryState() {
		return bookHistoryState;
	}

	public void setBookHistoryState(int bookHistoryState) {
		this.bookHistoryState = bookHistoryState;
	}

	public long getBookUpdateTime() {
		return bookUpdateTime;
	}

	public void setBookUpdateTime(long bookUpdateTime) {
		this.bookUpdateTime = bookUpdateTime;
	}

	/**
	 * No matching setter exists; the value comes only from a loaded row.
	 */
	public int getBookAutoBuyState() {
		return bookAutoBuyState;
	}

	public int getBookMaxOid() {
		return bookMaxOid;
	}

	public void setBookMaxOid(int bookMaxOid) {
		this.bookMaxOid = bookMaxOid;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookAuthorName() {
		return bookAuthorName;
	}

	public void setBookAuthorName(String bookAuthorName) {
		this.bookAuthorName = bookAuthorName;
	}

	public String getBookCoverImgUrl() {
		return bookCoverImgUrl;
	}

	public void setBookCoverImgUrl(String bookCoverImgUrl) {
		this.bookCoverImgUrl = bookCoverImgUrl;
	}

	public String getBookIntro() {
		return bookIntro;
	}

	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(String bookStatus) {
		this.bookStatus = bookStatus;
	}

	public String getBookWordCount() {
		return bookWordCount;
	}

	public void setBookWordCount(String bookWordCount) {
		this.bookWordCount = bookWordCount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBookHideState() {
		return bookHideState;
	}

	public void setBookHideState(String bookHideState) {
		this.bookHideState = bookHideState;
	}

	public int getBookPayMode() {
		return bookPayMode;
	}

	public void setBookPayMode(int bookPayMode) {
		this.bookPayMode = bookPayMode;
	}

	public int getBookPayState() {
		return bookPayState;
	}

	public void setBookPayState(int bookPayState) {
		this.bookPayState = bookPayState;
	}

	public float getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(float bookPrice) {
		this.bookPrice = bookPrice;
	}

	public int getCoverHideState() {
		return coverHideState;
	}

	public void setCoverHideState(int coverHideState) {
		this.coverHideState = coverHideState;
	}

	public int getReadHideState() {
		return readHideState;
	}

	public void setReadHideState(int readHideState) {
		this.readHideState = readHideState;
	}
}
