/*
 * Holds one page of books: the BookInfo list plus page and total counts as strings. The list is
 * stored by reference and stays null until setBookList runs; toString prints each element through
 * its own toString.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.List;

public final class LabelListInfo {
	private List<BookInfo> bookList;

	public final List<BookInfo> getBookList() {
		return bookList;
	}

	private String pageCount;

	public final void setPageCount(final String s) {
		this.pageCount = s;
	}

	public final void setBookList(final List<BookInfo> list) {
		this.bookList = list;
	}

	public final String getTotalCount() {
		return totalCount;
	}

	private String totalCount;

	public final void setTotalCount(final String s) {
		this.totalCount = s;
	}

	@Override
	public final String toString() {
		return "LabelListInfo [list=" + bookList + ", pageCount=" + pageCount
				+ ", totalCount=" + totalCount + "]";
	}

}
