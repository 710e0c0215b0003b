/*
 * Describes one chapter entry of a local book with two sets of fields. The four-argument
 * constructor fills chapTitle, startIndex, endIndex and chapZid. Only setters fill filePath,
 * bookType, chapterNumber, chapterId, chapterTitle and chapterLocation. Accessors store and return
 * values unchanged.
 */
package com.norveza.beans;

public class LocalBookListInfo {

	private String chapTitle;
	private int startIndex;
	private int endIndex;
	private int chapZid;
	private String filePath;

	/**
	 * chapterTitle is a separate field from chapTitle; setting one does not change the other.
	 */
	private String bookType;
	private int chapterNumber;
	private int chapterId;
	private String chapterTitle;
	private int chapterLocation;

	/**
	 * Leaves every int at 0 and every String at null until setters run.
	 */
	public LocalBookListInfo() {

	}

	/**
	 * Does not set filePath or any field of the second group; they keep their defaults.
	 */
	public LocalBookListInfo(String chapTitle, int startIndex, int endIndex,
			int chapZid) {
		this.chapTitle = chapTitle;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.chapZid = chapZid;
	}

	public String getChapTitle() {
		return chapTitle;
	}

	public void setChapTitle(String chapTitle) {
		this.chapTitle = chapTitle;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getChapZid() {
		return chapZid;
	}

	public void setChapZid(int chapZid) {
		this.chapZid = chapZid;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public int getChapterLocation() {
		return chapterLocation;
	}

	public void setChapterLocation(int chapterLocation) {
		this.chapterLocation = chapterLocation;
	}

}
