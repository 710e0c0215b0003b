/*
 * Extends DownloadTaskInfo with the book id, name, author and a time string of one books_uc row.
 * Each setter stores its value as given, null included.
 */
package com.norveza.beans;

import com.sq.sdk.download.DownloadTaskInfo;

/**
 * One book downloaded from UC, a row of the books_uc table.
 */
public class FromUCInfo extends DownloadTaskInfo {

	private String author;
	private String bookId;
	private String bookName;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
