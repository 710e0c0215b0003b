/*
 * Holds one book's download record as plain mutable fields: three boolean flags (auto-buy, hidden,
 * downloaded) and string details such as id, name, cover, author, url and chapter name. Every
 * accessor reads or writes one field with no checks, so nulls pass straight through.
 */
package com.norveza.book.data;

public final class BookDownloadState {
	/**
	 * The three flags default to false, so a freshly built state reads as not auto-buy and not
	 * downloaded until the matching setter runs.
	 */
	private boolean autoBuy;
	private boolean hidden;
	private boolean downloaded;

	public final void setBookId(final String s) {
		this.bookId = s;
	}

	public final void setAutoBuy(final boolean b) {
		this.autoBuy = b;
	}

	public final boolean isAutoBuy() {
		return this.autoBuy;
	}

	public final void setBookName(final String s) {
		this.bookName = s;
	}

	public final void setDownloaded(final boolean b) {
		this.downloaded = b;
	}

	public final boolean isDownloaded() {
		return this.downloaded;
	}

	private String bookId, bookName;
	private String cover;
	private String author;
	private String url;
	private String chapterName;

	public final String getBookId() {
		return bookId;
	}

	public final void setAuthor(final String s) {
		this.author = s;
	}

	public final void setHidden(final boolean b) {
		this.hidden = b;
	}

	public final String getBookName() {
		return bookName;
	}

	public final void setChapterName(final String s) {
		this.chapterName = s;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setCover(final String s) {
		this.cover = s;
	}

	public final String getChapterName() {
		return chapterName;
	}

	public final void setUrl(final String s) {
		this.url = s;
	}

	public final String getCover() {
		return cover;
	}

	public final String getUrl() {
		return url;
	}
}
