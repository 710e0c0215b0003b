/*
 * Maps one row of bookmark_info: a shelf entry recording which book a user has, where reading
 * stopped and whether it has updates or downloads. A local book has no cover, so setLocalImageUrl
 * puts one of four drawable resource ids, as text, into the same column that other books use for a
 * cover address. Progress is kept both as a byte position and as a float percent.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.cont3.R;
import com.norveza.database.base.DbEntity;

import java.util.Random;

/**
 * 书签表。book_type: 1, 9 付费在线书, 8, 10 其它来源在线书, 7 旧版外部书, 4 本地书, 3 书包。
 * delete_flag: 1 有效, 2 已删除（待同步）。
 */
@DatabaseTable(tableName = "bookmark_info")
public class BookMarkInfo extends DbEntity {
	/** 本地书随机封面 */
	private static final int[] LOCAL_COVERS = { R.drawable.book_shelf_local_random_blue,
			R.drawable.book_shelf_local_random_brown,
			R.drawable.book_shelf_local_random_brownish_red,
			R.drawable.book_shelf_local_random_green };

	/**
	 * Generated by the database on insert; it has no accessor, so bookId plus userId identify the
	 * shelf entry in Java code.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "book_id")
	private String bookId;
	@DatabaseField(columnName = "user_id")
	private String userId;
	@DatabaseField(columnName = "source_id")
	private String sourceId;
	/**
	 * An int code from the class comment's list, unlike BookInfo, which stores its book type as
	 * text.
	 */
	@DatabaseField(columnName = "book_type")
	private int bookType;
	/**
	 * Defaults to 0, which is neither 1 nor 2, until the row's state is set.
	 */
	@DatabaseField(columnName = "delete_flag")
	private int deleteFlag;
	@DatabaseField(columnName = "file_path")
	private String filePath;
	@DatabaseField(columnName = "update_time")
	private long updateTime;
	@DatabaseField(columnName = "book_name")
	private String bookName;
	@DatabaseField(columnName = "chapter_id")
	private String chapterId;
	@DatabaseField(columnName = "chapter_name")
	private String chapterName;
	/**
	 * Int byte offsets, so file positions above Integer.MAX_VALUE cannot be stored.
	 */
	@DatabaseField(columnName = "book_read_byte")
	private int bookReadByte;
	@DatabaseField(columnName = "book_total_byte")
	private int bookTotalByte;
	/** 阅读进度百分比，如 42.5 */
	@DatabaseField(columnName = "percent")
	private float percent;
	/**
	 * Stays 0 until set.
	 */
	@DatabaseField(columnName = "total_chapter")
	private int totalChapter;
	/** 1 表示有更新 */
	@DatabaseField(columnName = "update_flag")
	private int updateFlag;
	@DatabaseField(columnName = "bookcover_img_url")
	private String bookCoverImgUrl;
	@DatabaseField(columnName = "download_flag")
	private int downloadFlag;
	@DatabaseField(columnName = "down_count")
	private int downCount;
	/**
	 * Text here, while BookInfo keeps its pay mode as an int.
	 */
	@DatabaseField(columnName = "pay_mode")
	private String payMode;

	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows.
	 */
	public BookMarkInfo() {
	}

	/**
	 * 本地书没有封面，随机选一个封面颜色，以资源ID字符串保存
	 */
	public void setLocalImageUrl() {
		// nextInt(4) returns 0 to 3, picking one of the four drawables; its resource id is saved
		// as decimal text, so this column can hold a resource number instead of an image address.
		bookCoverImgUrl = String.valueOf(LOCAL_COVERS[new Random().nextInt(LOCAL_COVERS.length)]);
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

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getBookReadByte() {
		return bookReadByte;
	}

	public void setBookReadByte(int bookReadByte) {
		this.bookReadByte = bookReadByte;
	}

	public int getBookTotalByte() {
		return bookTotalByte;
	}

	public void setBookTotalByte(int bookTotalByte) {
		this.bookTotalByte = bookTotalByte;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	/**
	 * 文本形式的进度，如 "42.5"；不是数字时进度不变
	 */
	public void setPercent(String percent) {
		// Float.parseFloat throws NumberFormatException for text like "abc" and
		// NullPointerException for null. Both are caught here, so "42.5" sets 42.5f, while "abc"
		// or null leave the previous percent unchanged.
		try {
			this.percent = Float.parseFloat(percent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getTotalChapter() {
		return totalChapter;
	}

	public void setTotalChapter(int totalChapter) {
		this.totalChapter = totalChapter;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getBookCoverImgUrl() {
		return bookCoverImgUrl;
	}

	public void setBookCoverImgUrl(String bookCoverImgUrl) {
		this.bookCoverImgUrl = bookCoverImgUrl;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
}
