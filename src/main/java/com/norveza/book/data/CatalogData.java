/*
 * Holds a book's catalog: identity details (book id, source id, name, author, cover url), a word
 * count string, a hide string, a chapter update time, the highest oid, a page count and the list
 * of BookCataLog chapter entries. Accessors read or write single fields with no checks. toString
 * prints only the size of the chapter list, or the word null when no list is set, instead of the
 * entries themselves, which keeps the output short for long catalogs.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookCataLog;

import java.util.List;

public final class CatalogData {
	/**
	 * oidMax stays 0 until setOidMax runs, so a catalog that was never filled reports 0 as its
	 * highest oid.
	 */
	private int pageCount, oidMax;
	private String wordCount, bookId, hide;
	private String sourceId, bookName;
	private List<BookCataLog> infos;
	private long chapterUpdateTime;
	private String coverUrl, author;
	/**
	 * Both open flags start at -1 rather than Java's default 0, so a caller can tell a value that
	 * was never set apart from one explicitly set to 0.
	 */
	private int readIsopen = -1, coverIsopen = -1;

	private String isopen;

	public final String getSourceId() {
		return this.sourceId;
	}

	public final void setOidMax(final int i) {
		this.oidMax = i;
	}

	public final void setChapterUpdateTime(final long l) {
		this.chapterUpdateTime = l;
	}

	public final void setIsopen(final String s) {
		this.isopen = s;
	}

	public final void setInfos(final List<BookCataLog> i) {
		this.infos = i;
	}

	public final String getWordCount() {
		return this.wordCount;
	}

	public final void setReadIsopen(final int i) {
		this.readIsopen = i;
	}

	public final void setSourceId(final String s) {
		this.sourceId = s;
	}

	public final List<BookCataLog> getInfos() {
		return this.infos;
	}

	public final void setCoverIsopen(final int i) {
		this.coverIsopen = i;
	}

	public final void setWordCount(final String s) {
		this.wordCount = s;
	}

	public final int getOidMax() {
		return this.oidMax;
	}

	public final void setPageCount(final int i) {
		this.pageCount = i;
	}

	public final void setBookName(final String s) {
		this.bookName = s;
	}

	public final String getBookName() {
		return this.bookName;
	}

	public final void setBookId(final String s) {
		this.bookId = s;
	}

	public final String getBookId() {
		return this.bookId;
	}

	public final void setCoverUrl(final String s) {
		this.coverUrl = s;
	}

	public final String getCoverUrl() {
		return this.coverUrl;
	}

	public final void setAuthor(final String s) {
		this.author = s;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setHide(final String s) {
		this.hide = s;
	}

	public final String getHide() {
		return this.hide;
	}

	public final int getReadIsopen() {
		return this.readIsopen;
	}

	public final int getCoverIsopen() {
		return this.coverIsopen;
	}

	private int totalPages;

	public final int getPageCount() {
		return pageCount;
	}

	@Override
	public final String toString() {
		return "CatalogData [pageCount=" + totalPages + ", sourceId=" + sourceId
				+ ", bookId=" + bookId + ", bookName=" + bookName
				+ ", wordCount=" + wordCount + ", chapterUpdateTime="
				+ chapterUpdateTime + ", oidMax=" + oidMax + ", hide=" + hide
				+ ", readIsopen=" + readIsopen + ", coverIsopen=" + coverIsopen
				+ ", isopen=" + isopen + ", author=" + author + ", infos="
				+ (infos == null ? "null" : infos.size()) + "]";
	}
}
