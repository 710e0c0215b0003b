/*
 * Extends DownloadTaskInfo, so one object carries both the download task state and the book and
 * bag values of a book_bag row. Each added field is a string that its setter stores as given, null
 * included.
 */
package com.norveza.beans;

import com.sq.sdk.download.DownloadTaskInfo;

/**
 * One downloaded book bag, a row of the book_bag table.
 */
public class BookBagInfo extends DownloadTaskInfo {

	private String author;
	private String bagName;
	private String bookId;
	private String bookName;
	/**
	 * packageId and bookId are independent strings, and nothing here checks that they belong
	 * together.
	 */
	private String packageId;
	private String create_time;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBagName() {
		return bagName;
	}

	public void setBagName(String bagName) {
		this.bagName = bagName;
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

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
