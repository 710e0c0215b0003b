/*
 * Carries one column of books: its id, title, description, page and total counts as strings, and a
 * list of BookInfo. The list has no setter, so callers fill it through getBookInfos, which hands
 * back the live list rather than a copy.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public final class BooksInfo {
	private String columnId;

	public final String getColumnId() {
		return columnId;
	}

	public final void setColumnId(String s) {
		this.columnId = s;
	}

	private String title;
	private String pageCount;
	private String totalCount;
	private String description;
	/**
	 * Created eagerly, so getBookInfos never returns null and entries can be added straight away.
	 */
	private List<BookInfo> bookInfos = new ArrayList<BookInfo>();

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String s) {
		this.title = s;
	}

	public final List<BookInfo> getBookInfos() {
		return bookInfos;
	}

	public final void setPageCount(final String s) {
		this.pageCount = s;
	}

	public final String getDescription() {
		return description;
	}

	public final void setTotalCount(final String s) {
		this.totalCount = s;
	}

	public final void setDescription(final String s) {
		this.description = s;
	}

	@Override
	public final String toString() {
		return "BooksInfo [columnId=" + columnId + ", title=" + title
				+ ", pageCount=" + pageCount + ", totalCount=" + totalCount
				+ ", bookInfo=" + bookInfos + "]";
	}
}
