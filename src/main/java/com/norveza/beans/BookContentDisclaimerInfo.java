/*
 * Carries a book name, author, cover image URL, disclaimer text and two source URLs as plain
 * strings with getter and setter pairs.
 */
package com.norveza.beans;

import java.io.Serializable;

/**
 * Disclaimer shown before the content of a book from another source.
 */
public class BookContentDisclaimerInfo implements Serializable {

	/**
	 * Serializable lets the object be written by Java serialization, for example into an Intent
	 * extra. The fixed serialVersionUID of 1 keeps that form readable only while the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String author;
	private String bookName;
	private String chapterSourceUrl;
	private String disclaimerText;
	private String imgUrl;
	private String moreSourcesUrl;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterSourceUrl() {
		return chapterSourceUrl;
	}

	public void setChapterSourceUrl(String chapterSourceUrl) {
		this.chapterSourceUrl = chapterSourceUrl;
	}

	public String getDisclaimerText() {
		return disclaimerText;
	}

	public void setDisclaimerText(String disclaimerText) {
		this.disclaimerText = disclaimerText;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMoreSourcesUrl() {
		return moreSourcesUrl;
	}

	public void setMoreSourcesUrl(String moreSourcesUrl) {
		this.moreSourcesUrl = moreSourcesUrl;
	}
}
