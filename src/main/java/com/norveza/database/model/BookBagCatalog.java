package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 书包的章节目录表 */
@DatabaseTable(tableName = "book_bag_catalog")
public class BookBagCatalog extends DbEntity {
	/**
	 * ORMLite fills the generated key on insert; no accessor exposes it.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "book_id")
	private String bookId;
	/**
	 * An int here, unlike the String chapter_id of book_catalog.
	 */
	@DatabaseField(columnName = "chapter_id")
	private int chapterId;
	@DatabaseField(columnName = "book_bag_file_path")
	private String bookBagFilePath;
	@DatabaseField(columnName = "chapter_name")
	private String chapterName;
	@DatabaseField(columnName = "chapter_file_name")
	private String chapterFileName;

	/**
	 * ORMLite needs the no-argument constructor to build rows from query results.
	 */
	public BookBagCatalog() {
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getBookBagFilePath() {
		return bookBagFilePath;
	}

	public void setBookBagFilePath(String bookBagFilePath) {
		this.bookBagFilePath = bookBagFilePath;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterFileName() {
		return chapterFileName;
	}

	public void setChapterFileName(String chapterFileName) {
		this.chapterFileName = chapterFileName;
	}
}
