/*
 * Mutable holder for one book_bag row, filled by BookBagDao.getDownloadedBooks through its
 * setters. It carries seven of the table's columns as strings: bag_name, file_name, book_name,
 * book_id, author, url and package_id. The others, such as file_size, flag, create_time and
 * account, are not read.
 */
package com.norveza.bookbag;

public final class BookBagInfo {

	/**
	 * Set from bag_name and shown only through toString, because there is no getter.
	 */
	private String bagName;
	private String fileName;
	private String bookName;
	private String bookId;
	private String author;
	/**
	 * Holds the value of the table's url column.
	 */
	private String imgUrl;
    private String packageId;

    public final String getFileName() {
		return this.fileName;
	}

	public final void setBagName(String bagName) {
		this.bagName = bagName;
	}

	public final String getBookName() {
		return this.bookName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getBookId() {
		return this.bookId;
	}

	public final void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public final String getImgUrl() {
		return this.imgUrl;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

    public final String getPackageId() {
        return this.packageId;
    }

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final void setPackageId(String packageId) {this.packageId = packageId;}

	/**
	 * Lists all seven fields, including bagName, so it is the one place that field appears in
	 * output.
	 */
	@Override
	public final String toString() {
		return "BookBagInfo [bagName=" + this.bagName + ", fileName="
				+ this.fileName + ", bookName=" + this.bookName + ", bookId="
				+ this.bookId + ", author=" + this.author + ", imgUrl="
				+ this.imgUrl + ", packageId=" + this.packageId + "]";
	}
}
