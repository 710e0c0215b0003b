/*
 * Maps txt_catalog, where each row names one chapter of a local txt file and the position where it
 * starts, grouped by file_path.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 本地txt书的分章目录，chapterIndex 是章节在文件中的起始位置 */
@DatabaseTable(tableName = "txt_catalog")
public class TxtCatalog extends DbEntity {
	/**
	 * Generated on insert and has no accessor; rows are found through filePath.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "file_path")
	private String filePath;
	/**
	 * An int, so start positions must fit in Integer.MAX_VALUE.
	 */
	@DatabaseField(columnName = "chapter_index")
	private int chapterIndex;
	@DatabaseField(columnName = "chapter_name")
	private String chapterName;

	public TxtCatalog() {
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
}
