/*
 * Groups a list of BookInfo entries with a column id, a title, and page and total counts held as
 * strings, and toString prints every field. The list is stored by reference, so changes the caller
 * makes to it after setBookList are seen through getBookList.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.List;

public final class BookTypeInfo {
	private List<BookInfo> bookList;

	public final List<BookInfo> getBookList() {
		return bookList;
	}

	public final void setColumnId(final String s) {
		this.columnId = s;
	}

	private String columnId;

	public final void setBookList(final List<BookInfo> list) {
		this.bookList = list;
	}

	public final String getTotalCount() {
		return totalCount;
	}

	private String title, pageCount;

	public final void setTitle(final String s) {
		this.title = s;
	}

	public final void setPageCount(final String s) {
		this.pageCount = s;
	}

	private String totalCount;

	public final void setTotalCount(final String s) {
		this.totalCount = s;
	}

	@Override
	public final String toString() {
		return "BookTypeInfo [list=" + bookList + ", columnId=" + columnId
				+ ", title=" + title + ", pageCount=" + pageCount
				+ ", totalCount=" + totalCount + "]";
	}
}
