/*
 * Pairs a book id with a chapter id as two plain strings, each with one getter and one setter and
 * no checks.
 */
package com.norveza.book.data;

public final class ChapterRef {
	private String bookId;
	private String chapterId;

	public final String getBookId() {
		return bookId;
	}

	public final void setBookId(final String s) {
		this.bookId = s;
	}

	public final String getChapterId() {
		return chapterId;
	}

	public final void setChapterId(final String s) {
		this.chapterId = s;
	}
}
