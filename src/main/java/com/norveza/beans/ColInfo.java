/*
 * Holds one collected book as plain string fields plus a public int flag that records its sync
 * state. flag has no setter and is changed by direct assignment. A new ColInfo starts with flag 0,
 * the synced-add state, until code assigns another value.
 */
package com.norveza.beans;

/**
 * One collected book.
 */
public class ColInfo {

	// 1待同步添加，2待同步删除，0已同步加入，-1已同步删除
	public int flag;

	private String author;
	private String bookId;
	private String bookName;
	private String bookType;
	/**
	 * colid and bookId are separate strings, and nothing here checks that they refer to the same
	 * entry.
	 */
	private String colid;
	private String copyright;
	private String imgUrl;
	/**
	 * time is a raw string, and no format is parsed here.
	 */
	private String time;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getColid() {
		return colid;
	}

	public void setColid(String colid) {
		this.colid = colid;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
